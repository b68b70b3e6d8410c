/*
 * Builds a bare camera screen: a preview frame with a transparent ly_bg over it and a bottom bar
 * with Burst and Front/Back buttons. The click handler only sets public statics (RadioPos,
 * StartFlag, isTouch). The three hooks newView, newBurst and resetFocus choose which preview class
 * is built and which of its statics are reset, so MainActivityW can swap in CameraView3. fTouch
 * lets only one shot or burst start at a time.
 */
package com.obvivia.mcam;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * Host of CameraView2: a touch on the preview shoots once, "Burst" saves 5 photos (ly_bg blacks
 * out the preview meanwhile), "Front/Back" switches the camera.
 */
public class Page_Custom extends Activity implements View.OnClickListener {
	public static int RadioPos = 1;
	public static boolean StartFlag = false;
	public static int _cameraStat = 0;
	public static boolean isTouch = false;
	public static boolean fTouch = true;
	public static String ALLPATH = "/mCam";
	public static View ly_bg;

	SurfaceView cameraView;
	FrameLayout fr_preview;
	Button bt_burst, bt_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The statics outlive any one activity, so each new screen resets them to single mode on
		// the back camera.
		RadioPos = 1;
		_cameraStat = 0;
		StartFlag = isTouch = false;
		fTouch = true;
		fr_preview = new FrameLayout(this);
		fr_preview.setBackgroundColor(Color.BLACK);
		fr_preview.setOnClickListener(this);
		ly_bg = new View(this);
		fr_preview.addView(ly_bg, new FrameLayout.LayoutParams(-1, -1));
		LinearLayout bar = new LinearLayout(this);
		bt_burst = new Button(this);
		bt_burst.setText("Burst");
		bt_switch = new Button(this);
		bt_switch.setText("Front/Back");
		bt_burst.setOnClickListener(this);
		bt_switch.setOnClickListener(this);
		bar.addView(bt_burst);
		bar.addView(bt_switch);
		fr_preview.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
		setContentView(fr_preview);
		newCameraView();
	}

	void newCameraView() {
		if (cameraView != null) fr_preview.removeView(cameraView);
		// The screen width in pixels is passed on to the preview constructor.
		cameraView = newView(getResources().getDisplayMetrics().widthPixels);
		// Index 0 puts the preview under ly_bg and the button bar, so both are drawn over it.
		fr_preview.addView(cameraView, 0);
	}

	/** The preview and its statics: MainActivityW puts CameraView3 in their place. */
	SurfaceView newView(int width) {
		return new CameraView2(this, 0, width);
	}

	void newBurst() {
		CameraView2.arr = new ArrayList<byte[]>();
	}

	void resetFocus() {
		CameraView2.autoFlag = false;
	}

	@Override
	public void onClick(View v) {
		// The camera switch is handled before the fTouch gate, so it works even while a shot is in
		// progress.
		if (v == bt_switch) {
			_cameraStat = 1 - _cameraStat;
			newCameraView();
			return;
		}
		if (!fTouch) return;
		fTouch = false;
		if (v == bt_burst) {
			new File(Environment.getExternalStorageDirectory().getAbsolutePath() + ALLPATH).mkdirs();
			newBurst();
			// RadioPos 2 marks this as a burst. It is set before StartFlag is raised.
			RadioPos = 2;
			StartFlag = true;
		}
		else {
			resetFocus();
			isTouch = true;
		}
	}
}
