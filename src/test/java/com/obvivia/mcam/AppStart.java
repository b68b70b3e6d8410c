/*
 * Runs one screen of the app end to end under Robolectric and leaves a picture of it. start picks
 * the Activity from the activity property, installs CameraSetup's cameras, launches the screen,
 * gives every camera preview a surface and frames, and waits for loading dialogs to close; save
 * then draws the window and its dialogs to target/screens/<name>.png. For Page_PreView it first
 * goes through MainActivity: a touch on the preview and three frames shoot a photo, and the Intent
 * MainActivity starts is replayed.
 */
package com.obvivia.mcam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here (not a test: surefire's default patterns skip
 * it; ./run runs it). It launches the manifest's Activity named by -Dactivity (MainActivity by
 * default) as the launcher would, with the host's parts: the camera device of CameraSetup, its
 * surface callbacks and preview frames, and the ad server stand-in that Maven starts. Page_PreView
 * is reached as the app reaches it: another app starts MainActivity with extras and the user
 * shoots. Then it saves a PNG of the window, with any dialog on it, and prints its path and the
 * texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// The same value names the PNG, so each screen keeps its own file.
		String name = System.getProperty("activity", "MainActivity");
		// The cameras and the CAMERA grant have to exist before setup() runs the Activity's whole
		// start.
		CameraSetup.install();
		Activity activity;
		if (name.equals("Page_PreView")) {
			// The extra makes the start look like one from another app, the case in which
			// MainActivity always opens Page_PreView after a shot.
			Intent caller = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from", "AppStart");
			Activity main = Robolectric.buildActivity(MainActivity.class, caller).setup().get();
			preview(main);
			((View)MainActivity.cameraView.getParent()).performClick();
			CameraSetup.feed(CameraView.camera, 3);
			// The Intent MainActivity started for Page_PreView is replayed as is, so the page gets
			// the same extras it would on a device.
			Intent next = shadowOf(main).getNextStartedActivity();
			activity = Robolectric.buildActivity(Page_PreView.class, next).setup().get();
		}
		else {
			activity = Robolectric.buildActivity(activityClass(name)).setup().get();
			preview(activity);
		}
		// The SDK's screens fill themselves from the server behind a loading dialog.
		CameraSetup.idleUntil(() -> !loading());
		// idleUntil's result is ignored: if a dialog stays up past 20 s, the screen is saved with
		// it showing.
		save(name, activity);
	}

	/**
	 * Matches on the simple-name suffix, so "Page_PreView" finds the class in the app's package;
	 * the first match wins and no match throws IllegalArgumentException.
	 */
	private static Class<? extends Activity> activityClass(String name) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
				PackageManager.GET_ACTIVITIES).activities) {
			if (info.name.endsWith("." + name)) return Class.forName(info.name).asSubclass(Activity.class);
		}
		throw new IllegalArgumentException("No Activity " + name + " in the manifest");
	}

	/** Gives each camera preview its surface and a few frames, as the device does. */
	private static void preview(Activity activity) throws Exception {
		// The whole decor tree is walked, so every SurfaceView on the screen gets a surface, not
		// just the first.
		for (View v : views(activity.getWindow().getDecorView())) {
			if (!(v instanceof SurfaceView)) continue;
			CameraSetup.surfaceUp((SurfaceView)v);
			// Reads a public static field named camera from the view's own class; a SurfaceView
			// class without one makes getField throw NoSuchFieldException and ends the run.
			Camera camera = (Camera)v.getClass().getField("camera").get(null);
			CameraSetup.feed(camera, 3);
			Camera.CameraInfo info = new Camera.CameraInfo();
			// The printed facing is that of the camera opened last, id 0 back or id 1 front as
			// CameraSetup installs them.
			Camera.getCameraInfo(ShadowCamera.getLastOpenedCameraId(), info);
			System.out.println("camera: " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
					+ ", previewing " + shadowOf(camera).isPreviewing());
		}
	}

	private static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing()) return true;
		return false;
	}

	/**
	 * Pre-order, depth first: the root, then each child's subtree in child order, which is also
	 * the order the texts are printed in.
	 */
	private static List<View> views(View v) {
		List<View> all = new ArrayList<View>();
		all.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				all.addAll(views(((ViewGroup)v).getChildAt(i)));
		return all;
	}

	/** Draws the window and the dialogs shown over it into one PNG, and prints the texts on screen. */
	private static void save(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so a dialog larger than the window is
		// clipped.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		List<View> shown = new ArrayList<View>(views(root));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) continue;
			View dv = d.getWindow().getDecorView();
			// Each showing dialog first dims everything drawn so far, then is drawn centred on the
			// window, in the order the shadow lists the shown dialogs.
			canvas.drawColor(0x99000000);
			canvas.save();
			canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
			canvas.restore();
			shown.addAll(views(dv));
		}
		// Resolved against the working directory; mkdirs creates the folder if it is missing, and
		// an earlier PNG of the same name is overwritten.
		File file = new File("target/screens", name + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file);
		// Only views that are shown and hold text are printed, so GONE views, such as a hidden
		// banner, add no lines.
		for (View v : shown)
			if (v instanceof TextView && v.isShown() && ((TextView)v).getText().length() > 0)
				System.out.println("text: " + ((TextView)v).getText());
	}
}
