/*
 * Drives MainActivity as a user would and checks the photos it writes to external storage. Each
 * test installs the cameras, starts the Activity with start, which also brings up the camera
 * view's surface, then clicks its controls and feeds frames through CameraSetup.feed, since frames
 * are what let a shot complete here. Saved files are counted by photos and their orientation
 * checked by assertRotated, both shared with OtherCameraScreensTest. What ends after feed returns,
 * such as thumbnails, progress dialogs and burst ends, is awaited with CameraSetup.idleUntil.
 */
package com.obvivia.mcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity act;

	@Before
	public void setUp() {
		// Fresh cameras for every test, before start() creates the Activity.
		CameraSetup.install();
	}

	MainActivity start(Intent intent) {
		act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// MainActivity.cameraView is static, so it is read after setup, once it belongs to this
		// Activity.
		CameraSetup.surfaceUp(MainActivity.cameraView);
		return act;
	}

	static File[] photos() {
		File[] fs = new File(Environment.getExternalStorageDirectory(), MainActivity.ALLPATH).listFiles();
		// listFiles gives null when the folder is missing or is a plain file, as in the
		// save-failure tests, so both count as 0 photos.
		return fs == null ? new File[0] : fs;
	}

	/** Saved photos are portrait; the left half of the frame lands on top (back) or bottom (front, mirrored). */
	static void assertRotated(File jpg, boolean mirrored) {
		Bitmap b = BitmapFactory.decodeFile(jpg.getPath());
		// Width H and height W: the 640 x 480 frame is saved turned to 480 x 640.
		assertEquals(CameraSetup.H, b.getWidth());
		assertEquals(CameraSetup.W, b.getHeight());
		// The middle column is sampled a quarter and three quarters down; red above 200 or below
		// 50 tells the bright half from the dark while leaving room for JPEG and colour
		// conversion.
		int top = Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() / 4)), bottom = Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() * 3 / 4));
		assertTrue(top + " " + bottom, mirrored ? bottom > 200 && top < 50 : top > 200 && bottom < 50);
	}

	@Test
	public void touchSavesOneRotatedPhotoAndShowsItsThumbnail() throws Exception {
		start(null);
		// fitPreview() fits the 480x640 preview into the 320x470 screen
		assertEquals(320, MainActivity.cameraView.getLayoutParams().width);
		// 426 is 640 x 320 / 480 = 426.67 rounded down; width is the side that limits, and 426
		// fits within the 470.
		assertEquals(426, MainActivity.cameraView.getLayoutParams().height);
		act.fr_preview.performClick();
		CameraSetup.feed(CameraView.camera, 3);
		// The photo is on disk as soon as feed returns; only the thumbnail needs the looper.
		assertEquals(1, photos().length);
		assertRotated(photos()[0], false);
		assertTrue(CameraSetup.idleUntil(() -> MainActivity.iv_thumb.getDrawable() != null));
		// An eighth of the photo's 480 width: 60.
		assertEquals(CameraSetup.H / 8, ((BitmapDrawable)MainActivity.iv_thumb.getDrawable()).getBitmap().getWidth());
		assertTrue(MainActivity.fTouch);
		// Under default preferences a touch shot starts no other Activity, unlike with cb_camera
		// "0" below.
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void burstsOfFiveAndTenSaveFiveAndTenPhotos() throws Exception {
		start(null);
		// Burst is chosen once; each round then picks its length and shoots.
		act.rb_burst.performClick();
		int saved = 0;
		for (int n : new int[] { 5, 10 }) {
			(n == 5 ? act.rb_5 : act.rb_10).performClick();
			act.fr_preview.performClick();
			// 4n + 1 frames per burst: 21 for five shots, 41 for ten.
			CameraSetup.feed(CameraView.camera, 4 * n + 1);
			// The progress dialog is still up when feed returns; it closes only after the saves
			// finish.
			ProgressDialog pro = (ProgressDialog)ShadowDialog.getLatestDialog();
			assertTrue(pro.isShowing());
			saved += n;
			// The count runs on across rounds because the first burst's photos stay in the folder:
			// 5, then 15.
			final int want = saved;
			assertTrue(CameraSetup.idleUntil(() -> !pro.isShowing() && photos().length == want));
			assertEquals("All photos are saved.", ShadowToast.getTextOfLatestToast());
			// Outside black mode the burst leaves RadioPos at 2, still Burst, which is why Burst
			// can be shot again without being chosen again.
			assertEquals(2, MainActivity.RadioPos);
			assertTrue(MainActivity.fTouch);
			ShadowToast.reset();
		}
	}

	@Test
	public void blackModeBurstGreysThenBlackensAndReturnsToSingle() throws Exception {
		start(null);
		act.cb_black.performClick();
		act.rb_burst.performClick();
		act.fr_preview.performClick();
		CameraSetup.feed(CameraView.camera, 2);
		// After two frames the background holds the grey; after the five shots it is black.
		assertEquals(0xff3E3E3E, ((ColorDrawable)MainActivity.fr_bg.getBackground()).getColor());
		CameraSetup.feed(CameraView.camera, 20);
		assertTrue(CameraSetup.idleUntil(() -> MainActivity.RadioPos == 1));
		assertEquals(Color.BLACK, ((ColorDrawable)MainActivity.fr_bg.getBackground()).getColor());
		assertEquals(5, photos().length);
		// Black mode ends its burst with no progress dialog and no toast.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());

		// the mode control shows Single too, so Burst can be chosen again
		assertTrue(MainActivity.rb_single.isChecked());
		act.rb_burst.performClick();
		act.rb_10.performClick();
		act.fr_preview.performClick();
		// 41 frames for the ten-shot burst end with 5 + 10 = 15 photos and the mode back at
		// Single.
		CameraSetup.feed(CameraView.camera, 41);
		assertTrue(CameraSetup.idleUntil(() -> photos().length == 15 && MainActivity.RadioPos == 1));
	}

	@Test
	public void savesThatFailEndTheBurstOrTheTouchAndAreNotRetried() throws Exception {
		start(null);
		File blocker = new File(Environment.getExternalStorageDirectory(), MainActivity.ALLPATH);
		assertTrue(blocker.createNewFile()); // a file where the photo folder goes: every save fails
		act.cb_black.performClick();
		act.rb_burst.performClick();
		act.fr_preview.performClick();
		// 22 frames, the count that completes a five-shot black burst above.
		CameraSetup.feed(CameraView.camera, 22);
		assertTrue(CameraSetup.idleUntil(() -> MainActivity.RadioPos == 1 && MainActivity.fTouch));

		act.fr_preview.performClick();
		CameraSetup.feed(CameraView.camera, 3);
		// fTouch is true again once the failed touch shot has ended.
		assertTrue(MainActivity.fTouch);
		assertTrue(blocker.delete());
		// Frames after the folder is usable again save nothing: the failed shot is not retried,
		// and only a new touch shoots.
		CameraSetup.feed(CameraView.camera, 3);
		assertEquals(0, photos().length);
		act.fr_preview.performClick();
		CameraSetup.feed(CameraView.camera, 3);
		assertEquals(1, photos().length);
	}

	@Test
	public void timerCountsDownThenShoots() throws Exception {
		start(null);
		act.rb_timer.performClick();
		act.fr_preview.performClick();
		// The countdown starts at 3, and frames fed during it save nothing.
		assertEquals("3", MainActivity.bt_timer.getText().toString());
		CameraSetup.feed(CameraView.camera, 3);
		assertEquals(0, photos().length);
		for (int i = 0; i < 3; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// TimerFlag is set when the countdown ends and cleared by the shot that follows.
		assertTrue(MainActivity.TimerFlag);
		CameraSetup.feed(CameraView.camera, 3);
		assertEquals(1, photos().length);
		assertFalse(MainActivity.TimerFlag);
	}

	@Test
	public void zoomExposureEffectAndWhiteBalanceReachTheCamera() {
		start(null);
		Camera.Parameters p = CameraView.camera.getParameters();
		// 30 is the back camera's max-zoom from CameraSetup, and progress 12 reaches the camera as
		// zoom 12.
		assertEquals(30, MainActivity.seekbar.getMax());
		MainActivity.seekbar.setProgress(12);
		assertEquals(12, p.getZoom());
		// The bar spans the -4..4 exposure range as 0..8, so progress 1 gives 1 + (-4) = -3.
		assertEquals(8, MainActivity.seekbar_bright.getMax());
		MainActivity.seekbar_bright.setProgress(1);
		assertEquals(-3, p.getExposureCompensation());

		act.bt_effect.performClick();
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// "None", then the camera's effects the app has labels for, in its own order
		assertEquals(6, items.getCount());
		// Aqua at position 1 shows the list follows the app's order, not the camera's, where aqua
		// is fifth.
		assertEquals("Aqua", items.getItemAtPosition(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("posterize", p.getColorEffect());
		assertEquals(3, MainActivity._EffectCount);

		act.bt_white.performClick();
		assertEquals("Cloudy daylight", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("daylight", p.getWhiteBalance());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("auto", p.getWhiteBalance());
		assertEquals(-1, MainActivity._EffectWhite);
	}

	@Test
	public void switchOpensTheFrontCameraMirrored() {
		start(null);
		CameraView back = MainActivity.cameraView;
		act.bt_switch.performClick();
		// Surfaces go down and up in the device's order: the old view's first, then the new one's.
		CameraSetup.surfaceDown(back);
		CameraSetup.surfaceUp(MainActivity.cameraView);
		assertEquals(1, MainActivity._cameraStat);
		assertEquals(1, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId());
		// 10 is the front camera's max-zoom, so the zoom bar is rebuilt from the camera now open.
		assertEquals(10, MainActivity.seekbar.getMax());
		act.fr_preview.performClick();
		CameraSetup.feed(CameraView.camera, 3);
		assertRotated(photos()[0], true);
	}

	@Test
	public void switchingBackAndForthGivesNoCameraAnotherCamerasEffectOrWhiteBalance() {
		start(null);
		act.bt_effect.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Mono
		act.bt_white.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // Incandescent
		// Two switches, to the front and then back; each must start at none and auto, not at the
		// Mono and Incandescent chosen on the back.
		for (int i = 0; i < 2; i++) {
			CameraView old = MainActivity.cameraView;
			act.bt_switch.performClick();
			CameraSetup.surfaceDown(old);
			CameraSetup.surfaceUp(MainActivity.cameraView);
			assertEquals("none", CameraView.parameters.getColorEffect());
			assertEquals("auto", CameraView.parameters.getWhiteBalance());
			act.bt_effect.performClick(); // the open camera's effects: front none, mono, sepia
			assertEquals(i == 0 ? 3 : 6, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		}
	}

	@Test
	public void flashIsOnForAShotAndOffAfter() {
		start(null);
		act.cb_flash.performClick();
		act.fr_preview.performClick();
		Camera.Parameters p = CameraView.camera.getParameters();
		// Torch from the touch until the shot is saved, then off.
		assertEquals("torch", p.getFlashMode());
		CameraSetup.feed(CameraView.camera, 3);
		assertEquals(1, photos().length);
		assertEquals("off", p.getFlashMode());
	}

	@Test
	public void previewPageOpensOnThePhotoAndHandsItsUriToACaller() {
		// With cb_camera set to "0" a touch shot opens Page_PreView; under the defaults of the
		// first test nothing is started.
		RuntimeEnvironment.getApplication().getSharedPreferences(Show_MySharePreferences.PREF_NAME, 0).edit().putString("cb_camera", "0").commit();
		start(null);
		act.fr_preview.performClick();
		CameraSetup.feed(CameraView.camera, 3);
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Page_PreView.class.getName(), it.getComponent().getClassName());
		ActivityController<Page_PreView> c = Robolectric.buildActivity(Page_PreView.class, it).setup();
		// The page shows the saved photo at its full portrait height of 640.
		assertEquals(CameraSetup.W, ((BitmapDrawable)c.get().iv_photo.getDrawable()).getBitmap().getHeight());
		// fTouch stays false while the page is up and turns true only once it is destroyed.
		assertFalse(MainActivity.fTouch);
		c.get().onBackPressed();
		c.pause().stop().destroy();
		assertTrue(MainActivity.fTouch);
		assertFalse(act.isFinishing());

		// started by another app (with extras): always opens, and OK answers the caller
		MainActivity main = start(new Intent().putExtra("output", "x"));
		main.fr_preview.performClick();
		CameraSetup.feed(CameraView.camera, 3);
		Page_PreView page = Robolectric.buildActivity(Page_PreView.class, shadowOf(main).getNextStartedActivity()).setup().get();
		page.bt_ok.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		// The result carries the file Uri of the shot, taken from CameraView.fullPath.
		assertEquals(Uri.fromFile(new File(CameraView.fullPath)), shadowOf(main).getResultIntent().getData());
		// OK finishes both the page and MainActivity.
		assertTrue(main.isFinishing());
		assertTrue(page.isFinishing());
	}
}
