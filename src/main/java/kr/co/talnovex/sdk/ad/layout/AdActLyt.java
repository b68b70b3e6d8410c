/*
 * Creates the home page's whole view tree in code, in two phases run by the constructor:
 * setupWidget makes each view with its size, gravity and background and stores it in a public
 * field, then buildLayout nests them. Every size goes through Utils.getSize, the text size through
 * Utils.getFontSize, and each background comes from Utils.getDrawable by its asset name. The
 * fields stay public so callers can attach parentLyt to a window, set the digit images and the
 * ticker text, show the banner and fill contentLyt.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

/**
 * Builds the SDK's home page in code: a title bar with the exit image, the logo and the new-ticket
 * counter, the winners ticker, the banner, and a content area that holds AdActMenuLyt or
 * WinLotteryLyt. Callers attach parentLyt and use the public views.
 */
public class AdActLyt {
	
	/**
	 * Every factory method builds its view with this context, so it is set in the constructor
	 * before either phase runs.
	 */
	private Context mContext;
	
	public LinearLayout parentLyt;
	public FrameLayout titleBarLyt;
	public View exitImgV;
	public ImageView logoImgV;
	public LinearLayout counterLyt;
	public ImageView firstNumImgV, secNumImgV;
	public TextView winnerTxtV;
	public ImageView bannerImgV;
	public LinearLayout contentLyt;
	
	public AdActLyt(Context context) {
		mContext = context;
		
		// setupWidget must run first: buildLayout adds the views it stores in the fields, and a
		// null field would make addView throw.
		setupWidget();
		buildLayout();
	}
	
	private void setupWidget() {
		parentLyt = getParentLyt();
		
		titleBarLyt = getTitleBarLyt();
		exitImgV = getExitImgV();
		logoImgV = getLogoImgV();
		counterLyt = getCounterLyt();
		firstNumImgV = getFirstNumImgV();
		secNumImgV = getSecNumImgV();
		
		winnerTxtV = getWinnerTxtV();
		bannerImgV = getBannerImgV();
		contentLyt = getContentLyt();
	}
	
	/**
	 * The add order into parentLyt is the top-to-bottom order on screen because it is a vertical
	 * LinearLayout; the title bar's three children all sit in one FrameLayout and are kept apart
	 * only by their gravities: left, centre and right.
	 */
	private void buildLayout() {
		counterLyt.addView(firstNumImgV);
		counterLyt.addView(secNumImgV);
		
		titleBarLyt.addView(exitImgV);
		titleBarLyt.addView(logoImgV);
		titleBarLyt.addView(counterLyt);
		
		parentLyt.addView(titleBarLyt);
		parentLyt.addView(winnerTxtV);
		parentLyt.addView(bannerImgV);
		parentLyt.addView(contentLyt);
	}
	
	private LinearLayout getParentLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lyt.setLayoutParams(lParams);
		lyt.setOrientation(LinearLayout.VERTICAL);
		lyt.setBackgroundColor(Color.parseColor("#f7ebc1"));
		return lyt;
	}
	
	/**
	 * Each view's LayoutParams type matches the parent it joins in buildLayout: LinearLayout
	 * params for parentLyt's children and the digits, FrameLayout params for the title bar's
	 * children.
	 */
	private FrameLayout getTitleBarLyt() {
		FrameLayout lyt = new FrameLayout(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getSize(mContext, 90.f));
		int padding = Utils.getSize(mContext, 20.f);
		lyt.setLayoutParams(lParams);
		lyt.setPadding(padding, 0, padding, 0);
		lyt.setBackgroundDrawable(Utils.getDrawable(mContext, "title_bg.png"));
		return lyt;
	}
	
	private ImageView getExitImgV() {
		ImageView imgV = new ImageView(mContext);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(Utils.getSize(mContext, 50.f), Utils.getSize(mContext, 50.f));
		fParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		imgV.setLayoutParams(fParams);
		imgV.setBackgroundDrawable(Utils.getDrawable(mContext, "close_button.png"));
		return imgV;
	}
	
	private ImageView getLogoImgV() {
		ImageView imgV = new ImageView(mContext);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(Utils.getSize(mContext, 188.f), Utils.getSize(mContext, 44.f));
		fParams.gravity = Gravity.CENTER;
		imgV.setLayoutParams(fParams);
		imgV.setBackgroundDrawable(Utils.getDrawable(mContext, "title_logo.png"));
		return imgV;
	}
	
	/**
	 * At 83 tall the counter box fits inside the 90-tall title bar, and its CENTER gravity keeps
	 * the two digit images centred in the box.
	 */
	private LinearLayout getCounterLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(Utils.getSize(mContext, 128.f), Utils.getSize(mContext, 83.f));
		fParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		lyt.setLayoutParams(fParams);
		lyt.setOrientation(LinearLayout.HORIZONTAL);
		lyt.setGravity(Gravity.CENTER);
		lyt.setBackgroundDrawable(Utils.getDrawable(mContext, "count_box.png"));
		return lyt;
	}
	
	/**
	 * No image is set here; both digits stay empty until a caller sets them through the public
	 * fields.
	 */
	private ImageView getFirstNumImgV() {
		ImageView imgV = new ImageView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 28.f), Utils.getSize(mContext, 30.f));
		// The same digit gap as on the ticket machine's counter.
		lParams.rightMargin = Utils.getSize(mContext, 25.f);
		imgV.setLayoutParams(lParams);
		return imgV;
	}
	
	private ImageView getSecNumImgV() {
		ImageView imgV = new ImageView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 28.f), Utils.getSize(mContext, 30.f));
		imgV.setLayoutParams(lParams);
		return imgV;
	}
	
	private TextView getWinnerTxtV() {
		TextView txtV = new TextView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getSize(mContext, 60.f));
		int padding = Utils.getSize(mContext, 20.f);
		txtV.setLayoutParams(lParams);
		txtV.setPadding(padding, 0, padding, 0);
		txtV.setGravity(Gravity.CENTER_VERTICAL);
		txtV.setBackgroundColor(Color.parseColor("#1f1f1f"));
		txtV.setTextColor(Color.WHITE);
		txtV.setTextSize(Utils.getFontSize(mContext, 26.f));
		// One line that scrolls sideways for good; a marquee only runs while its view is selected.
		txtV.setSingleLine();
		txtV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		txtV.setMarqueeRepeatLimit(-1);
		txtV.setSelected(true);
		return txtV;
	}
	
	private ImageView getBannerImgV() {
		ImageView imgV = new ImageView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getSize(mContext, 140.f));
		imgV.setLayoutParams(lParams);
		imgV.setScaleType(ImageView.ScaleType.FIT_XY);
		// Hidden until the server gives a banner image.
		imgV.setVisibility(View.GONE);
		return imgV;
	}
	
	private LinearLayout getContentLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		// Height 0 with weight 1 gives the menu or the won-ticket list all the height left below
		// the banner.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		lyt.setLayoutParams(lParams);
		lyt.setOrientation(LinearLayout.VERTICAL);
		return lyt;
	}
}
