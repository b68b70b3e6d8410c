/*
 * Reuses Page_Custom's screen and click handling but overrides the three hooks, so the preview is
 * a CameraView3 and burst and focus resets go to CameraView3's statics.
 */
package com.obvivia.mcam;

import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * Host of CameraView3: Page_Custom's screen over CameraView3. The statics CameraView3 reads
 * (RadioPos, StartFlag, ly_bg, ...) are Page_Custom's, as only one of the two screens runs at a
 * time.
 */
public class MainActivityW extends Page_Custom {

	@Override
	SurfaceView newView(int width) {
		return new CameraView3(this, 0, width);
	}

	@Override
	void newBurst() {
		// Gives each new burst a fresh, empty frame list.
		CameraView3.arr = new ArrayList<byte[]>();
	}

	@Override
	void resetFocus() {
		CameraView3.autoFlag = false;
	}
}
