package kr.co.talnovex.sdk.ad;

import android.content.Context;
import android.view.View;

// SKELETON: to be written (issue 6)
public class LotteryCoverView extends View {
	public LotteryCoverView(Context context) { super(context); }
	public void reDraw() {}
}
