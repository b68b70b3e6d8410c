/*
 * Shows a caller-supplied bitmap in a dimmed, translucent full-screen dialog, with a close graphic
 * at its top right and a check box at its bottom right. onCreate sets the window dim, the getX
 * builders create each view, buildLayout nests them, and setupClickListener wires the handlers
 * before the root is set as content. The check box starts from the stored SharedPref.OnAdList
 * value and writes back on each change. Any tap the check box does not take reaches the
 * full-screen root and dismisses the dialog.
 */
package kr.co.talnovex.sdk.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.talnovex.sdk.ad.common.OncePerADay;
import kr.co.talnovex.sdk.ad.common.SharedPref;
import kr.co.talnovex.sdk.ad.common.Utils;

/**
 * Full-screen dimmed dialog that shows an event image, with a check box that stores a 1/0 flag in
 * SharedPref.OnAdList; ticking it also records today in OncePerADay, so the popup stays away
 * for the rest of the day.
 */
public class EventDialog extends Dialog {

	/**
	 * Used to build every view and to reach SharedPref and OncePerADay.
	 */
	private Context mContext;
	private FrameLayout mContentLyt;
	private ImageView mBgImgV;
	private ImageView mCloseBtnImgV;
	/**
	 * Supplied by the caller and shown unchanged in mBgImgV.
	 */
	private Bitmap mBgImg;
	private LinearLayout mParentLyt;
	
	private LinearLayout mCloseBtnLyt;
	private CheckBox mCheckBox;
	
	public EventDialog(Context context, Bitmap img) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mBgImg = img;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the dim-behind flag and a 0.6 dim amount are set, which darkens whatever lies
		// behind the translucent theme.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.6f;
		getWindow().setAttributes(lpWindow);
		
		// The builders must run before buildLayout, which adds the fields they fill.
		// setupClickListener must come after getCheckBox, so that the initial setChecked does not
		// fire the listener, rewrite the preference and call OncePerADay on every open.
		setupWidget();
		buildLayout();
		setupClickListener();
		setContentView(mParentLyt);
	}
	
	private void setupWidget() {
		mParentLyt = getParentLyt();
		mContentLyt = getContentLyt();
		mBgImgV = getBgImgV();
		mCloseBtnLyt = getCloseBtnLyt();
		mCloseBtnImgV = getCloseBtnImgV();
		mCheckBox = getCheckBox();
	}
	
	private void buildLayout() {
		// The close image has no listener of its own, so a tap on it falls through the
		// non-clickable views to mParentLyt, whose handler dismisses.
		mCloseBtnLyt.addView(mCloseBtnImgV);
		
		// Added in this order so the image lies underneath and the close area and check box draw
		// over it.
		mContentLyt.addView(mBgImgV);
		mContentLyt.addView(mCloseBtnLyt);
		mContentLyt.addView(mCheckBox);
		
		mParentLyt.addView(mContentLyt);
	}
	
	private void setupClickListener() {
		// The root fills the screen, so this handler catches taps on the dimmed area as well as on
		// the image.
		mParentLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPref.OnAdList.write(mContext, 1);
					new OncePerADay(mContext).isShown(); // records today: no more popups on this day
				} else {
					SharedPref.OnAdList.write(mContext, 0);
				}
			}
		});
		
	}
	
	private LinearLayout getParentLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		return layout;
	}
	
	private FrameLayout getContentLyt() {
		FrameLayout layout = new FrameLayout(mContext);
		// The frame and the image share the same 690 by 1098 size through Utils.getSize, so the
		// image covers the whole frame.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getSize(mContext, 690.0), Utils.getSize(mContext, 1098.0));
		layout.setLayoutParams(params);
		return layout;
	}
	
	private ImageView getBgImgV() {
		ImageView layout = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getSize(mContext, 690.0), Utils.getSize(mContext, 1098.0));
		layout.setLayoutParams(params);
		layout.setImageBitmap(mBgImg);
		return layout;
	}
	
	private LinearLayout getCloseBtnLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		// A 70 by 70 area pinned to the frame's top right centers the 18 by 18 close image, which
		// leaves the graphic inset from the corner.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getSize(mContext, 70.0), Utils.getSize(mContext, 70.0));
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		return layout;
	}
	
	private ImageView getCloseBtnImgV() {
		ImageView imageView = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getSize(mContext, 18.0), Utils.getSize(mContext, 18.0));
		imageView.setLayoutParams(params);
		imageView.setBackgroundDrawable(Utils.getDrawable(mContext, "close_button.png"));
		return imageView;
	}
	
	private CheckBox getCheckBox() {
		CheckBox checkBox = new CheckBox(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		int margin = Utils.getSize(mContext, 20.0);
		// The margin is set on all four sides, but with bottom-right gravity only the bottom and
		// right margins move the box away from the frame edges.
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.setMargins(margin, margin, margin, margin);
		checkBox.setLayoutParams(params);
		checkBox.setText("오늘 하루 보지 않기");
		checkBox.setTextColor(Color.WHITE);

		// Any stored value other than 1, including 0, leaves the box unchecked.
		if (SharedPref.OnAdList.read(mContext) == 1) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		return checkBox;
	}

}
