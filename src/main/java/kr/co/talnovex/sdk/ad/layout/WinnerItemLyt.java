/*
 * Builds, in code, the view for one winner row: a horizontal parent holding a fixed-width date
 * column on the left and a vertical winner list container on the right. The constructor first
 * creates every widget and then nests them, so `buildLayout` only attaches views that already
 * exist. The date column stacks three bold white text views. The widgets are public fields, so the
 * caller sets their text and adds lines made by `getWinnerTxtV` into `mWinnerListLyt`.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

/**
 * 날짜, 당첨자 정보.
 * 한건의 당첨 정보.
 * 구성:
 *        -----------------------
 * 날짜 ㅣ 당첨자1의 당첨상품정보.
 *        ㅣ 당첨자2의 당첨상품정보.
 *        ㅣ 당첨자3의 당첨상품정보.
 *        ㅣ 당첨자4의 당첨상품정보.
 *        ㅣ 당첨자5의 당첨상품정보.
 *        -----------------------
 */
public class WinnerItemLyt {
	/**
	 * Used by every factory method, so it must be assigned before `setupWidget` runs.
	 */
	private Context mContext;
	
	public LinearLayout mParentLyt;
	public LinearLayout mDateLyt;
	public LinearLayout mWinnerListLyt;
	
	public TextView mYearTxtV;
	public TextView mDateTxtV;
	public TextView mDayTxtV;
	
	public WinnerItemLyt(Context context) {
		mContext = context;
		
		// The order matters because `buildLayout` adds the views that `setupWidget` stores in the
		// fields.
		setupWidget();
		buildLayout();
	}
	
	private void setupWidget() {
		mParentLyt = getParentLyt();
		mDateLyt = getDateLyt();
		
		mYearTxtV = getYearTxtV();
		// Each call returns a new `TextView`, so the year, date and day lines are separate views
		// that share one style.
		mDateTxtV = getYearTxtV();
		mDayTxtV = getYearTxtV();
		
		mWinnerListLyt = getWinnerListLyt();
	}
	
	private void buildLayout() {
		mDateLyt.addView(mYearTxtV);
		mDateLyt.addView(mDateTxtV);
		mDateLyt.addView(mDayTxtV);
		
		mParentLyt.addView(mDateLyt);
		mParentLyt.addView(mWinnerListLyt);
	}
	
	private LinearLayout getParentLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		// `AbsListView.LayoutParams` is used so the parent can serve directly as a row of a list
		// view; it fills the width and wraps the height of its children.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 
				AbsListView.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}
	
	private LinearLayout getDateLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Utils.getSize(mContext, 160), 
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		return layout;
	}
	
	private TextView getYearTxtV() {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setTextSize(Utils.getFontSize(mContext, 27));
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextColor(Color.WHITE);
		return textView;
	}
	
	private LinearLayout getWinnerListLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centres the winner list vertically against the date column in the horizontal parent.
		params.gravity = Gravity.CENTER_VERTICAL;
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding of 54 left and right and 51 top and bottom, each scaled by `Utils.getSize`.
		layout.setPadding(
				Utils.getSize(mContext, 54), 
				Utils.getSize(mContext, 51), 
				Utils.getSize(mContext, 54), 
				Utils.getSize(mContext, 51));
		return layout;
	}
	
	/**
	 * Public factory for one winner line. Each call makes a fresh black view with a scaled 5-unit
	 * margin above and below, for the caller to add to `mWinnerListLyt`.
	 */
	public TextView getWinnerTxtV() {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.getSize(mContext, 5);
		params.bottomMargin = Utils.getSize(mContext, 5);
		textView.setLayoutParams(params);
		textView.setTextSize(Utils.getFontSize(mContext, 26));
		textView.setTextColor(Color.BLACK);
		return textView;
	}
	
	
}
