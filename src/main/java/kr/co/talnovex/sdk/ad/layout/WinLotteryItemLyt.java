/*
 * Builds, entirely in code, the view tree for one row of a list of won tickets: a full-width frame
 * holding a shelf image, a fixed-size ticket panel and a remove button. The constructor first
 * creates the widgets through the private factory methods and then nests them in buildLayout, so
 * the fields are ready only once the constructor returns. Callers fill in text, images and click
 * handlers through the public fields. Each factory method returns a new instance per call, which
 * lets one method back several fields. Sizes and font sizes pass through Utils.getSize and
 * Utils.getFontSize.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

/**
 * Holds the widgets as public fields so the code that fills a row can reach each one directly.
 */
public class WinLotteryItemLyt {
    public FrameLayout mParentLyt;
    public ImageView mShelfImgV;
    public LinearLayout mLotteryWrapperLyt;
    public FrameLayout mLotteryLyt;

    public LinearLayout mNameDateLyt;
    public LinearLayout mNameLyt;
    public TextView mNameSbjTxtV;
    public TextView mNameCntntTxtV;
    public LinearLayout mWinDateLyt;
    public TextView mWinDateSbjTxtV;
    public TextView mWinDateCntntTxtV;
    public LinearLayout mIssueDateLyt;
    public TextView mIssueDateSbjTxtV;
    public TextView mIssueDateCntntTxtV;

    public LinearLayout mPinNoticeLyt;
    public LinearLayout mPinLyt;
    public TextView mPinSbjTxtV;
    public TextView mPinValTxtV;
    public TextView mNoticeTxtV;

    public LinearLayout mIconLyt;
    public ImageView mIconImgV;
    public TextView mAppNameTxtV;
    public Button mAppInstallBtn;

    public Button mRemoveBtn;

    /**
     * Context that every factory method uses to create widgets and to resolve sizes and drawables.
     */
    private Context mContext;

    /**
     * setupWidget must run before buildLayout, because buildLayout calls addView on the fields it
     * reads and would throw a NullPointerException on any field that is still null.
     */
    public WinLotteryItemLyt(Context context) {
        mContext = context;
        setupWidget();
        buildLayout();
    }

    /**
     * Only creates and configures widgets; nothing is attached to a parent until buildLayout runs.
     */
    private void setupWidget() {
        mParentLyt = getParentLyt();
        mShelfImgV = getShelfImgV();
        mLotteryWrapperLyt = getLotteryWrapperLyt();
        mLotteryLyt = getLotteryLyt();

        mNameDateLyt = getNameDateLyt();
        // The three upper rows call the same three factory methods in turn, and each call yields a
        // fresh view. Reusing one instance would fail, because Android throws
        // IllegalStateException when a view that already has a parent is added again.
        mNameLyt = getUpperTextLineLyt();
        mNameSbjTxtV = getUpperTitleTxtV();
        mNameCntntTxtV = getUpperCntntTxtV();
        mWinDateLyt = getUpperTextLineLyt();
        mWinDateSbjTxtV = getUpperTitleTxtV();
        mWinDateCntntTxtV = getUpperCntntTxtV();
        mIssueDateLyt = getUpperTextLineLyt();
        mIssueDateSbjTxtV = getUpperTitleTxtV();
        mIssueDateCntntTxtV = getUpperCntntTxtV();
        mPinNoticeLyt = getUnderTextLyt();
        mPinLyt = getUnderTextLineLyt();
        mPinSbjTxtV = getUnderTitleTxtV();
        mPinValTxtV = getUnderCntntTxtV();
        mNoticeTxtV = getNoticeTxtV();
        mIconLyt = getIconLyt();
        mIconImgV = getIconImgV();
        mAppNameTxtV = getAppNameTxtV();
        mAppInstallBtn = getAppInstallBtn();

        mRemoveBtn = getRemoveBtn();
    }

