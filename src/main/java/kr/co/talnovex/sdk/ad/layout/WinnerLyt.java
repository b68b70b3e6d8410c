/*
 * Builds the winner screen as a white vertical parent holding three alternate contents: the winner
 * list, a bad-connection panel with a message and a retry button, and an empty-result message. The
 * constructor creates the widgets, nests them, and hides all three, so nothing shows until
 * `selectView` picks one. The widgets are public fields for the caller to fill and wire up; no
 * click handler is set on the retry button here.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

/**
 * 당첨자 정보
 */
public class WinnerLyt {
	/**
	 * Codes accepted by `selectView`; each selects one of the three content views.
	 */
	public static final int VIEW_WINNER = 0;
	public static final int VIEW_EMPTY = 1;
	public static final int VIEW_BAD_CONN = 2;
	
	private Context mContext;
	
	public LinearLayout mParentLyt;
	public ListView mWinnerLstV;				// 당첨자 정보
	public LinearLayout mBadConnLyt;
	public TextView mBadConnTxtV;
	public Button mRetryBtn;
	public TextView mEmptyTxtV;
	
	public WinnerLyt(Context context) {
		mContext = context;
		
		setupWidget();
		buildLayout();
		
		// Starts with all three contents hidden, so the screen is blank until `selectView` is
		// called.
		hideAllViews();
	}

	/**
	 * Hides everything first, so exactly one content view is visible afterwards. Any unknown code
	 * falls to the default branch; for example, `selectView(5)` shows the bad-connection panel,
	 * the same as `VIEW_BAD_CONN`.
	 */
	public void selectView(int selectedView) {
		hideAllViews();
		
		switch (selectedView) {
		case VIEW_WINNER:
			mWinnerLstV.setVisibility(View.VISIBLE);
			break;

		case VIEW_EMPTY:
			mEmptyTxtV.setVisibility(View.VISIBLE);
			break;

		case VIEW_BAD_CONN:
			mBadConnLyt.setVisibility(View.VISIBLE);
			break;

		default:
			mBadConnLyt.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden views take no space in the vertical parent and the
	 * visible one gets its full height.
	 */
	private void hideAllViews() {
		mWinnerLstV.setVisibility(View.GONE);
		mEmptyTxtV.setVisibility(View.GONE);
		mBadConnLyt.setVisibility(View.GONE);
	}
	
	/**
	 * 위젯 생성
	 */
	private void setupWidget() {
		mParentLyt = getParentLyt();
		mWinnerLstV = getWinnerLstV();
		mBadConnLyt = getBadConnLyt();
		mBadConnTxtV = getBadConnTxtV();
		mRetryBtn = getRetryBtn();
		mEmptyTxtV = getEmptyTxtV();
	}

	/**
	 * 레이아웃에 위젯을 추가
	 */
	private void buildLayout() {
		// The message sits above the retry button inside the centred panel.
		mBadConnLyt.addView(mBadConnTxtV);
		mBadConnLyt.addView(mRetryBtn);
		
		mParentLyt.addView(mWinnerLstV);
		mParentLyt.addView(mBadConnLyt);
		mParentLyt.addView(mEmptyTxtV);
	}

	
	private LinearLayout getParentLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}
	
	private ListView getWinnerLstV() {
		ListView listView = new ListView(mContext);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(params);
		// A zero fading edge length removes the shading at the top and bottom while scrolling.
		listView.setFadingEdgeLength(0);
		return listView;
	}
	
	private LinearLayout getBadConnLyt() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		// CENTER gravity places the message and button in the middle of the full-size panel, both
		// horizontally and vertically.
		layout.setGravity(Gravity.CENTER);
		return layout;
	}
	
	private TextView getBadConnTxtV() {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		textView.setTextSize(Utils.getFontSize(mContext, 40));
		textView.setText("네트워크 상태가 좋지 않아 당첨자 정보를 받아오지 못했습니다.");
		return textView;
	}
	
	private Button getRetryBtn() {
		Button button = new Button(mContext);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		button.setText("다시 시도");
		return button;
	}
	
	private TextView getEmptyTxtV() {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		textView.setTextSize(Utils.getFontSize(mContext, 40));
		textView.setText("당첨자 정보가 없습니다.");
		return textView;
	}
}
