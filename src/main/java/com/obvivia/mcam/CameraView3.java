/*
 * Shows a camera preview on a SurfaceView and saves preview frames as JPEG files, without using
 * takePicture. surfaceCreated opens the camera whose facing matches MainActivityW._cameraStat,
 * sets the largest preview size and installs previewCallback; surfaceDestroyed releases the
 * camera. In single-shot mode (isTouch set), the callback requests autofocus once, and after cAuto
 * raises autoFlag it converts the next frame from YUV to JPEG, then to a rotated bitmap, then to a
 * file. In burst mode (RadioPos 2 with StartFlag), it keeps every fourth frame in the static arr
 * list until five are held, then Thread_ImgArr writes them and restores single-shot mode on the UI
 * thread. State is shared through static fields and MainActivityW flags.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CameraView3 extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
	
	private static final int IMAGE_WIDTH = 1600;
	private static final int IMAGE_HEIGHT = 1200;

	/**
	 * autoFlag lets the single-shot branch save a frame, and bStart_auto lets the burst branch
	 * start collecting; the constructor resets both, and bStart_auto is cleared again after a
	 * burst is written.
	 */
	public static boolean autoFlag = false, bStart_auto = false;
	// 컬렉트 하기 위한 어레이 리스트
	public static ArrayList<byte[]> arr;
	/**
	 * Used only by Thread_ImgArr, which recycles it before each decode.
	 */
	public static Bitmap bit;
	public static int imsi_count = 0;
	// 연속 촬영 시 프레임 수와 저장한 장 수
	public static int frameCount = 0, savedFrameCount = 0;

	/**
	 * File name of the latest single-shot save: the mGetDate string plus ".jpg".
	 */
	public static String last_img;


	/**
	 * Null until surfaceCreated opens a camera, and null again after surfaceDestroyed releases it.
	 */
	public static Camera camera;
	/**
	 * The callbacks and the burst thread decode raw frames with its preview size and format, so it
	 * must hold the size actually set on the camera.
	 */
	public static Camera.Parameters parameters;
	private SurfaceHolder holder;
	private Context context;
	private int width, count;

	// 자동 초점이 잡히면 현재 모드에 맞는 플래그를 세운다.
	static Camera.AutoFocusCallback cAuto = new Camera.AutoFocusCallback() {
		// The flag is raised whether or not focus succeeded, so a failed focus still lets the next
		// frame be saved.
		public void onAutoFocus(boolean success, Camera camera) {
			if (MainActivityW.RadioPos == 1) {
				autoFlag = true;
				mayFocus = true;
			} else if (MainActivityW.RadioPos == 2) {
				bStart_auto = true;
				mayFocusBurst = true;
			}
		}
	};	

	/**
	 * Set in surfaceCreated and applied to every saved bitmap, because setDisplayOrientation
	 * rotates only the preview, not the frame data.
	 */
	private Matrix rotationMatrix = new Matrix();
	public static boolean mayFocus = true; // 자동으로 포커스가 잡히는 부분에 대한 플래그 값이다.
	/**
	 * Burst counterpart of mayFocus: it is cleared when a burst focus request is sent and set
	 * again by cAuto.
	 */
	public static boolean mayFocusBurst = true;

	private boolean vibeFlag = false, endToast = false;
	Vibrator vibe; // 저장 시 진동에 사용하는 객체
	String TodayDate; // 자신의 날짜를 저장하는 곳
	public String fullPath; // 해당 이미지의 주소를 공급한다.
	
	// 연속 촬영 시 몇 프레임마다 한 장을 모을지 정한다.
	int imgSpeed=4;
	
	/**
	 * Bound to the looper of the thread that constructs the view, so Thread_ImgArr can post camera
	 * and view work back to that thread.
	 */
	Handler uiHandler = new Handler();
	boolean bool = false;
	Show_MySharePreferences shared;

	@SuppressWarnings("deprecation")
	public CameraView3(Context context, int count, int width) {
		
		super(context);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		shared=new Show_MySharePreferences(context);
		// Static flags outlive earlier view instances, so a new view starts from a clean state.
		autoFlag = false;
		bStart_auto = false;
		mayFocus = true;
		mayFocusBurst = true;
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
		// Any value except "0", including a missing key (default "-1"), turns vibration on.
		if(shared.getValue("vibrate_mode", "-1").equals("0")){
			vibeFlag =false;
		}else {
			vibeFlag=true;
		}
		// Only an explicit "0" shows the SAVE toast.
		if(shared.getValue("camera_save", "-1").equals("0")){
			endToast=true;
		}else {
			endToast=false;
		}
		this.width = width;
		this.count = count;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo(); // 카메라의 정보를 저장하는 객체 생성
			int cameraCount = Camera.getNumberOfCameras(); // 현재 사용 가능한 카메라 수를
															// 파악

			// 카메라 수만큼 루프를 돌려서 각 카메라의 정보를 얻어오는 부분
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
				// The loop opens the first camera whose facing matches _cameraStat. If none
				// matches, camera stays null, and getParameters throws into the catch below.
				Camera.getCameraInfo(camIdx, info);
				// 전면(FRONT) 카메라가 있다면, 여기에서 객체를 얻거나 인스턴스를 변경한다.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
						&& MainActivityW._cameraStat == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// Front camera: mirror horizontally, then rotate 90 degrees.
					camera = Camera.open(camIdx);
					rotationMatrix.setScale(-1, 1);
					rotationMatrix.postRotate(90);
					break;
				}
				// 후면(BACK) 카메라가 있다면, 여기에서 같은 작업을 수행한다.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
						&& MainActivityW._cameraStat == Camera.CameraInfo.CAMERA_FACING_BACK) {
					camera = Camera.open(camIdx);
					rotationMatrix.setRotate(90);
					break;
				}
			}

			parameters = camera.getParameters();

			// configurePreviewSize rereads the parameters and applies them itself; the next line
			// applies the same object again.
			configurePreviewSize();
			camera.setParameters(parameters);
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			// This callback is the only capture path, since onPictureTaken does nothing.
			camera.setPreviewCallback(previewCallback);

		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			// The preview starts here, not in surfaceCreated, so a camera that failed to open is
			// skipped.
			camera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is removed before release so that no frame is delivered to a released
			// camera.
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
	 * Each frame feeds both modes: the burst branch runs first, then the single-shot branch if
	 * isTouch is set.
	 */
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			try {
				// A burst waits for autofocus. mayFocusBurst allows only one focus request until
				// the callback answers.
				if (MainActivityW.RadioPos == 2 && MainActivityW.StartFlag) {
					// 오토 포커스를 받기 전까지는 프레임을 모으지 않는다.
					if (!bStart_auto) {
						if (mayFocusBurst) {
							CameraView3.camera.autoFocus(cAuto);
							mayFocusBurst = false;
						}
						return;
					}
					// The background stays black while frames are collected; Thread_ImgArr sets it
					// back to transparent.
					MainActivityW.ly_bg.setBackgroundColor(Color.BLACK);
					frameCount++;
					
					// With imgSpeed 4, frames 4, 8, 12, 16 and 20 after focus are kept, so five
					// saved images span twenty preview frames.
					if (frameCount == imgSpeed) {
						frameCount=0;
						savedFrameCount++;
						
						// arr must exist before a burst starts; if it is null, add throws and the
						// catch below swallows it.
						arr.add(data);
						// Clearing StartFlag and isTouch before the thread starts stops collection
						// and keeps the single-shot branch below from saving this same frame.
						if (savedFrameCount == 5) {
							savedFrameCount = 0;
							frameCount = 0;
							MainActivityW.StartFlag = false;
							MainActivityW.isTouch=false;
							new Thread_ImgArr().start();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (MainActivityW.isTouch) {
				try {
					if (!autoFlag) { // 초점이 잡히지 않았으니 여기에서 해당 플래그 값을 판정한다.
						if (mayFocus) {
							CameraView3.camera.autoFocus(cAuto);
							mayFocus = false;
						}
					} else {
						// 여기가 실질적인 사진을 저장하는 곳이다.
						String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
						File path = new File(sd + MainActivityW.ALLPATH);
						if (!path.isDirectory()) {
							path.mkdirs();
						}
						// Decoding uses the current preview size and format; the frame is
						// compressed to JPEG at 100, decoded as an RGB_565 bitmap, rotated, then
						// recompressed at 80 into the file.
						Camera.Size size = parameters.getPreviewSize();
						YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), size.width, size.height, null);

						// Example name: 2:05:09.042 PM on March 7 gives 03-07@14-05-09-42.jpg.
						TodayDate = mGetDate();
						FileOutputStream filecon = new FileOutputStream(path + "/" + TodayDate + ".jpg");

						ByteArrayOutputStream bout = new ByteArrayOutputStream();

						image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, bout);

						BitmapFactory.Options op = new BitmapFactory.Options();
						op.inPreferredConfig = Bitmap.Config.RGB_565;
						// This local variable shadows the static bit, so single shots never touch
						// the field.
						Bitmap bit = BitmapFactory.decodeByteArray(bout.toByteArray(), 0, bout.size(), op);

						bit = Bitmap.createBitmap(bit, 0, 0, image.getWidth(), image.getHeight(), rotationMatrix, false);

						bit.compress(Bitmap.CompressFormat.JPEG, 80, filecon);
						bout.flush();
						bout.close();

						filecon.flush();
						filecon.close();

						fullPath = path + "/" + TodayDate + ".jpg";
						// Asks the media scanner to index the new file so that galleries list it.
						getContext()
						.sendBroadcast(
								new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
										+ fullPath)));
						if(vibeFlag){
							if(vibe!=null){
								vibe.vibrate(50);
							}
						}
						if(endToast){
							Toast.makeText(context, "SAVE", Toast.LENGTH_SHORT).show();
						}
						if (MainActivityW.RadioPos != 2) {
						MainActivityW.isTouch = false;
						}
						// Setting fTouch and clearing isTouch ends this shot; the next touch must
						// set isTouch again to save another frame.
						MainActivityW.fTouch=true;
						MainActivityW.isTouch = false;
						last_img=TodayDate+".jpg";
						
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failed save ends the shot the same way, so it is not retried on every
					// following frame.
					MainActivityW.isTouch = false;
					MainActivityW.fTouch = true;
				}
			}
		}

	};


	/**
	 * Picks the size whose aspect ratio is within 0.05 of w/h and whose height is nearest h,
	 * falling back to nearest height alone. Example for 1600x1200 (1.333): 1280x960 qualifies,
	 * while 1920x1080 (1.778) is skipped. Returns null for a null list.
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > 0.05)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}

			}
		}

		return optimalSize;
	}

	/*
	 * 카메라의 프리뷰 사이즈를 조절하는 메서드. 가장 큰 것을 구해서 그것으로 넣어준다.
	 */

	void configurePreviewSize() {
		parameters = camera.getParameters();

		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		getOptimalPreviewSize(sizes, 1600, 1200);

		List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();

		int[] imsi_w = new int[2];

		// Bubble sort by width descending, with ties by height descending; swaps copy width and
		// height between entries. Example: [640x480, 1280x720, 1280x960] becomes [1280x960,
		// 1280x720, 640x480].
		for (int i = previewSizeList.size() - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (previewSizeList.get(j).width < previewSizeList.get(j + 1).width) {
					imsi_w[0] = previewSizeList.get(j + 1).width;
					imsi_w[1] = previewSizeList.get(j + 1).height;

					previewSizeList.get(j + 1).width = previewSizeList.get(j).width;
					previewSizeList.get(j + 1).height = previewSizeList.get(j).height;

					previewSizeList.get(j).width = imsi_w[0];
					previewSizeList.get(j).height = imsi_w[1];
				}

				else if ((previewSizeList.get(j).width == previewSizeList.get(j + 1).width)
						&& (previewSizeList.get(j).height < previewSizeList.get(j + 1).height)) {
					imsi_w[0] = previewSizeList.get(j + 1).width;
					imsi_w[1] = previewSizeList.get(j + 1).height;

					previewSizeList.get(j + 1).width = previewSizeList.get(j).width;
					previewSizeList.get(j + 1).height = previewSizeList.get(j).height;

					previewSizeList.get(j).width = imsi_w[0];
					previewSizeList.get(j).height = imsi_w[1];
				}

			}
		}

		// An empty list makes get(0) throw, and surfaceCreated's catch then skips the rest of the
		// preview setup.
		parameters.setPreviewSize(previewSizeList.get(0).width, previewSizeList.get(0).height);

		camera.setParameters(parameters);
	}

	/**
	 * Builds MM-dd@HH-mm-ss-SSS from local time; month, day, AM hour, minute and second are
	 * zero-padded, PM hours are HOUR plus 12, and milliseconds are unpadded.
	 */
	String mGetDate() {
		GregorianCalendar mCalendar = new GregorianCalendar();
		String mNames = "";

		if (mCalendar.get(Calendar.MONTH) + 1 < 10)
			mNames += "0" + (mCalendar.get(Calendar.MONTH) + 1);
		else
			mNames += "" + (mCalendar.get(Calendar.MONTH) + 1);

		// 월일 조합
		if (mCalendar.get(Calendar.DATE) < 10)
			mNames += "-0" + mCalendar.get(Calendar.DATE);
		else
			mNames += "-" + mCalendar.get(Calendar.DATE);

		// 시분초 조합

		if (mCalendar.get(Calendar.AM_PM) == Calendar.AM) {
			if (mCalendar.get(Calendar.HOUR) < 10)
				mNames += "@0" + mCalendar.get(Calendar.HOUR);
			else
				mNames += "@" + mCalendar.get(Calendar.HOUR);
		} else
			mNames += "@" + (mCalendar.get(Calendar.HOUR) + 12);

		if (mCalendar.get(Calendar.MINUTE) < 10)
			mNames += "-0" + mCalendar.get(Calendar.MINUTE);
		else
			mNames += "-" + mCalendar.get(Calendar.MINUTE);

		if (mCalendar.get(Calendar.SECOND) < 10)
			mNames += "-0" + mCalendar.get(Calendar.SECOND);
		else
			mNames += "-" + mCalendar.get(Calendar.SECOND);

		mNames += "-" + mCalendar.get(Calendar.MILLISECOND);

		return mNames;
	}

	/**
	 * Writes the collected burst frames to JPEG files off the UI thread, then restores single-shot
	 * state on the UI thread.
	 */
	class Thread_ImgArr extends Thread {
		@Override
		public void run() {
			
			// The flash change is posted to the UI thread instead of being made on this worker
			// thread.
			uiHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(parameters!=null){
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					if(camera!=null){
					camera.setParameters(parameters);
					}
				}
			});
			String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
			File path = new File(sd + MainActivityW.ALLPATH);
			// Read once, because every frame in arr was captured at this preview size.
			Camera.Size size = parameters.getPreviewSize();
			for (byte[] data : arr) {

				try {
					String todayDate = mGetDate();
					YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), size.width, size.height, null);

					FileOutputStream filecon = new FileOutputStream(path + "/" + todayDate + ".jpg");

					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					
					image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, bout);

					// The previous static bitmap is recycled before decoding, so at most one
					// frame's bitmaps are alive at a time.
					if (bit != null) {
						bit.recycle();
						bit = null;
					}

					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inPreferredConfig = Bitmap.Config.RGB_565;

					
					bit = BitmapFactory.decodeByteArray(bout.toByteArray(), 0, bout.size(), op);	
					bit = Bitmap.createBitmap(bit, 0, 0, image.getWidth(), image.getHeight(),rotationMatrix, false);

					bit.compress(Bitmap.CompressFormat.JPEG, 80, filecon);

					fullPath = path + "/" + todayDate + ".jpg";
					getContext()
					.sendBroadcast(
							new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
									+ fullPath)));

					filecon.close();
					bout.close();
					bit.recycle();
					bit = null;
					System.gc();
				} catch (Exception ex) {
					// A failing frame is skipped, and the loop continues with the next one.
					ex.printStackTrace();
				}

			}
			
			// Drops the list so the frame buffers can be reclaimed; arr must be recreated before
			// the next burst.
			arr =null;
			System.gc();
			
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Re-enables touch, requires a fresh autofocus for the next burst, and
						// switches back to single shot (RadioPos 1).
						MainActivityW.fTouch=true;
						bStart_auto = false;
						if (arr != null) {
							arr.clear();
						}
						MainActivityW.ly_bg.setBackgroundColor(Color.TRANSPARENT);
						MainActivityW.RadioPos = 1;

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}
}