    /**
     * Nests from the inside out: label and value pairs into their rows, rows into blocks, blocks
     * into the ticket, then the ticket and spacers into the wrapper, and finally everything into
     * the parent frame.
     */
    private void buildLayout() {
        mNameLyt.addView(mNameSbjTxtV);
        mNameLyt.addView(mNameCntntTxtV);
        mWinDateLyt.addView(mWinDateSbjTxtV);
        mWinDateLyt.addView(mWinDateCntntTxtV);
        mIssueDateLyt.addView(mIssueDateSbjTxtV);
        mIssueDateLyt.addView(mIssueDateCntntTxtV);
        mNameDateLyt.addView(mNameLyt);
        mNameDateLyt.addView(mWinDateLyt);
        mNameDateLyt.addView(mIssueDateLyt);
        mPinLyt.addView(mPinSbjTxtV);
        mPinLyt.addView(mPinValTxtV);
        mPinNoticeLyt.addView(mPinLyt);
        mPinNoticeLyt.addView(mNoticeTxtV);
        mIconLyt.addView(mIconImgV);
        mIconLyt.addView(mAppNameTxtV);
        // mLotteryLyt is a FrameLayout, so these four children overlap and are placed only by
        // their own gravity and margins: the name and date block at top-left, the pin and notice
        // block at bottom centre, and the icon column and install button at top-right.
        mLotteryLyt.addView(mNameDateLyt);
        mLotteryLyt.addView(mPinNoticeLyt);
        mLotteryLyt.addView(mIconLyt);
        // Added after mIconLyt, so the install button is drawn above it. Both sit at the top-right
        // with a top margin of 24, and the button's right margin of 24 places it inside the
        // horizontal span of the 149-wide icon column.
        mLotteryLyt.addView(mAppInstallBtn);
        // The wrapper is vertical, so its height is the sum of the Utils.getSize results for 92,
        // 232 and 79: the top spacer, the ticket and the bottom spacer.
        mLotteryWrapperLyt.addView(getVerticalMargin(92));
        mLotteryWrapperLyt.addView(mLotteryLyt);
        mLotteryWrapperLyt.addView(getVerticalMargin(79));
        // Frame children are drawn in the order they are added: the shelf at the back, then the
        // ticket column over it, then the remove button on top. Because the parent wraps its
        // content, its height comes from its tallest child, the wrapper, while the shelf is pinned
        // to the bottom.
        mParentLyt.addView(mShelfImgV);
        mParentLyt.addView(mLotteryWrapperLyt);
        mParentLyt.addView(mRemoveBtn);
    }

    /**
     * AbsListView.LayoutParams is the type a ListView uses for its rows, so this frame can be
     * returned directly as a list item view, and FILL_PARENT width makes it span the list.
     */
    private FrameLayout getParentLyt() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(layoutParams);

