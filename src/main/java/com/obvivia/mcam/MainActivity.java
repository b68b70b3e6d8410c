/*
 * Builds the camera screen in code and hosts a CameraView, passing touches and control changes to
 * it through public static fields and CameraView's own statics. A touch on the preview takes one
 * shot, starts a burst or starts a three-second countdown, depending on RadioPos. The shot itself
 * is never taken here: the handlers only set flags such as isTouch and StartFlag, and they switch
 * the torch on or change Camera.Parameters through apply(). The fTouch flag blocks further preview
 * touches until Page_PreView.onDestroy sets it true again. Changing between the front and back
 * camera throws away the CameraView and builds a new one.
 */
package com.obvivia.mcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Launcher and host of CameraView. A touch on the preview shoots once, or starts a burst or the
 * timer, by the mode chosen at the top; the bottom bar holds zoom, exposure, black mode, flash,
 * effect, white balance, the front/back switch and the last photo's thumbnail.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	public static int RadioPos = 1; // 1 단일, 2 연속, 3 타이머
	/**
	 * fTouch gates the preview touch: onClick clears it before starting any shot, and
	 * Page_PreView.onDestroy sets it back to true.
	 */
	public static boolean StartFlag, isTouch, fTouch = true, TimerFlag, _bBFflag, bRight, bleft;
	public static int _cameraStat = 0; // 0 후면, 1 전면
	/**
	 * BLACK_ON and RIGHT_ON are the values that stand for "on" when compared with BLACK_MODE and
	 * RIGHTMODE; 0 means off for both.
	 */
	public static int BLACK_MODE, BLACK_ON = 1, RIGHTMODE, RIGHT_ON = 1;
	/**
	 * burstSize is 5 or 10, set from the size radio group. _EffectCount and _EffectWhite hold the
	 * position picked in pick(), with -1 for None or Auto.
	 */
	public static int burstSize = 5, _EffectCount = -1, _EffectWhite = -1;
	public static SeekBar seekbar, seekbar_bright;
	public static View fr_bg;
	public static TextView bt_timer;
	public static String ALLPATH = "/mCam";
	public static String sPreview = "2";
	public static Activity ac;
	/**
	 * Arr_Effect and Arr_White hold parameter values, and the _s lists hold string resource ids
	 * for their labels. pick() reads labels from the _s list and values from the other list at the
	 * same position, so each pair must match in length and order.
	 */
	public static ArrayList<String> Arr_Effect = new ArrayList<String>(), Arr_White = new ArrayList<String>();
	public static ArrayList<Integer> Arr_Effect_s = new ArrayList<Integer>(), Arr_White_s = new ArrayList<Integer>();
	public static ImageView iv_thumb; // Thread_myimg 가 최근 사진을 보여주는 곳

	static CameraView cameraView;
	FrameLayout fr_preview;
	static RadioButton rb_single; // CameraView checks it when a black-mode burst returns to single mode
	RadioButton rb_burst, rb_timer, rb_5, rb_10;
	CheckBox cb_black, cb_flash;
	Button bt_effect, bt_white, bt_switch;
	Handler han = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Page_PreView uses ac to set this activity's result and finish it.
		ac = this;
		// A new screen starts in single mode on the back camera, matching its controls.
		RadioPos = 1;
		burstSize = 5;
		_cameraStat = 0;
		BLACK_MODE = 0;
		RIGHTMODE = 0;
		StartFlag = isTouch = TimerFlag = false;
		fTouch = true;

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		fr_preview = new FrameLayout(this);
		fr_preview.setOnClickListener(this);
		fr_bg = new View(this);
		fr_bg.setBackgroundColor(Color.BLACK);
		fr_bg.setVisibility(View.GONE);
		fr_preview.addView(fr_bg, new FrameLayout.LayoutParams(-1, -1));
		bt_timer = new TextView(this);
		bt_timer.setTextSize(60);
		bt_timer.setTextColor(Color.WHITE);
		bt_timer.setVisibility(View.GONE);
		fr_preview.addView(bt_timer, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		root.addView(fr_preview, new FrameLayout.LayoutParams(-1, -1));

		LinearLayout top = bar(root, Gravity.TOP, LinearLayout.HORIZONTAL);
		RadioGroup rg_mode = new RadioGroup(this);
		rg_mode.setOrientation(LinearLayout.HORIZONTAL);
		rb_single = radio(rg_mode, "Single");
		rb_burst = radio(rg_mode, "Burst");
		rb_timer = radio(rg_mode, "Timer");
		rb_single.setChecked(true);
		rg_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turns the checked id into a mode number: burst gives 2, timer gives 3, and any
				// other id gives 1.
				RadioPos = checkedId == rb_burst.getId() ? 2 : checkedId == rb_timer.getId() ? 3 : 1;
			}
		});
		top.addView(rg_mode);
		RadioGroup rg_size = new RadioGroup(this);
		rg_size.setOrientation(LinearLayout.HORIZONTAL);
		rb_5 = radio(rg_size, "5");
		rb_10 = radio(rg_size, "10");
		rb_5.setChecked(true);
		rg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				burstSize = checkedId == rb_10.getId() ? 10 : 5;
			}
		});
		top.addView(rg_size);

		LinearLayout bottom = bar(root, Gravity.BOTTOM, LinearLayout.VERTICAL);
		seekbar = seek(bottom, "Zoom");
		seekbar_bright = seek(bottom, "Exposure");
		seekbar.setOnSeekBarChangeListener(new SeekListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// The progress value goes straight to setZoom, so it is used as a zoom index.
				CameraView.parameters.setZoom(progress);
				apply();
			}
		});
		seekbar_bright.setOnSeekBarChangeListener(new SeekListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Moves the bar's range from 0..2*max to -max..+max. With a max of 12, progress 0
				// gives -12, 12 gives 0 and 24 gives +12.
				CameraView.parameters.setExposureCompensation(progress - CameraView.parameters.getMaxExposureCompensation());
				apply();
			}
		});
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		bottom.addView(row);
		iv_thumb = new ImageView(this);
		// The size is 64 by 64 in pixels, not dp, because LayoutParams takes pixels.
		row.addView(iv_thumb, new LinearLayout.LayoutParams(64, 64));
		cb_black = new CheckBox(this);
		cb_black.setText("Black");
		cb_flash = new CheckBox(this);
		cb_flash.setText("Flash");
		row.addView(cb_black);
		row.addView(cb_flash);
		LinearLayout row2 = new LinearLayout(this);
		bottom.addView(row2);
		bt_effect = new Button(this);
		bt_effect.setText("Effect");
		bt_white = new Button(this);
		bt_white.setText("White");
		bt_switch = new Button(this);
		bt_switch.setText("Front/Back");
		View[] vs = { bt_effect, bt_white, bt_switch };
		for (View v : vs)
			row2.addView(v, new LinearLayout.LayoutParams(0, -2, 1));
		// The preview frame has its own click listener. These are the other views whose clicks
		// onClick handles.
		View[] clicks = { cb_black, cb_flash, bt_effect, bt_white, bt_switch };
		for (View v : clicks)
			v.setOnClickListener(this);

		setContentView(root);
		newCameraView();
	}

	private LinearLayout bar(FrameLayout root, int gravity, int orientation) {
		LinearLayout ly = new LinearLayout(this);
		ly.setOrientation(orientation);
		ly.setBackgroundColor(0xe0eeeeee);
		ly.setClickable(true); // 바 위의 터치는 촬영하지 않는다
		root.addView(ly, new FrameLayout.LayoutParams(-1, -2, gravity));
		return ly;
	}

	private RadioButton radio(RadioGroup group, String text) {
		RadioButton rb = new RadioButton(this);
		rb.setId(View.generateViewId());
		rb.setText(text);
		group.addView(rb);
		return rb;
	}

	private SeekBar seek(LinearLayout parent, String label) {
		LinearLayout row = new LinearLayout(this);
		TextView tv = new TextView(this);
		tv.setText(label);
		row.addView(tv, new LinearLayout.LayoutParams(-2, -2));
		SeekBar sb = new SeekBar(this);
		row.addView(sb, new LinearLayout.LayoutParams(0, -2, 1));
		parent.addView(row);
		return sb;
	}

	/**
	 * Leaves the start and stop callbacks empty, so each listener needs only onProgressChanged.
	 */
	abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
		public void onStartTrackingTouch(SeekBar bar) {}

		public void onStopTrackingTouch(SeekBar bar) {}
	}

	/** Gives the camera the changed parameters; fails quietly while no camera is open. */
	static void apply() {
		try {
			// The exception is caught so that a slider moved before the camera opens, or after it
			// closes, does not crash the activity.
			CameraView.camera.setParameters(CameraView.parameters);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the preview anew; its surface opens the camera _cameraStat names with no effect and
	 * auto white balance, as the stored positions would point into the last camera's lists.
	 */
	void newCameraView() {
		// The stored picks are cleared before the new view is built, because they are positions in
		// the old camera's effect and white balance lists.
		_EffectCount = _EffectWhite = -1;
		// The old view is removed so the frame never holds two previews. The new one goes in at
		// index 0, under fr_bg and bt_timer, so the black cover and the countdown text are drawn
		// over it.
		if (cameraView != null) fr_preview.removeView(cameraView);
		cameraView = new CameraView(this, 0, 0);
		fr_preview.addView(cameraView, 0, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
	}

	/** Fits the preview to the preview size's aspect ratio (ppw x pph) within the screen (ssw x ssh). */
	public static void fitPreview() {
		// Takes the smaller ratio so the whole preview fits on the screen. A 1080x1920 screen with
		// a 1920x1080 preview gives min(0.5625, 1.78) = 0.5625 and a 1080x607 view. The float
		// casts stop integer division.
		float scale = Math.min((float)CameraView.ssw / CameraView.ppw, (float)CameraView.ssh / CameraView.pph);
		cameraView.setLayoutParams(new FrameLayout.LayoutParams((int)(CameraView.ppw * scale), (int)(CameraView.pph * scale), Gravity.CENTER));
	}

	@Override
	public void onClick(View v) {
		if (v == fr_preview) {
			// Ignores touches while a shot is still in progress, so one touch starts only one
			// shot.
			if (!fTouch) return;
			fTouch = false;
			if (RadioPos == 2) {
				// Makes sure the save folder exists, gives the burst a new empty frame list with
				// its count at 0, turns on the torch if flash is on, and shows an empty bt_timer
				// before raising StartFlag.
				new File(Environment.getExternalStorageDirectory().getAbsolutePath() + ALLPATH).mkdirs();
				CameraView.arr = new ArrayList<byte[]>();
				CameraView.imsi_count = 0;
				flash();
				bt_timer.setText("");
				bt_timer.setVisibility(View.VISIBLE);
				StartFlag = true;
			}
			else if (RadioPos == 3) {
				// Shows 3 at once, 2 after one second, 1 after two seconds, and shoots after three
				// seconds.
				TimerFlag = true;
				countDown(3);
			}
			else
				shoot();
		}
		else if (v == cb_black) {
			BLACK_MODE = cb_black.isChecked() ? BLACK_ON : 0;
			fr_bg.setBackgroundColor(Color.BLACK);
			// When visible, fr_bg covers the preview with black. The camera view stays under it.
			fr_bg.setVisibility(cb_black.isChecked() ? View.VISIBLE : View.GONE);
		}
		else if (v == cb_flash)
			RIGHTMODE = cb_flash.isChecked() ? RIGHT_ON : 0;
		else if (v == bt_effect)
			pick(true);
		else if (v == bt_white)
			pick(false);
		else if (v == bt_switch) {
			// Changes 0 to 1 and 1 to 0, then rebuilds the preview so the other camera opens.
			_cameraStat = 1 - _cameraStat;
			newCameraView();
		}
	}

	private void flash() {
		// Only turns the torch on. Nothing in this class turns it off again.
		if (RIGHTMODE == RIGHT_ON) {
			CameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			apply();
		}
	}

	private void shoot() {
		flash();
		// Clears autoFlag and raises isTouch. A single shot needs nothing more from this class.
		CameraView.autoFlag = false;
		isTouch = true;
	}

	private void countDown(final int n) {
		bt_timer.setText(n + "");
		bt_timer.setVisibility(View.VISIBLE);
		// Each step posts the next one 1000 ms later on the main thread handler, so bt_timer is
		// always changed on the UI thread.
		han.postDelayed(new Runnable() {
			public void run() {
				if (n > 1)
					countDown(n - 1);
				else {
					bt_timer.setVisibility(View.GONE);
					shoot();
				}
			}
		}, 1000);
	}

	/** Lists the camera's effects (or white balances) by label, "None" (or "Auto") first = -1. */
	private void pick(final boolean effect) {
		ArrayList<Integer> labels = effect ? Arr_Effect_s : Arr_White_s;
		// The array is one longer than the label list because item 0 is None or Auto. A choice
		// `which` maps back to list position which - 1, so item 0 gives -1 and item 2 gives
		// Arr_Effect.get(1).
		String[] items = new String[labels.size() + 1];
		items[0] = effect ? "None" : "Auto";
		for (int i = 0; i < labels.size(); i++)
			items[i + 1] = getString(labels.get(i));
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (effect) {
					_EffectCount = which - 1;
					CameraView.parameters.setColorEffect(which == 0 ? Camera.Parameters.EFFECT_NONE : Arr_Effect.get(which - 1));
				}
				else {
					_EffectWhite = which - 1;
					CameraView.parameters.setWhiteBalance(which == 0 ? Camera.Parameters.WHITE_BALANCE_AUTO : Arr_White.get(which - 1));
				}
				apply();
			}
		}).show();
	}
}
