/*
 * Builds a full-screen container that shows one of three states for the won-ticket screen: the
 * ticket list, a network-failure panel with a retry button, or an empty-list message. All three
 * are created and attached in the constructor and then hidden, so nothing shows until selectView
 * is called with one of the VIEW_ constants. selectView hides all three before showing one, so
 * only one state is visible at a time.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

public class WinLotteryLyt {
    /**
     * Ids accepted by selectView; any other value is treated the same as VIEW_BAD_CONN.
     */
    public static final int VIEW_LOTTERY = 0;
    public static final int VIEW_EMPTY = 1;
    public static final int VIEW_BAD_CONN = 2;

    public LinearLayout mParentLyt;
    public ListView mLotteryLstV;
    public LinearLayout mBadConnLyt;
    public TextView mBadConnTxtV;
    public Button mRetryBtn;
    public TextView mEmptyTxtV;

    private Context mContext;

    public WinLotteryLyt(Context context) {
        mContext = context;
        setupWidget();
        buildLayout();
        // Leaves every state hidden, so the screen shows only its background colour until
        // selectView runs.
        hideAllViews();
    }

    /**
     * Hides everything first so a previous state never stays visible alongside the new one. For
     * example, selectView(VIEW_EMPTY) after VIEW_LOTTERY sets the list to GONE and the empty text
     * to VISIBLE.
     */
    public void selectView(int viewId) {
        hideAllViews();

        switch (viewId) {
            case VIEW_LOTTERY:
                mLotteryLstV.setVisibility(View.VISIBLE);
                break;
            case VIEW_BAD_CONN:
                mBadConnLyt.setVisibility(View.VISIBLE);
                break;
            case VIEW_EMPTY:
                mEmptyTxtV.setVisibility(View.VISIBLE);
                break;
            // Unknown ids fall back to the network-failure panel.
            default:
                mBadConnLyt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden children take no space in the vertical parent.
     */
    private void hideAllViews() {
        mLotteryLstV.setVisibility(View.GONE);
        mBadConnLyt.setVisibility(View.GONE);
        mEmptyTxtV.setVisibility(View.GONE);
    }

    private void setupWidget() {
        mParentLyt = getParentLyt();
        mLotteryLstV = getLotteryLstV();
        mBadConnLyt = getBadConnLyt();
        mBadConnTxtV = getBadConnTxtV();
        mRetryBtn = getRetryBtn();
        mEmptyTxtV = getEmptyTxtV();
    }

    private void buildLayout() {
        mBadConnLyt.addView(mBadConnTxtV);
        mBadConnLyt.addView(mRetryBtn);

        mParentLyt.addView(mLotteryLstV);
        mParentLyt.addView(mBadConnLyt);
        mParentLyt.addView(mEmptyTxtV);
    }

    private LinearLayout getParentLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#f7ebc1"));

        return linearLayout;
    }

    /**
     * A divider height and fading edge length of zero remove the line between rows and the edge
     * shading, leaving spacing to the row views themselves.
     */
    private ListView getLotteryLstV() {
        ListView listView = new ListView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
        listView.setLayoutParams(layoutParams);

        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(0);

        return listView;
    }

    /**
     * CENTER gravity puts the message and the retry button in the middle of the area the panel
     * fills.
     */
    private LinearLayout getBadConnLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        return linearLayout;
    }

    private TextView getBadConnTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textView.setTextSize(Utils.getFontSize(mContext, 40));
        textView.setText("네트워크 상태가 좋지 않아 당첨 쿠폰정보를 받아오지 못했습니다.");

        return textView;
    }

    /**
     * No click handler is attached here; the button is exposed as mRetryBtn.
     */
    private Button getRetryBtn() {
        Button button = new Button(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);

        button.setText("다시 시도");

        return button;
    }

    /**
     * Height 0 with weight 1 makes the text take whatever vertical space the parent has left. The
     * other two children are GONE when it shows, so that is the whole area, and CENTER gravity
     * puts the message in its middle.
     */
    private TextView getEmptyTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        0, 1);
        textView.setLayoutParams(layoutParams);

        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textView.setTextSize(Utils.getFontSize(mContext, 40));
        textView.setText("당첨된 복권이 아직 없습니다.");
        textView.setGravity(Gravity.CENTER);

        return textView;
    }
}
