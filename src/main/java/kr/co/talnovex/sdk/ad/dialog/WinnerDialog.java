/*
 * Shows a list of winners in a dimmed full-screen dialog tied to an AdAct, which serves as both
 * the context and the data source. onCreate builds a WinnerDialogLyt, sets its parentLyt as the
 * content, and fills its winnerLstV with a WinnerDialogAdapter over mAdAct.getWinners(), read once
 * when the dialog is created.
 */
package kr.co.talnovex.sdk.ad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import kr.co.talnovex.sdk.ad.AdAct;
import kr.co.talnovex.sdk.ad.adapter.WinnerDialogAdapter;
import kr.co.talnovex.sdk.ad.layout.WinnerDialogLyt;

public class WinnerDialog extends Dialog {

	private AdAct mAdAct;
	private WinnerDialogLyt mLayout;

	public WinnerDialog(AdAct adAct) {
		super(adAct, android.R.style.Theme_Translucent_NoTitleBar);
		mAdAct = adAct;
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.6f;
		getWindow().setAttributes(lpWindow);

		mLayout = new WinnerDialogLyt(mAdAct);

		setContentView(mLayout.parentLyt);

		mLayout.winnerLstV.setAdapter(new WinnerDialogAdapter(mAdAct,
				mAdAct.getWinners()));
	}

}
