/*
 * Shows a caller-supplied guide bitmap in a dimmed full-screen dialog with a close area and a
 * button that opens the market page for a given package. onCreate sets the dim, the getX builders
 * create each view, buildLayout nests them, and setupClickListener wires the close area and the
 * button before the root becomes the content. The image frame sits in a ScrollView above the
 * button, inside a vertically centered column. Both handlers end with dismiss, and the market
 * button first calls Utils.openMarketAppPage with mPackageName.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kr.co.talnovex.sdk.ad.common.Utils;

public class ItemGuideDialog extends Dialog {
	
	private Context mContext;
	private Bitmap mBgImg;
	/**
	 * Passed unchanged to Utils.openMarketAppPage; this class never checks it.
	 */
	private String mPackageName;
	private ScrollView mContentScrlV;
	private FrameLayout mContentLyt;
	private ImageView mBgImgV;
	private ImageView mCloseBtnImgV;
	private Button mGoToMarketBtn;
	private LinearLayout mParentLyt;
	
	private LinearLayout mCloseBtnLyt;
	
	public ItemGuideDialog(Context context, Bitmap img, String packageName) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mBgImg = img;
		mPackageName = packageName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the dim-behind flag and a 0.8 dim amount are set on these fresh parameters.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		
		// The builders must run first, because buildLayout and setupClickListener use the fields
		// they fill.
		setupWidget();
		buildLayout();
		setupClickListener();
		setContentView(mParentLyt);
	}
	
	private void setupWidget() {
		mParentLyt = getParentLyt();
		mContentScrlV = getContentScrlV();
		mContentLyt = getContentLyt();
		mBgImgV = getBgImgV();
		mCloseBtnLyt = getCloseBtnLyt();
		mCloseBtnImgV = getCloseBtnImgV();
		mGoToMarketBtn = getGoToMarketBtn();
	}
	
	private void buildLayout() {
		mCloseBtnLyt.addView(mCloseBtnImgV);
		
		mContentLyt.addView(mBgImgV);
		mContentLyt.addView(mCloseBtnLyt);
		
		// Only the image frame scrolls; the market button is added outside the ScrollView, so it
		// never scrolls away with the image.
		mContentScrlV.addView(mContentLyt);
		
		mParentLyt.addView(mContentScrlV);
		mParentLyt.addView(mGoToMarketBtn);		
	}
	
	private void setupClickListener() {
		// Only the 70 by 70 close area carries a dismiss handler here, so taps on the image or on
		// the dimmed space around it are not handled.
		mCloseBtnLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mGoToMarketBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openMarketAppPage(mContext, mPackageName);
				dismiss();
			}
		});
		
	}
	
	private LinearLayout getParentLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		return layout;
	}
	
	private ScrollView getContentScrlV() {
		ScrollView view = new ScrollView(mContext);
		// Weight 1 gives the ScrollView the space left after the button. When the 970-high image
		// is taller than that space, the view shrinks and scrolls instead of pushing the button
		// off screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f);
		view.setLayoutParams(params);
		return view;
	}
	
	private FrameLayout getContentLyt() {
		FrameLayout layout = new FrameLayout(mContext);
		// The frame and the image share the 690 by 970 size, so the image covers the frame and the
		// close area overlays its top right.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getSize(mContext, 690.0), Utils.getSize(mContext, 970.0));
		layout.setLayoutParams(params);
		return layout;
	}
	
	private ImageView getBgImgV() {
		ImageView layout = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getSize(mContext, 690.0), Utils.getSize(mContext, 970.0));
		layout.setLayoutParams(params);
		layout.setImageBitmap(mBgImg);
		// Blue shows wherever the bitmap leaves the view uncovered. For example, under the default
		// fit-center scaling it shows at the edges when the bitmap's aspect ratio differs from
		// 690:970, and everywhere when the bitmap is null.
		layout.setBackgroundColor(Color.BLUE);
		return layout;
	}
	
	private LinearLayout getCloseBtnLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getSize(mContext, 70.0), Utils.getSize(mContext, 70.0));
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		return layout;
	}
	
	private ImageView getCloseBtnImgV() {
		ImageView imageView = new ImageView(mContext);
		// The 50 by 50 close graphic is centered in the 70 by 70 clickable area, which leaves a
		// small band of touch space around it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getSize(mContext, 50.0), Utils.getSize(mContext, 50.0));
		imageView.setLayoutParams(params);
		imageView.setBackgroundDrawable(Utils.getDrawable(mContext, "close_button.png"));
		return imageView;
	}
	
	private Button getGoToMarketBtn() {
		Button button = new Button(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getSize(mContext, 200.0), Utils.getSize(mContext, 80.0));
		// The top margin separates the button from the scroll area above it.
		params.topMargin = Utils.getSize(mContext, 40.0);
		button.setLayoutParams(params);
		// The button has no text, so the drawable alone gives it its look.
		button.setBackgroundDrawable(Utils.getDrawable(mContext, "pop_app_down_button.png"));
		return button;
	}

}
