/*
 * Runs the same four checks on Page_Custom and MainActivityW through one parameterized class. The
 * constructor records which screen is under test, and view, camera and button pick that screen's
 * static fields, so the test bodies name neither screen. setUp installs the cameras, starts the
 * screen and raises its surface; photo counting and orientation checks come from MainActivityTest.
 */
package com.obvivia.mcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

/** Page_Custom (CameraView2) and MainActivityW (CameraView3): the same jobs on each screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OtherCameraScreensTest {
	@ParameterizedRobolectricTestRunner.Parameters
	public static Collection<Object[]> screens() {
		// Each array is one run's constructor arguments, so every test runs once per screen.
		return Arrays.asList(new Object[][] { { Page_Custom.class }, { MainActivityW.class } });
	}

	final Class<? extends Activity> screen;
	final boolean custom;
	Activity act;

	public OtherCameraScreensTest(Class<? extends Activity> screen) {
		this.screen = screen;
		// custom selects Page_Custom's static fields and CameraView2, otherwise MainActivityW's
		// and CameraView3.
		custom = screen == Page_Custom.class;
	}

	@Before
	public void setUp() {
		CameraSetup.install();
		act = Robolectric.buildActivity(screen).setup().get();
		// Every test starts with the surface already up, as on a device after layout.
		CameraSetup.surfaceUp(view());
	}

	SurfaceView view() {
		return custom ? ((Page_Custom)act).cameraView : ((MainActivityW)act).cameraView;
	}

	Camera camera() {
		return custom ? CameraView2.camera : CameraView3.camera;
	}

	Button button(int i) { // 0 burst, 1 switch
		// Child 2 of the camera view's parent holds the buttons, so a change in that child order
		// breaks this lookup.
		return (Button)((ViewGroup)((ViewGroup)view().getParent()).getChildAt(2)).getChildAt(i);
	}

	@Test
	public void touchSavesOneRotatedPhoto() {
		((ViewGroup)view().getParent()).performClick();
		CameraSetup.feed(camera(), 3);
		assertEquals(1, MainActivityTest.photos().length);
		MainActivityTest.assertRotated(MainActivityTest.photos()[0], false);
		assertTrue(custom ? Page_Custom.fTouch : MainActivityW.fTouch);
	}

	@Test
	public void aFailedSaveIsNotRetriedAndTheNextTouchShoots() throws Exception {
		// The blocker sits at Page_Custom.ALLPATH for both screens.
		File blocker = new File(Environment.getExternalStorageDirectory(), Page_Custom.ALLPATH);
		assertTrue(blocker.createNewFile()); // a file where the photo folder goes: the save fails
		((ViewGroup)view().getParent()).performClick();
		CameraSetup.feed(camera(), 3);
		assertTrue(blocker.delete());
		// Frames after the blocker is gone save nothing: the failed shot is not retried, and a new
		// touch is needed.
		CameraSetup.feed(camera(), 3);
		assertEquals(0, MainActivityTest.photos().length);
		((ViewGroup)view().getParent()).performClick();
		CameraSetup.feed(camera(), 3);
		assertEquals(1, MainActivityTest.photos().length);
	}

	@Test
	public void burstSavesFiveAndReturnsToSingle() throws Exception {
		button(0).performClick();
		// The burst button starts at once: RadioPos is 2 with no touch on the preview.
		assertEquals(2, custom ? Page_Custom.RadioPos : MainActivityW.RadioPos);
		CameraSetup.feed(camera(), 2);
		// The same drawable is checked again at the end, so that check holds only if its colour is
		// changed in place.
		ColorDrawable bg = (ColorDrawable)(custom ? Page_Custom.ly_bg : MainActivityW.ly_bg).getBackground();
		assertEquals(0xff000000, bg.getColor());
		// 2 + 20 = 22 frames finish the five-shot burst, as in MainActivityTest's black burst.
		CameraSetup.feed(camera(), 20);
		assertTrue(CameraSetup.idleUntil(() -> (custom ? Page_Custom.RadioPos : MainActivityW.RadioPos) == 1));
		assertEquals(5, MainActivityTest.photos().length);
		assertEquals(0, bg.getColor());
	}

	@Test
	public void switchOpensTheFrontCameraMirrored() {
		SurfaceView back = view();
		button(1).performClick();
		CameraSetup.surfaceDown(back);
		CameraSetup.surfaceUp(view());
		// Id 1 is the front camera that CameraSetup installs.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		((ViewGroup)view().getParent()).performClick();
		CameraSetup.feed(camera(), 3);
		MainActivityTest.assertRotated(MainActivityTest.photos()[0], true);
	}
}
