/*
 * Builds a two-part screen in code rather than from XML: a dark upper panel that stacks three
 * images with flexible gaps, and a light lower panel that centers three buttons. The constructor
 * first creates every widget into a public field and then nests them, so an owner can attach
 * parentLyt and reach each button afterwards. The two panels share parentLyt's height 6:4 through
 * zero heights and weights. Each button swaps its background image while pressed, through
 * getStateBg.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.talnovex.sdk.ad.common.Utils;

public class AdActMenuLyt {
	
	private Context mContext;
	
	public LinearLayout parentLyt;
	public LinearLayout descLyt;
	public ImageView descTopImgV, descCenterImgV, descBottomImgV;
	public View descSpaceView;
	public FrameLayout bottomLyt;
	public LinearLayout bottomBtnLyt;
	public Button lotteryRoomBtn;
	public LinearLayout rightBtnLyt;
	public Button lotteryIssueBtn;
	public Button wonLotteryBtn;
	
	/**
	 * setupWidget must run before buildLayout, because buildLayout adds the fields to their
	 * parents and addView throws on any field that is still null.
	 */
	public AdActMenuLyt(Context context) {
		mContext = context;
		
		setupWidget();
		buildLayout();
	}
	
	private void setupWidget() {
		parentLyt = getParentLyt();
		
		descLyt = getDescLyt();
		descTopImgV = getDescTopImgV();
		descCenterImgV = getDescCenterImgV();
		descBottomImgV = getDescBottomImgV();
		
		bottomLyt = getBottomLyt();
		bottomBtnLyt = getBottomBtnLyt();
		lotteryRoomBtn = getLotteryRoomBtn();
		rightBtnLyt = getRightBtnLyt();
		lotteryIssueBtn = getLotteryIssueBtn();
		wonLotteryBtn = getWonLotteryBtn();
	}
	
	private void buildLayout() {
		// The spacers share the height of descLyt left after the three fixed-height images, split
		// 3:3:1:1 in order; with 80 px left they get 30, 30, 10 and 10 px: above the top image,
		// above the center image, above the bottom image and below it.
		descLyt.addView(getDescSpaceView(3));
		descLyt.addView(descTopImgV);
		descLyt.addView(getDescSpaceView(3));
		descLyt.addView(descCenterImgV);
		descLyt.addView(getDescSpaceView(1));
		descLyt.addView(descBottomImgV);
		descLyt.addView(getDescSpaceView(1));
		
		rightBtnLyt.addView(lotteryIssueBtn);
		rightBtnLyt.addView(wonLotteryBtn);
		
		// The room button sits on the left, and the right column stacks the other two buttons; the
		// row wraps its content, and bottomLyt centers it.
		bottomBtnLyt.addView(lotteryRoomBtn);
		bottomBtnLyt.addView(rightBtnLyt);
		
		bottomLyt.addView(bottomBtnLyt);
		
		parentLyt.addView(descLyt);
		parentLyt.addView(bottomLyt);
	}
	
	private LinearLayout getParentLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lyt.setLayoutParams(lParams);
		lyt.setOrientation(LinearLayout.VERTICAL);
		return lyt;
	}
	
	private LinearLayout getDescLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		// Height 0 with weight 6 pairs with bottomLyt's weight 4, so this panel gets 60% of
		// parentLyt's height; a parent 1000 px tall gives 600 px here and 400 px below.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
		lyt.setLayoutParams(lParams);
		lyt.setOrientation(LinearLayout.VERTICAL);
		lyt.setGravity(Gravity.CENTER);
		lyt.setBackgroundColor(Color.parseColor("#1f1f1f"));
		return lyt;
	}
	
	private View getDescSpaceView(int weight) {
		View spaceView = new View(mContext);
		// Width 10 and height 0 make an empty gap whose height comes only from its weight.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(10, 0, weight);
		spaceView.setLayoutParams(lParams);
		return spaceView;
	}
	
	private ImageView getDescTopImgV() {
		ImageView imgV = new ImageView(mContext);
		// Every fixed size in this class is passed through Utils.getSize with the number shown in
		// the call.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 520.f), Utils.getSize(mContext, 120.f));
		imgV.setLayoutParams(lParams);
		imgV.setBackgroundDrawable(Utils.getDrawable(mContext, "main_image_01.png"));
		return imgV;
	}
	
	private ImageView getDescCenterImgV() {
		ImageView imgV = new ImageView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getSize(mContext, 310.f));
		imgV.setLayoutParams(lParams);
		imgV.setBackgroundDrawable(Utils.getDrawable(mContext, "main_image_02.png"));
		return imgV;
	}
	
	private ImageView getDescBottomImgV() {
		ImageView imgV = new ImageView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 300.f), Utils.getSize(mContext, 20.f));
		imgV.setLayoutParams(lParams);
		imgV.setBackgroundDrawable(Utils.getDrawable(mContext, "main_image_03.png"));
		return imgV;
	}
	
	private ImageView getAboutEventImgV() {
		ImageView imgV = new ImageView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getSize(mContext, 690.f));
		imgV.setLayoutParams(lParams);
		imgV.setBackgroundDrawable(Utils.getDrawable(mContext, "main_image.png"));
		return imgV;
	}
	
	private FrameLayout getBottomLyt() {
		FrameLayout lyt = new FrameLayout(mContext);
		// Weight 4 against descLyt's weight 6 gives this panel the remaining 40% of the height.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 4);
		lyt.setLayoutParams(lParams);
		lyt.setBackgroundColor(Color.parseColor("#f7ebc1"));
		return lyt;
	}
	
	private LinearLayout getBottomBtnLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		// These are FrameLayout params because the parent is the FrameLayout bottomLyt; the CENTER
		// gravity takes effect only through that parent type.
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fParams.gravity = Gravity.CENTER;
		lyt.setLayoutParams(fParams);
		lyt.setOrientation(LinearLayout.HORIZONTAL);
		return lyt;
	}
	
	private Button getLotteryRoomBtn() {
		Button btn = new Button(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 442.f), Utils.getSize(mContext, 200.f));
		// The right margin separates this button from the column of two smaller buttons beside it.
		lParams.rightMargin = Utils.getSize(mContext, 26.f);
		btn.setLayoutParams(lParams);
		StateListDrawable bgImgs = getStateBg("main_adlist_button_push.png", "main_adlist_button.png");
		btn.setBackgroundDrawable(bgImgs);
		return btn;
	}
	
	private LinearLayout getRightBtnLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lyt.setLayoutParams(lParams);
		lyt.setOrientation(LinearLayout.VERTICAL);
		return lyt;
	}
	
	private Button getLotteryIssueBtn() {
		Button btn = new Button(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 200.f), Utils.getSize(mContext, 87.f));
		// The bottom margin keeps a gap between this button and wonLotteryBtn, which is stacked
		// beneath it.
		lParams.bottomMargin = Utils.getSize(mContext, 26.f);
		btn.setLayoutParams(lParams);
		StateListDrawable bgImgs = getStateBg("main_ticketpop_button_push.png", "main_ticketpop_button.png");
		btn.setBackgroundDrawable(bgImgs);
		return btn;
	}
	
	private Button getWonLotteryBtn() {
		Button btn = new Button(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 200.f), Utils.getSize(mContext, 87.f));
		btn.setLayoutParams(lParams);
		StateListDrawable bgImgs = getStateBg("main_win_button_push.png", "main_win_button.png");
		btn.setBackgroundDrawable(bgImgs);
		return btn;
	}
	
	/**
	 * The image named by pressed is shown while the button is pressed. The pressed state must be
	 * added first. A StateListDrawable uses the first matching entry, and the empty state set
	 * matches every state.
	 */
	private StateListDrawable getStateBg(String pressed, String defaultStr) {
		StateListDrawable bgImgs = new StateListDrawable();
		bgImgs.addState(new int[]{android.R.attr.state_pressed}, Utils.getDrawable(mContext, pressed));
		bgImgs.addState(new int[]{}, Utils.getDrawable(mContext, defaultStr));
		return bgImgs;
	}
}
