package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// SKELETON: to be written (issue 6)
public class AdActLyt extends LinearLayout {
	public View exitImgV;
	public TextView winnerTxtV;
	public AdActLyt(Context context) { super(context); }
}
