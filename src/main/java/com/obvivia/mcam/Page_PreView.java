/*
 * Shows the photo saved at CameraView.fullPath full screen, with one OK button. When the intent
 * carries a "b" bundle, OK sets a RESULT_OK with the photo's file Uri on MainActivity.ac and
 * finishes it, then finishes this screen too. Closing the screen in any way clears MainActivity's
 * touch gate.
 */
package com.obvivia.mcam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photo just saved (CameraView.fullPath). When extra "b" holds MainActivity's launch
 * extras (another app started it), OK hands the photo's Uri back to that caller and closes both;
 * otherwise OK or Back just returns, and MainActivity may shoot again.
 */
public class Page_PreView extends Activity {
	ImageView iv_photo;
	Button bt_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// b is null when the intent has no "b" extra. In that case OK only closes this screen.
		final Bundle b = getIntent().getBundleExtra("b");
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		iv_photo = new ImageView(this);
		iv_photo.setImageBitmap(BitmapFactory.decodeFile(CameraView.fullPath));
		root.addView(iv_photo, new FrameLayout.LayoutParams(-1, -1));
		bt_ok = new Button(this);
		bt_ok.setText("OK");
		bt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (b != null) {
					// The result goes on MainActivity.ac, not on this activity, because that is
					// the activity whose caller waits for the photo.
					MainActivity.ac.setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(CameraView.fullPath))));
					MainActivity.ac.finish();
				}
				finish();
			}
		});
		root.addView(bt_ok, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		// Whether OK or Back closed the screen, the camera screen accepts preview touches again.
		MainActivity.fTouch = true;
		super.onDestroy();
	}
}
