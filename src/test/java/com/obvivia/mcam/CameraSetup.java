/*
 * Test helpers that play the device around the camera code: install registers two cameras with
 * their parameters and must run before any Activity opens one, surfaceUp and surfaceDown fire the
 * SurfaceHolder callbacks a device would, feed pushes frames built by frame, and idleUntil runs
 * the main looper until a condition holds. Everything goes through Robolectric's shadows of
 * Camera, SurfaceView and the main looper; nothing is kept here but the frame size.
 */
package com.obvivia.mcam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Callable;

/**
 * The camera device under Robolectric (the host's part, not a test): a back camera (id 0) and a
 * front camera (id 1) whose parameters list colour effects, white balances, a zoom range and an
 * exposure range; the CAMERA permission granted; the SurfaceView surface callbacks fired; NV21
 * preview frames delivered and autofocus answered.
 */
public class CameraSetup {
	public static final int W = 640, H = 480; // Robolectric's largest preview size

	/** Installs both cameras and grants CAMERA. Call before the Activity starts. */
	public static void install() {
		// Clearing first keeps camera infos from an earlier install in the same run out of the
		// list.
		ShadowCamera.clearCameraInfo();
		camera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90, "30", "-4", "4", "none,mono,negative,sepia,aqua,posterize",
				"auto,daylight,cloudy-daylight,fluorescent,incandescent", "off,auto,on,torch");
		// The front camera offers fewer effects and white balances and only flash off, so a test
		// can tell which camera's values the app reads; its orientation is 270 against the back's
		// 90, and the tests expect its photos mirrored.
		camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270, "10", "-2", "2", "none,mono,sepia", "auto,daylight,fluorescent", "off");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	private static void camera(int id, int facing, int orientation, String maxZoom, String minExp, String maxExp, String effects, String whites,
			String flashes) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
		Camera c = Camera.open(id); // the parameters set here come back on every open of this id
		Camera.Parameters p = c.getParameters();
		p.set("zoom-supported", "true");
		p.set("max-zoom", maxZoom);
		p.set("zoom", "0");
		p.set("min-exposure-compensation", minExp);
		p.set("max-exposure-compensation", maxExp);
		p.set("exposure-compensation-step", "0.5");
		p.set("exposure-compensation", "0");
		p.set("effect-values", effects);
		p.set("effect", "none");
		p.set("whitebalance-values", whites);
		p.set("whitebalance", "auto");
		p.set("flash-mode-values", flashes);
		p.set("flash-mode", "off");
		c.setParameters(p);
		// Released so this open is not still held when the app opens the same id.
		c.release();
	}

	/** Fires surfaceCreated and surfaceChanged, as a device does once the view is laid out. */
	public static void surfaceUp(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceCreated(holder);
		// The size sent is the view's current width and height, so a view not yet laid out reports
		// 0 x 0.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	/** Fires surfaceDestroyed, as a device does when the view leaves the window. */
	public static void surfaceDown(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceDestroyed(holder);
	}

	/** An NV21 frame of W x H, bright on its left half and dark on its right, grey chroma. */
	public static byte[] frame() {
		// 640 x 480 gives 307200 luma bytes then 153600 chroma bytes, 460800 in all; every chroma
		// byte is 128, and a luma byte is 235 when its column i % W is below 320, else 16.
		byte[] f = new byte[W * H * 3 / 2];
		for (int i = 0; i < f.length; i++)
			f[i] = (byte)(i >= W * H ? 128 : i % W < W / 2 ? 235 : 16);
		return f;
	}

	/** Delivers n preview frames to the camera, answering each autofocus request at once. */
	public static void feed(Camera camera, int n) {
		// One frame array serves all n deliveries.
		byte[] f = frame();
		for (int i = 0; i < n; i++) {
			shadowOf(camera).invokePreviewCallback(f);
			// A pending autofocus is answered as a success right after the frame, so code waiting
			// on focus moves on within the same call.
			if (shadowOf(camera).hasRequestedAutoFocus()) shadowOf(camera).invokeAutoFocusCallback(true, camera);
		}
	}

	/** Runs the main looper until done holds (work of background threads posts back to it), at most 20 s. */
	public static boolean idleUntil(Callable<Boolean> done) throws Exception {
		// 400 rounds with a 50 ms sleep give the 20 s bound; done is checked after each idle, and
		// false comes back only on timeout.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}
}
