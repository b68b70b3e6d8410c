/*
 * Stand-in for the third-party ad offerwall that the SDK opens with TnkSession.showAdList.
 * The real offerwall is an outside ad service and is not rebuilt: this shows a plain dialog
 * titled with the given title, in place of the offerwall's list of ads.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;

public class TnkSession {

	public static void showAdList(Activity activity, String title) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage("Offerwall stand-in: no ads here.")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
