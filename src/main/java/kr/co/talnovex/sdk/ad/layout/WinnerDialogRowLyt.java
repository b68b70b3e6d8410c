/*
 * Builds one row for the winners list: a horizontal container holding a single full-width text
 * view, both exposed as public fields so the text can be filled in.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

public class WinnerDialogRowLyt {
    public LinearLayout parentLyt;
    public TextView winnerTxtV;

    private Context mContext;

    public WinnerDialogRowLyt(Context context) {
        mContext = context;
        setupWidget();
        buildLayout();
    }

    private void setupWidget() {
        parentLyt = getParentLyt();
        winnerTxtV = getWinnerTxtV();
    }

    private void buildLayout() {
        parentLyt.addView(winnerTxtV);
    }

    /**
     * AbsListView.LayoutParams lets this container be returned directly as a ListView row.
     */
    private LinearLayout getParentLyt() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        return linearLayout;
    }

    /**
     * Padding of 30 on every side sets the spacing around each entry, and setSingleLine keeps each
     * winner entry to one line, so rows of the same font size have the same height.
     */
    private TextView getWinnerTxtV() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        int padding = Utils.getSize(mContext, 30);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(Utils.getFontSize(mContext, 30));
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine();

        return textView;
    }
}