        return frameLayout;
    }

    /**
     * A fixed height of 110 with bottom gravity keeps the shelf image along the bottom edge of the
     * row, behind the ticket.
     */
    private ImageView getShelfImgV() {
        ImageView imageView = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        Utils.getSize(mContext, 110));
        layoutParams.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(layoutParams);

        imageView.setBackgroundDrawable(Utils.getDrawable(mContext,
                "my_ticket_shelf.png"));

        return imageView;
    }

    /**
     * Centres the fixed-width ticket horizontally within the full row width.
     */
    private LinearLayout getLotteryWrapperLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        return linearLayout;
    }

    /**
     * An empty View that only takes up vertical space above or below the ticket. A new one is made
     * on each call, since buildLayout adds two of them.
     */
    private View getVerticalMargin(int height) {
        View view = new View(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        Utils.getSize(mContext, height));
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * The fixed 580 by 232 size means the ticket artwork, and the positions of everything inside
     * it, do not depend on the text it shows.
     */
    private FrameLayout getLotteryLyt() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(Utils.getSize(mContext, 580),
                        Utils.getSize(mContext, 232));
        frameLayout.setLayoutParams(layoutParams);

        frameLayout.setBackgroundDrawable(Utils.getDrawable(mContext,
                "win_ticket.png"));

        return frameLayout;
    }

    /**
     * No gravity is set, so the block sits at the frame's top-left and is positioned by its left
     * margin of 80 and top margin of 35.
     */
    private LinearLayout getNameDateLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.getSize(mContext, 80),
                Utils.getSize(mContext, 35), 0,
                Utils.getSize(mContext, 34));
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        return linearLayout;
    }

    /**
     * Bottom gravity lines up the size-25 label and the size-29 bold value along their lower edges
     * instead of their tops.
     */
    private LinearLayout getUpperTextLineLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.BOTTOM);

        return linearLayout;
    }

    /**
     * No text is set here, so the labels for name, win date and issue date all start empty.
     */
    private TextView getUpperTitleTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(Color.BLACK);
        textView.setTextSize(Utils.getFontSize(mContext, 25));

        return textView;
    }

    /**
     * Bold at size 29, larger than the size-25 label beside it.
     */
    private TextView getUpperCntntTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(Color.BLACK);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(Utils.getFontSize(mContext, 29));

        return textView;
    }

    /**
     * Bottom plus horizontal-centre gravity anchors the pin row and the notice to the lower middle
     * of the ticket, and its own gravity centres both children horizontally inside it.
     */
    private LinearLayout getUnderTextLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        return linearLayout;
    }

    /**
     * A fixed 524 by 37 band with a solid background colour, narrower than the 580-wide ticket.
     * CENTER gravity keeps the label and value centred in the band whatever the length of the
     * value.
     */
    private LinearLayout getUnderTextLineLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(Utils.getSize(mContext, 524),
                        Utils.getSize(mContext, 37));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.parseColor("#fed3a9"));

        return linearLayout;
    }

    /**
     * Unlike the upper labels, this one gets its fixed label text here, so only the value beside
     * it needs filling.
     */
    private TextView getUnderTitleTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(Color.BLACK);
        textView.setTextSize(Utils.getFontSize(mContext, 25));
        textView.setText("핀번호 : ");

        return textView;
    }

    private TextView getUnderCntntTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(Color.BLACK);
        textView.setTextSize(Utils.getFontSize(mContext, 25));

        return textView;
    }

    /**
     * Smaller, size-20 text that sits below the pin band; no text is set here.
     */
    private TextView getNoticeTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(Color.BLACK);
        textView.setTextSize(Utils.getFontSize(mContext, 20));

        return textView;
    }

    /**
     * The width is fixed at 149 so the app name below the icon has a bounded width to truncate
     * against. The column hugs the ticket's top-right with a top margin of 24 and no side margin.
     */
    private LinearLayout getIconLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(Utils.getSize(mContext, 149),
                        LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.topMargin = Utils.getSize(mContext, 24);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        return linearLayout;
    }

    /**
     * Square, 71 by 71; no image is set here.
     */
    private ImageView getIconImgV() {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(Utils.getSize(mContext, 71),
                        Utils.getSize(mContext, 71));
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    /**
     * Single line with an end ellipsis, so a name wider than the 149 column is cut short with an
     * ellipsis instead of wrapping and making the column taller.
     */
    private TextView getAppNameTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTextSize(Utils.getFontSize(mContext, 20));
        textView.setTextColor(Color.BLACK);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }

    /**
     * Placed directly in the ticket frame rather than in the icon column, at the top-right with
     * margins of 24 on the top and right.
     */
    private Button getAppInstallBtn() {
        Button button = new Button(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(Utils.getSize(mContext, 96),
                        Utils.getSize(mContext, 120));
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.topMargin = Utils.getSize(mContext, 24);
        layoutParams.rightMargin = Utils.getSize(mContext, 24);
        button.setLayoutParams(layoutParams);

        button.setBackgroundDrawable(Utils.getDrawable(mContext,
                "win_market_button.png"));

        return button;
    }

    /**
     * One margin value of 16 serves both bottom and right, placing the 46 by 59 button in the
     * row's bottom-right corner, over the shelf.
     */
    private Button getRemoveBtn() {
        Button button = new Button(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(Utils.getSize(mContext, 46),
                        Utils.getSize(mContext, 59));
        int removeBtnMargin = Utils.getSize(mContext, 16);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = removeBtnMargin;
        layoutParams.rightMargin = removeBtnMargin;
        button.setLayoutParams(layoutParams);

        button.setBackgroundDrawable(Utils.getDrawable(mContext,
                "win_trash_button.png"));

        return button;
    }
}
