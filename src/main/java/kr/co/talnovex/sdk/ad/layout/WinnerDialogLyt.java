/*
 * Builds, in code, the content of a winners dialog: a fixed-height title bar with a centred logo
 * and heading image, above a white list that fills the remaining height. The constructor creates
 * the widgets and then nests them, so the fields that buildLayout uses are ready once it returns.
 * No adapter or click handling is set up here.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import kr.co.talnovex.sdk.ad.common.Utils;

public class WinnerDialogLyt {
    public LinearLayout parentLyt;
    public FrameLayout titleBarLyt;
    public LinearLayout titleLyt;
    public ImageView logoImgV;
    public ImageView titleImgV;
    public ImageView exitImgV;
    public ListView winnerLstV;

    private Context mContext;

    public WinnerDialogLyt(Context context) {
        mContext = context;
        setupWidget();
        buildLayout();
    }

    private void setupWidget() {
        parentLyt = getParentLyt();
        titleBarLyt = getTitleBarLyt();
        titleLyt = getTitleLyt();
        logoImgV = getLogoImgV();
        titleImgV = getTitleImgV();
        winnerLstV = getWinnerLstV();
    }

    /**
     * The logo and title go side by side into the centred title row, which sits alone in the title
     * bar frame; the list follows the bar in the vertical parent.
     */
    private void buildLayout() {
        titleLyt.addView(logoImgV);
        titleLyt.addView(titleImgV);
        titleBarLyt.addView(titleLyt);

        parentLyt.addView(titleBarLyt);
        parentLyt.addView(winnerLstV);
    }

    private LinearLayout getParentLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        return linearLayout;
    }

    /**
     * The height is fixed at 90, and padding of 26 on the left and right keeps the centred title
     * row that far in from each edge of the background image.
     */
    private FrameLayout getTitleBarLyt() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        Utils.getSize(mContext, 90));
        int padding = Utils.getSize(mContext, 26);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setPadding(padding, 0, padding, 0);

        frameLayout.setBackgroundDrawable(Utils.getDrawable(mContext, "title_bg.png"));

        return frameLayout;
    }

    /**
     * Centre gravity inside the title bar frame keeps the logo and title pair centred both
     * horizontally and vertically, whatever their combined width.
     */
    private LinearLayout getTitleLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        return linearLayout;
    }

    /**
     * Fixed at 188 by 44, with a right margin of 18 separating it from the title image.
     */
    private ImageView getLogoImgV() {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(Utils.getSize(mContext, 188),
                        Utils.getSize(mContext, 44));
        layoutParams.rightMargin = Utils.getSize(mContext, 18);
        imageView.setLayoutParams(layoutParams);

        imageView.setBackgroundDrawable(Utils.getDrawable(mContext, "title_logo.png"));

        return imageView;
    }

    /**
     * Fixed at 200 by 50, with its own right margin of 18, which counts toward the width of the
     * centred row.
     */
    private ImageView getTitleImgV() {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(Utils.getSize(mContext, 200),
                        Utils.getSize(mContext, 50));
        layoutParams.rightMargin = Utils.getSize(mContext, 18);
        imageView.setLayoutParams(layoutParams);

        imageView.setBackgroundDrawable(Utils.getDrawable(mContext,
                "congratulation.png"));

        return imageView;
    }

    /**
     * Height 0 with weight 1 gives the list all the height left below the 90-high title bar, so
     * the bar stays in view however many rows the list holds.
     */
    private ListView getWinnerLstV() {
        ListView listView = new ListView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        0, 1);
        listView.setLayoutParams(layoutParams);

        listView.setBackgroundColor(Color.WHITE);

        return listView;
    }
}
