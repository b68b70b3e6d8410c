/*
 * Shows a live camera preview on a SurfaceView and saves preview frames as JPEG files, either one
 * per touch or as a five-frame burst. surfaceCreated opens a back or front camera, picks the
 * largest preview size and attaches previewCallback, and surfaceDestroyed releases the camera.
 * Each frame is checked against static flags in Page_Custom (RadioPos, StartFlag, isTouch) and the
 * focus flags set by cAuto. Focus is therefore requested on one frame and the save happens on a
 * later one. Burst frames are gathered in the static arr and written by Thread_ImgArr on its own
 * thread, which then posts UI resets back through handler.
 */
package com.obvivia.mcam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CameraView2 extends SurfaceView implements SurfaceHolder.Callback,
		PictureCallback {

	/**
	 * Static, so the open camera and its parameters are shared by every instance, by cAuto and by
	 * the burst thread; null whenever no camera is open.
	 */
	public static Camera camera;

	public static Camera.Parameters parameters;
	private SurfaceHolder holder;
	private Context context;
	private int width;
	private int cameraMode;
	/**
	 * autoFlag gates the single-shot save and bStart_auto gates burst collection; cAuto sets each
	 * once focus completes.
	 */
	public static boolean autoFlag = false;
	public static boolean bStart_auto = false;

	private static final int IMAGE_WIDTH = 1600;

	private static final int IMAGE_HEIGHT = 1200;

	/**
	 * Applied to each saved bitmap, since saved frames are not turned by setDisplayOrientation: a
	 * 90 degree turn for the back camera, or a horizontal mirror then the turn for the front
	 * camera.
	 */
	private Matrix rotationMatrix = new Matrix();

	private boolean vibeFlag = false;
	private boolean endToast = false;

	String TodayDate;
	public String fullPath;
	public static Bitmap bit;

	/**
	 * Runs when a focus request finishes, whatever success is: in single mode (RadioPos 1) it
	 * allows the save and re-arms mayFocus, in burst mode (RadioPos 2) it starts frame collection.
	 */
	static Camera.AutoFocusCallback cAuto = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (Page_Custom.RadioPos == 1) {
				autoFlag = true;
				mayFocus = true;
			} else if (Page_Custom.RadioPos == 2) {
				bStart_auto = true;
				mayFocusBurst = true;
			}
		}
	};
	/**
	 * These keep autoFocus from being requested again on every frame while a focus is pending.
	 */
	public static boolean mayFocus = true;
	public static boolean mayFocusBurst = true;
	Vibrator vibe;
	Show_MySharePreferences shared;
	/**
	 * In a burst only every imgSpeed-th frame is kept; with 4, frames 4, 8, 12, 16 and 20 after
	 * focus are stored.
	 */
	int imgSpeed = 4;

	public CameraView2(Context context, int cameraMode, int width) {
		super(context);
		this.context = context;
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		shared = new Show_MySharePreferences(context);
		// The flags are static, so they are reset here or they would carry over from an earlier
		// view.
		autoFlag = false;
		bStart_auto = false;

		mayFocus = true;
		mayFocusBurst = true;
					
		vibe = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
		// Only a stored "0" turns vibration off; the default "-1" or any other value leaves it on.
		if (shared.getValue("vibrate_mode", "-1").equals("0")) {
			vibeFlag = false;
		} else {
			vibeFlag = true;
		}
		// Here the test is reversed: the save toast is shown only when the stored value is "0".
		if (shared.getValue("camera_save", "-1").equals("0")) {
			endToast = true;
		} else {
			endToast = false;
		}
		this.width = width;
		this.cameraMode = cameraMode;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera != null) {
			camera.startPreview();
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			CameraInfo info = new CameraInfo();
			int cameraCount = Camera.getNumberOfCameras();

			// cameraMode 1 always takes the first back camera; otherwise Page_Custom._cameraStat
			// picks front (1) or back (0).
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, info);
				// back or front camera

				if (this.cameraMode == 1) {
					if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
						camera = Camera.open(i);
						rotationMatrix.setRotate(90);
						break;
					}
				} else {
					if (info.facing == CameraInfo.CAMERA_FACING_FRONT
							&& Page_Custom._cameraStat == 1) {
						camera = Camera.open(i);
						rotationMatrix.setScale(-1, 1);
						rotationMatrix.postRotate(90);
						break;
					}
					if (info.facing == CameraInfo.CAMERA_FACING_BACK
							&& Page_Custom._cameraStat == 0) {
						camera = Camera.open(i);
						rotationMatrix.setRotate(90);
						break;
					}
				}
			}

			// The static parameters copy is read later by both save paths for the preview size and
			// format.
			parameters = camera.getParameters();
			configurePreviewSize();
			camera.setParameters(parameters);

			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(previewCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is removed before stopping so no frame reaches previewCallback for a
			// released camera; nulling camera makes surfaceChanged skip its restart.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
	}

	/**
	 * Picks the size whose height is closest to h among sizes within 0.05 of the w/h ratio, else
	 * the closest height at any ratio. With 1600x1200 (ratio 1.333), 1920x1080 is skipped (1.78),
	 * 1280x960 differs by 240 and 1600x1200 by 0, so 1600x1200 wins.
	 */
	private android.hardware.Camera.Size getOptimalPreviewSize(
			List<android.hardware.Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		android.hardware.Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		for (android.hardware.Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (android.hardware.Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Bubble-sorts by swapping width and height inside the returned Size objects, by width then
	 * height, descending; 640x480, 1280x720, 1280x960 becomes 1280x960, 1280x720, 640x480, and
	 * 1280x960 becomes the preview size.
	 */
	void configurePreviewSize() {
		parameters = camera.getParameters();
		List<Size> sizes = parameters.getSupportedPictureSizes();
		getOptimalPreviewSize(sizes, IMAGE_WIDTH, IMAGE_HEIGHT);

		List<android.hardware.Camera.Size> previewSizeList = parameters
				.getSupportedPreviewSizes();

		int[] imsi_w = new int[2];

		// sort preview sizes by width, then height, largest first
		for (int i = (previewSizeList.size() - 1); i > 0; i--) {
			for (int j = 0; j < i; j++) {				
				if (previewSizeList.get(j).width < previewSizeList.get(j + 1).width) {
					imsi_w[0] = previewSizeList.get(j + 1).width;
					imsi_w[1] = previewSizeList.get(j + 1).height;
					previewSizeList.get(j + 1).width = previewSizeList.get(j).width;
					previewSizeList.get(j + 1).height = previewSizeList.get(j).height;
					previewSizeList.get(j).width = imsi_w[0];
					previewSizeList.get(j).height = imsi_w[1];
				} else if (previewSizeList.get(j).width == previewSizeList
						.get(j + 1).width) {
					if (previewSizeList.get(j).height <  previewSizeList.get(j + 1).height) {
						imsi_w[0] = previewSizeList.get(j + 1).width;
						imsi_w[1] = previewSizeList.get(j + 1).height;
						previewSizeList.get(j + 1).width = previewSizeList.get(j).width;
						previewSizeList.get(j + 1).height = previewSizeList.get(j).height;
						previewSizeList.get(j).width = imsi_w[0];
						previewSizeList.get(j).height = imsi_w[1];
					}
				}
			}			
		}

		parameters.setPreviewSize(previewSizeList.get(0).width, previewSizeList.get(0).height);
		camera.setParameters(parameters);
	}

	/**
	 * Writes the frames collected in arr to disk off the preview thread, so JPEG encoding does not
	 * stall preview callbacks.
	 */
	class Thread_ImgArr extends Thread {

		@Override
		public void run() {

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (parameters != null) {
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					if (camera != null) {
						camera.setParameters(parameters);
					}
				}				
			});
			String Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String todayDate = null;
			File location = new File(Path + Page_Custom.ALLPATH);
			android.hardware.Camera.Size sz = parameters
					.getPreviewSize();
			// Each frame goes YUV to a quality-100 JPEG in memory, is decoded as RGB_565, rotated
			// and written again as a quality-80 JPEG named by mGetDate; a failing frame is logged
			// and the loop moves on.
			for (byte[] data : arr) {
				try {
					todayDate = mGetDate();
					YuvImage yuvimage = new YuvImage(data,
							parameters.getPreviewFormat(), sz.width,
							sz.height, null);

					FileOutputStream filecon = new FileOutputStream(location
							+ "/" + todayDate + ".jpg");

					ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
					yuvimage.compressToJpeg(new Rect(0, 0,
							yuvimage.getWidth(), yuvimage.getHeight()),
							100, byteArrayBitmapStream);
					// Any bitmap left in the static bit from an earlier frame is recycled first.
					if (bit != null) {
						bit.recycle();
						bit = null;
					}

					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inPreferredConfig = Bitmap.Config.RGB_565;
					
					bit = BitmapFactory.decodeByteArray(
							byteArrayBitmapStream.toByteArray(), 0,
							byteArrayBitmapStream.size(), op);
					
					bit = Bitmap.createBitmap(bit,
							0, 0, yuvimage.getWidth(), yuvimage.getHeight(),
							rotationMatrix, false);
					bit.compress(Bitmap.CompressFormat.JPEG, 80, filecon);
					fullPath = location + "/" + todayDate + ".jpg";
					// The media scanner broadcast makes the new file visible to gallery apps.
					context.sendBroadcast(new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
							Uri.parse("file://" + fullPath)));
					filecon.close();
					byteArrayBitmapStream.close();
					bit.recycle();
					bit = null;
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Drops the frame buffers; a later burst needs arr assigned a list again before frames
			// are added.
			arr = null;
			System.gc();
			// Through handler the UI is made ready for the next capture: touch is allowed again,
			// the black burst background is cleared and the mode returns to single shot.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Page_Custom.fTouch = true;
						bStart_auto = false;

						if (arr != null) {
							arr.clear();
						}
						Page_Custom.ly_bg.setBackgroundColor(0);
						Page_Custom.RadioPos = 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	

			});
		}
	}

	/**
	 * Builds MM-DD@HH-mm-ss-millis with a 24-hour hour: PM adds 12 to HOUR, so noon gives 12 and
	 * midnight 00. At 3:05:09.042 PM on 7 March the result is 03-07@15-05-09-42, as milliseconds
	 * are not padded.
	 */
	String mGetDate() {
		String mNames = "";
		GregorianCalendar mCalendar = new GregorianCalendar();
		if ((mCalendar.get(mCalendar.MONTH) + 1) < 10)
			mNames += "0" + (mCalendar.get(mCalendar.MONTH) + 1);
		else
			mNames += (mCalendar.get(mCalendar.MONTH) + 1);

		if ((mCalendar.get(mCalendar.DATE)) < 10)
			mNames += "-0" + (mCalendar.get(mCalendar.DATE));
		else
			mNames += "-" + (mCalendar.get(mCalendar.DATE));

		// hour
		if (mCalendar.get(mCalendar.AM_PM) == 0) {
			// am
			if ((mCalendar.get(mCalendar.HOUR)) < 10)
				mNames += "@0" + (mCalendar.get(mCalendar.HOUR));
			else
				mNames += "@" + (mCalendar.get(mCalendar.HOUR));
		} else {
			// pm
			mNames += "@" + ((mCalendar.get(mCalendar.HOUR)) + 12);
		}

		// minute
		if ((mCalendar.get(mCalendar.MINUTE)) < 10)
			mNames += "-0" + (mCalendar.get(mCalendar.MINUTE));
		else
			mNames += "-" + (mCalendar.get(mCalendar.MINUTE));

		// second
		if ((mCalendar.get(mCalendar.SECOND)) < 10)
			mNames += "-0" + (mCalendar.get(mCalendar.SECOND));
		else
			mNames += "-" + (mCalendar.get(mCalendar.SECOND));

		mNames += "-" + mCalendar.get(mCalendar.MILLISECOND);
		return mNames;
	}

	public static int imsi_count = 0;

	PreviewCallback previewCallback = new PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] arg0, Camera arg1) {
			try {
				if (Page_Custom.RadioPos == 2) {
					if (Page_Custom.StartFlag) {

						// Frames are ignored until cAuto reports focus, and the focus request is
						// made only once per burst.
						if (bStart_auto == false) {
							if (mayFocusBurst) {
								camera.autoFocus(cAuto);
								mayFocusBurst =false;
							}
							return;
						} else {
							Page_Custom.ly_bg.setBackgroundColor(Color.BLACK);
							frameCount++;
							if (frameCount == imgSpeed) {
								frameCount = 0;
								savedFrameCount++;
								arr.add(arg0);
								// After five stored frames StartFlag and isTouch are cleared so
								// collection stops, and the writer thread starts.
								if (savedFrameCount == 5) {
									savedFrameCount = 0;
									frameCount = 0;
									Page_Custom.StartFlag = false;
									Page_Custom.isTouch = false;
									new Thread_ImgArr().start();
								}
							}
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (Page_Custom.isTouch) {
				try {
					// autoFlag stays true after the first completed focus, so later touches in
					// this view save at once without refocusing.
					if (autoFlag == false) {
						if (mayFocus) {
							camera.autoFocus(cAuto);
							mayFocus = false;
						}
					} else {
						String path = Environment
								.getExternalStorageDirectory().getAbsolutePath();
						File location = new File(path + Page_Custom.ALLPATH);
						if (!location.isDirectory()) {
							location.mkdirs();
						}
						android.hardware.Camera.Size size = parameters
								.getPreviewSize(); // 獲得相機参數
						YuvImage image = new YuvImage(arg0,
								parameters.getPreviewFormat(),
								size.width, size.height, null);
						TodayDate = mGetDate();
						FileOutputStream filecon = new FileOutputStream(
								location + "/" + TodayDate + ".jpg");
						// yuv 轉JPG
						ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
						image.compressToJpeg(new Rect(0, 0,
								image.getWidth(), image.getHeight()), 100,
								byteArrayBitmapStream);

						BitmapFactory.Options op = new BitmapFactory.Options();
						op.inPreferredConfig = Bitmap.Config.RGB_565;

						Bitmap bit = BitmapFactory.decodeByteArray(
								byteArrayBitmapStream.toByteArray(), 0,
								byteArrayBitmapStream.size(), op);

						bit = Bitmap.createBitmap(bit,
								0, 0, image.getWidth(), image.getHeight(),
								rotationMatrix, false);
						// Single shots take their quality from Data_Class, unlike the fixed 80 of
						// burst frames.
						bit.compress(Bitmap.CompressFormat.JPEG,
								Data_Class.getQuality(), filecon);
						byteArrayBitmapStream.flush();
						byteArrayBitmapStream.close();
						filecon.flush();
						filecon.close();
						fullPath = location + "/" + TodayDate + ".jpg";
						context.sendBroadcast(new Intent(
								"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
								Uri.parse("file://" + fullPath)));

						if (vibeFlag) {
							if (vibe != null) {
								vibe.vibrate(50);
							}
						}
						if (endToast) {
							Toast.makeText(context, "SAVE", Toast.LENGTH_SHORT)
									.show();
						}
						if (Page_Custom.RadioPos != 2) {
							Page_Custom.isTouch = false;
						}
						// isTouch is cleared so that one touch saves exactly one picture. A failed
						// save clears it too, so the next touch tries again.
						Page_Custom.fTouch = true;
						Page_Custom.isTouch = false;
						// last_img holds only the file name of the latest single shot, not its
						// folder.
						last_img = TodayDate + ".jpg";
					}
				} catch (Exception e) {
					// On failure the touch is dropped, so the save is not retried on every
					// following frame.
					e.printStackTrace();
					Page_Custom.isTouch = false;
					Page_Custom.fTouch = true;
				}
			}
		}
	};

	Handler handler = new Handler();
	boolean bool = false;
	public static int frameCount = 0;
	public static int savedFrameCount = 0;
	public static ArrayList<byte[]> arr;
	public static String last_img;

}
