/*
 * Shows a single drawable over a dimmed full screen. onCreate sets the dim, setupWidget builds a
 * full-size FrameLayout and an ImageView that fills it, and buildLayout puts the image in the
 * frame, which then becomes the content. No click handler is attached anywhere in the dialog.
 */
package kr.co.talnovex.sdk.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WonLotteryDetailViewDialog extends Dialog {

	private FrameLayout mParentLyt;
	/**
	 * Supplied by the caller and applied as the image view's background, so it is stretched to the
	 * view's full-screen bounds.
	 */
	private Drawable mDrawable;
	private ImageView mImageView;
	
	public WonLotteryDetailViewDialog(Context context, Drawable drawable) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mDrawable = drawable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.6f;
		getWindow().setAttributes(lpWindow);
		
		setupWidget();
		buildLayout();
		// The content is set last, after buildLayout has attached the image to the frame.
		setContentView(mParentLyt);
	}
	
	private void setupWidget() {
		mParentLyt = getParentLyt();
		mImageView = getImageView();
	}
	
	private void buildLayout() {
		mParentLyt.addView(mImageView);
	}

	private FrameLayout getParentLyt() {
		// Views are built with getContext(), the dialog's own themed context, because the
		// constructor does not keep the caller's context.
		FrameLayout layout = new FrameLayout(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		return layout;
	}
	
	private ImageView getImageView() {
		ImageView view = new ImageView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setBackgroundDrawable(mDrawable);
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return view;
	}
	
}
