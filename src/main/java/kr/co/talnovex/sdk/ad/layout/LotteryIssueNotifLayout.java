/*
 * Builds a horizontal row in code: a fixed square icon on the left and a column of three text
 * lines that fills the rest. The constructor creates the widgets into public fields, then nests
 * the three texts in mMsgLyt and adds the icon and the column to mParentLyt. An owner attaches
 * mParentLyt and sets each text afterwards.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

public class LotteryIssueNotifLayout {
	
	private Context mContext;
	
	public LinearLayout mParentLyt;
	public ImageView mIconImgV;
	public LinearLayout mMsgLyt;
	public TextView mTitleTxtV;
	public TextView mMsgTxtV;
	public TextView mEventMsgTxtV;
	
	/**
	 * setupWidget must run before buildLayout, because buildLayout adds the fields and would throw
	 * on any field that is still null.
	 */
	public LotteryIssueNotifLayout(Context context) {
		mContext = context;
		
		setupWidget();
		buildLayout();
	}
	
	private void setupWidget() {
		mParentLyt = getParentLyt();
		mIconImgV = getIconImgV();
		mMsgLyt = getMsgLyt();
		mTitleTxtV = getTitleTxtV();
		mMsgTxtV = getMsgTxtV();
		mEventMsgTxtV = getEventMsgTxtV();
	}
	
	private void buildLayout() {
		mMsgLyt.addView(mTitleTxtV);
		mMsgLyt.addView(mMsgTxtV);
		mMsgLyt.addView(mEventMsgTxtV);
		
		mParentLyt.addView(mIconImgV);
		mParentLyt.addView(mMsgLyt);
	}
	
	private LinearLayout getParentLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lyt.setLayoutParams(lParams);
		// With NO_GRAVITY the children lay out from the top start corner, so a column taller than
		// the icon leaves the icon at the top.
		lyt.setGravity(Gravity.NO_GRAVITY);
		lyt.setOrientation(LinearLayout.HORIZONTAL);
		return lyt;
	}
	
	private ImageView getIconImgV() {
		ImageView imgV = new ImageView(mContext);
		// Both sides use the same getSize value, so the icon stays square; its image is loaded by
		// file name through Utils.getDrawable.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.getSize(mContext, 70.f), Utils.getSize(mContext, 70.f));
		imgV.setLayoutParams(lParams);
		imgV.setBackgroundDrawable(Utils.getDrawable(mContext, "service_logo.png"));
		return imgV;
	}
	
	private LinearLayout getMsgLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		// Width 0 with weight 1 gives this column all the row width left after the icon; in a 700
		// px row with a 70 px icon it gets 630 px, so long text wraps instead of running past the
		// edge.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
		lyt.setLayoutParams(lParams);
		lyt.setOrientation(LinearLayout.VERTICAL);
		return lyt;
	}
	
	private TextView getTitleTxtV() {
		TextView txtV = new TextView(mContext);
		// Each text view fills the column's width and wraps its height, so the three lines stack
		// with no gaps.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtV.setLayoutParams(lParams);
		txtV.setText("Title...");
		return txtV;
	}
	
	private TextView getMsgTxtV() {
		TextView txtV = new TextView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtV.setLayoutParams(lParams);
		txtV.setText("msg...");
		return txtV;
	}
	
	private TextView getEventMsgTxtV() {
		TextView txtV = new TextView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtV.setLayoutParams(lParams);
		txtV.setText("Event msg...");
		return txtV;
	}
}
