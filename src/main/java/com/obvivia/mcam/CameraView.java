package com.obvivia.mcam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback, android.hardware.Camera.PictureCallback { // 카메라미리보기 를 위한
																														// 서피스뷰
	private SurfaceHolder holder; // 서피스홀더
	public static int ppw, pph;
	public static int ssw;
	public static int ssh;
	public static Matrix rotationMatrix = new Matrix();
	
	public static Camera camera; // 전역변수 카메라 선언
	public static android.hardware.Camera.Parameters parameters;
	public static boolean autoFlag = false;
	public static boolean bStart_auto = false;
	public static int imsi_count = 0;
	public static String fullPath;
	public static String last_img;
	public static int frameCount = 0;
	int imgSpeed = 4;
	public static int photoCount = 0;
	private Context context;
	Handler han = new Handler();
	public static Bitmap bit;
	private int cameraType; // 카메라앞 뒤 보여줄껀지
	public static ArrayList<byte[]> arr;

	/**
	 * Index-aligned with EffectList, which holds the camera parameter values these labels stand
	 * for.
	 */
	public static int[] EffectList_s = { // 폰 국가 언어에 따른 스트링사용을 위해
	R.string.effect_aqua, R.string.effect_blackboard, R.string.effect_mono, R.string.effect_negative, R.string.effect_posterize, R.string.effect_sepia,
			R.string.effect_solarize, R.string.effect_whiteboard };
	public static int[] White_balance_s = {
	R.string.cloudy_daylight, R.string.daylight, R.string.fluorescent, R.string.incandescent, R.string.shade, R.string.twilight, R.string.warm_fluorescent };

	/**
	 * Mode 1 skips effect and white balance setup. Mode 0 also calls MainActivity.fitPreview while
	 * sizing the preview.
	 */
	private static int cameraMode = 0; // 카메라모드 (1 이면 이펙트/화이트 셋팅 안함)
	Vibrator vibe; // 저장시 진동
	private boolean vibeFlag = false;
	private boolean endToast = false;
	boolean bool = false;
	String TodayDate;
	Show_MySharePreferences shared;
	
	public CameraView(Context context, int cameraType, int cameraMode) {
		super(context); // 카메라미리보기 위한 생성자
		this.context = context;
		holder = getHolder(); // context 를 이용해 surfaceholder 할당
		holder.addCallback(this); // 실행될 콜백 할당
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 서피스 타입 설정
		shared = new Show_MySharePreferences(context);
		autoFlag = false;
		bStart_auto = false;
		mayFocus = true;
		mayFocusBurst = true;
		MainActivity._bBFflag = true;

		vibe = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration is off only when the stored value is "0". A missing value ("-1") leaves it on.
		if (shared.getValue("vibrate_mode", "-1").equals("0"))
			vibeFlag = false; // 진동체크
		else
			vibeFlag = true;
		// The save toast shows only when the stored value is "0". A missing value leaves it off.
		if (shared.getValue("camera_save", "-1").equals("0"))
			endToast = true; // 저장알림 체크
		else
			endToast = false;

		CameraView.cameraMode = cameraMode;
		this.cameraType = cameraType;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) { // 서피스가 생성되면
		try {
			File path = new File(sd + path_imsi);
			if (!path.isDirectory()) {
				path.mkdirs();
			}
			int cameraCount = 0;// 변수카운트
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo(); // 변수타입
			cameraCount = Camera.getNumberOfCameras(); // 디바이스에카메라수 리턴
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) { // 디바이스에서 지원해주는 수만큼 반복
				Camera.getCameraInfo(camIdx, cameraInfo); // 카메라정보 가져오기
				if (cameraType == 1) {
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { // 카메라앞 뒤
						camera = Camera.open(camIdx); // 디바이스위치인지 파악
						rotationMatrix.setRotate(90.0f);
						break;
					}
				} else {
					// The front camera opens only when _cameraStat is 1 and the back one only when
					// it is 0. The loop stops at the first matching camera, so only one is opened.
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && MainActivity._cameraStat == 1) {
						camera = Camera.open(camIdx);
						rotationMatrix.setScale(-1, 1);
						rotationMatrix.postRotate(90.0f);
						break;
					}
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && MainActivity._cameraStat == 0) {
						camera = Camera.open(camIdx); // 디바이스위치인지 파악
						rotationMatrix.setRotate(90.0f);
						break;
					}
				}
			}

			parameters = camera.getParameters();
			configurePreviewSize();

			// ReturnWhite applies the stored white balance and ReturnEffect the color effect. Both
			// index the lists that AddEffect and AddWhite refill later in this method; they still
			// hold this camera's values, as MainActivity clears the stored positions whenever it
			// opens another camera. Any lookup failure is swallowed, so the camera defaults stay.
			if (cameraMode != 1) { // 카메라모드 1 에서는 이펙트 화이트 셋팅 안함
				ReturnWhite(); // 화이트 셋팅
				ReturnEffect(); // 이펙트 셋팅
			}

			camera.setParameters(parameters); // 카메라 설정 넣어주기
			camera.setPreviewDisplay(holder); // 카메라 미리보기를 서피스 홀더에 전달
			camera.setDisplayOrientation(90); // 미리보기 각도설정
			if (MainActivity.seekbar != null) {
				MainActivity.seekbar.setMax(parameters.getMaxZoom());
				MainActivity.seekbar.setProgress(parameters.getZoom());
			}

			if (MainActivity.seekbar_bright != null) {
				// The exposure bar spans 0 to twice the maximum compensation and starts at the
				// midpoint. With a maximum of 12 the bar runs 0 to 24 and starts at 12, which
				// stands for zero when the range is symmetric.
				MainActivity.seekbar_bright.setMax(parameters.getMaxExposureCompensation() * 2);
				MainActivity.seekbar_bright.setProgress(parameters.getMaxExposureCompensation());
			}

			AddEffect();
			AddWhite();
			camera.setPreviewCallback(previewCallback); // 카메라 프리뷰 콜백

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int arg1, int w, int h) {
		if (camera != null) {
			camera.startPreview();
		}

	} // 서피스 변경될때

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) { // 서피스가 소멸될때
		try {
			if (camera != null) {
				// The frame callback is cleared before stopping and releasing the camera, so no
				// frame is handled against a released camera.
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			if (MainActivity._bBFflag) {
				MainActivity.bRight = false;
				MainActivity.bleft = false;
			}
		}
		catch (Exception e) {}
	}

	/** picture callback = 사진 찍을때 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

	}

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() { 
		public void onPreviewFrame(byte[] data, Camera camera) { // 미리보기 프레임 데이터 처리
			try {

				if (MainActivity.RadioPos == 2 && MainActivity.StartFlag) {
					// A burst starts only after one autofocus pass. mayFocusBurst makes sure autoFocus
					// is requested once, frames are dropped until cAuto sets bStart_auto, and cAuto
					// then re-arms mayFocusBurst.
					if (!bStart_auto) {
						if (mayFocusBurst) {
							CameraView.camera.autoFocus(cAuto); // 사진 초점
							mayFocusBurst = false;
						}
						return;
					}
					else if (MainActivity.BLACK_MODE == MainActivity.BLACK_ON) {
						MainActivity.fr_bg.setBackgroundColor(0xff3E3E3E);
					}

					// Only every imgSpeed-th frame becomes a burst photo. With imgSpeed 4, photo n
					// comes from frame 4n, so 10 photos need 40 preview frames.
					frameCount++;
					if (frameCount == imgSpeed) {
						frameCount = 0;
						MainActivity.bt_timer.setText((++photoCount) + "");
						// The first five photos stay in memory in arr. Photo six onward goes to
						// numbered temp files starting at 1.txt, which Thread_ImgArr reads back as
						// 1 to 5 when burstSize is 10.
						if (photoCount > 5) {
							FileSave(data);
						}
						else {
							arr.add(data);
						}

						if (photoCount == MainActivity.burstSize) {
							photoCount = 0;
							frameCount = 0;
							if (MainActivity.BLACK_MODE != MainActivity.BLACK_ON)
								MainActivity.bt_timer.setText("");
							MainActivity.StartFlag = false;
							MainActivity.isTouch = false;
							MainActivity.bt_timer.setVisibility(View.GONE);
							try {
								if (MainActivity.BLACK_MODE != MainActivity.BLACK_ON) {
									// No progress dialog is shown in black mode. The finishing
									// step in Thread_ImgArr relies on the same condition before
									// dismissing it.
									pro = null;
									pro = ProgressDialog.show(MainActivity.ac, "", getResources().getText(R.string.start_wait));
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							Thread_ImgArr ts = new Thread_ImgArr();
							ts.start();
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			if (MainActivity.isTouch) {
				try {
					if (autoFlag) {

						String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
						File path = new File(sd + MainActivity.ALLPATH);
						if (!path.isDirectory()) {
							path.mkdirs();
						}

						android.hardware.Camera.Size previewSize = parameters.getPreviewSize();

						// YUV -> JPEG 형식으로 저장
						YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), previewSize.width, previewSize.height, null);
						TodayDate = mGetDate();
						FileOutputStream filecon = new FileOutputStream(path + "/" + TodayDate + ".jpg");
						ByteArrayOutputStream bout = new ByteArrayOutputStream();
						yuv.compressToJpeg(new Rect(0, 0, yuv.getWidth(), yuv.getHeight()), 100, bout);

						BitmapFactory.Options op;
						Bitmap bit;
						op = new BitmapFactory.Options();
						op.inPreferredConfig = Bitmap.Config.RGB_565;
						bit = BitmapFactory.decodeByteArray(bout.toByteArray(), 0, bout.size(), op);

						// rotationMatrix rotates the decoded frame so the saved file matches the
						// portrait preview. surfaceCreated sets it to a 90 degree rotation for the back
						// camera, and to a mirror then a rotation for the front one.
						bit = Bitmap.createBitmap(bit, 0, 0, yuv.getWidth(), yuv.getHeight(), rotationMatrix, false);

						bit.compress(Bitmap.CompressFormat.JPEG, Data_Class.getQuality(), filecon);

						bout.flush();
						bout.close();
						filecon.flush();
						filecon.close();
						try {
							// After a single save, the flash is turned off when RIGHTMODE is on.
							if (MainActivity.RIGHTMODE == MainActivity.RIGHT_ON) {
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
								camera.setParameters(parameters); // 카메라 셋팅
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}

						fullPath = path + "/" + TodayDate + ".jpg";

						Thread_myimg my = new Thread_myimg();
						my.start();

						getContext().sendBroadcast(
								new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fullPath))); // 갤러리스캔

						if (vibeFlag && vibe != null)
							vibe.vibrate(50);
						if (endToast)
							Toast.makeText(context, "SAVE", Toast.LENGTH_SHORT).show();

						// A single shot ends the timer and touch state. In burst mode they stay as
						// they are.
						if (MainActivity.RadioPos != 2) {
							MainActivity.TimerFlag = false;
							MainActivity.isTouch = false;
						}
						last_img = TodayDate + ".jpg";
						// When the activity was started with extras, the preview page always opens
						// and receives them. Otherwise it opens only outside burst mode with both
						// preview settings on.
						if (MainActivity.ac.getIntent().getExtras() != null) {
							Intent it = new Intent(getContext(), Page_PreView.class);
							it.putExtra("b", MainActivity.ac.getIntent().getExtras());
							MainActivity.ac.startActivity(it);
						}
						else {
							if (MainActivity.RadioPos != 2 && MainActivity.sPreview.equals("2") && shared.getValue("cb_camera", "-1").equals("0")) {
								Intent it = new Intent(getContext(), Page_PreView.class);
								it.putExtra("b", MainActivity.ac.getIntent().getExtras());
								MainActivity.ac.startActivity(it);
							}
							else {
								MainActivity.fTouch = true;
								MainActivity.isTouch = false;
							}
						}
						return;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					MainActivity.isTouch = false;
					MainActivity.fTouch = true;
					return;
				}

				// For a single shot, the first frame after a touch requests focus once. The save
				// happens on a later frame, after cAuto sets autoFlag.
				try {
					if (mayFocus) {
						CameraView.camera.autoFocus(cAuto); // 사진 초점
						mayFocus = false;
					}
				}
				catch (Exception e) {}
			}

		}
	};
	public static boolean mayFocus = true;
	public static boolean mayFocusBurst = true;

	static Camera.AutoFocusCallback cAuto_buttn = new Camera.AutoFocusCallback() { // 사진
																		// 자동초점모드
																		// 카메라
																		// 버튼
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	/**
	 * Completion switches on the capture mode. Modes 1 and 3 mark the next frame for a single save
	 * and re-arm mayFocus. Mode 2 lets the burst begin and re-arms mayFocusBurst.
	 */
	static Camera.AutoFocusCallback cAuto = new Camera.AutoFocusCallback() { // 사진 자동초점모드
		public void onAutoFocus(boolean success, Camera camera) {
			if (MainActivity.RadioPos == 1 || MainActivity.RadioPos == 3) {
				autoFlag = true;
				mayFocus = true;
			}
			else if (MainActivity.RadioPos == 2) {
				bStart_auto = true;
				mayFocusBurst = true;
			}
		}
	};

	/**
	 * Field initializers run before the constructor body, so sd and path_imsi are set before
	 * surfaceCreated uses them.
	 */
	public String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
	public String path_imsi = "/sCAMimsi/";

	ProgressDialog pro;
	/**
	 * Writes raw preview bytes to the next numbered temp file. A failed write is only logged, so
	 * that frame is lost.
	 */
	void FileSave(byte[] b) {
		File f = new File(sd + path_imsi + (++imsi_count) + ".txt");
		try {

			FileOutputStream fos = new FileOutputStream(f);
			fos.write(b);
			fos.close();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public byte[] bitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * Keeps sizes whose aspect ratio is within 0.05 of w/h, then picks the one whose height is
	 * nearest h. For 1600x1200 the target is 1.333, so 640x480 qualifies and 1280x720 (1.778) does
	 * not. If nothing qualifies, the nearest height wins regardless of ratio. A null list returns
	 * null.
	 */
	private android.hardware.Camera.Size getOptimalPreviewSize(List<android.hardware.Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double)w / h;
		if (sizes == null) return null;

		android.hardware.Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (android.hardware.Camera.Size size : sizes) {
			double ratio = (double)size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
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

	private final static int IMAGE_WIDTH = 1600;
	private final static int IMAGE_HEIGHT = 1200;

	void configurePreviewSize() {
		parameters = camera.getParameters();
		List<android.hardware.Camera.Size> sizes = parameters.getSupportedPictureSizes();

		getOptimalPreviewSize(sizes, IMAGE_WIDTH, IMAGE_HEIGHT);
		// Get all supported preview sizes
		List<android.hardware.Camera.Size> PreviewSizeList = parameters.getSupportedPreviewSizes();

		int[] imsi_w = new int[2];

		// 가로 크기 내림차순 (같으면 세로 내림차순) 정렬
		for (int c = (PreviewSizeList.size() - 1); c > 0; c--) {
			for (int d = 0; d < c; d++) {
				if (PreviewSizeList.get(d).width < PreviewSizeList.get(d + 1).width) {
					imsi_w[0] = (PreviewSizeList.get(d + 1).width);
					imsi_w[1] = (PreviewSizeList.get(d + 1).height);
					PreviewSizeList.get(d + 1).width = (PreviewSizeList.get(d).width);
					PreviewSizeList.get(d + 1).height = (PreviewSizeList.get(d).height);
					PreviewSizeList.get(d).width = (imsi_w[0]);
					PreviewSizeList.get(d).height = (imsi_w[1]);
				}
				else if (PreviewSizeList.get(d).width == PreviewSizeList.get(d + 1).width
						&& PreviewSizeList.get(d).height < PreviewSizeList.get(d + 1).height) {
					imsi_w[0] = (PreviewSizeList.get(d + 1).width);
					imsi_w[1] = (PreviewSizeList.get(d + 1).height);
					PreviewSizeList.get(d + 1).width = (PreviewSizeList.get(d).width);
					PreviewSizeList.get(d + 1).height = (PreviewSizeList.get(d).height);
					PreviewSizeList.get(d).width = (imsi_w[0]);
					PreviewSizeList.get(d).height = (imsi_w[1]);
				}
			}
		}

		// Width and height are swapped on purpose. The preview is shown rotated by 90 degrees, so
		// ppw holds the sensor height and pph the sensor width: a 1920x1080 preview gives ppw 1080
		// and pph 1920.
		ppw = PreviewSizeList.get(0).height;
		pph = PreviewSizeList.get(0).width;

		parameters.setPreviewSize(PreviewSizeList.get(0).width, PreviewSizeList.get(0).height); // 가장 큰 미리보기 크기로 셋팅
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight(); // 화면크기
		ssw = width;
		ssh = height;
		try {
			if (cameraMode == 0) {

				MainActivity.fitPreview();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		camera.setParameters(parameters);

	}

	/**
	 * Builds a file name like "03-07@15-05-02-7" for 3:05:02.007 PM on March 7. Milliseconds are
	 * not zero-padded, and afternoon hours get 12 added.
	 */
	String mGetDate() {
		GregorianCalendar mCalendar = new GregorianCalendar();
		String mNames = "";

		int month = mCalendar.get(Calendar.MONTH) + 1;
		if (month < 10) mNames += "0" + month;
		else
			mNames += (month);

		int DAY_OF_MONTH = mCalendar.get(Calendar.DAY_OF_MONTH);
		if (DAY_OF_MONTH < 10) mNames += "-0" + DAY_OF_MONTH;
		else
			mNames += "-" + (DAY_OF_MONTH);

		int AM_PM = mCalendar.get(Calendar.AM_PM);
		if (AM_PM == 0) {
			int HOUR = mCalendar.get(Calendar.HOUR);
			if (HOUR < 10) mNames += "@0" + HOUR;
			else
				mNames += "@" + HOUR;
		}
		else {
			mNames += "@" + (mCalendar.get(Calendar.HOUR) + 12);
		}

		int MINUTE = mCalendar.get(Calendar.MINUTE);
		if (MINUTE < 10) mNames += "-0" + MINUTE;
		else
			mNames += "-" + MINUTE;

		int SECOND = mCalendar.get(Calendar.SECOND);
		if (SECOND < 10) mNames += "-0" + SECOND;
		else
			mNames += "-" + SECOND;

		mNames += "-" + mCalendar.get(Calendar.MILLISECOND);
		return mNames;
	}

	public String[] EffectList = { "aqua", "blackboard", "mono", "negative", "posterize", "sepia", "solarize", "whiteboard" };
	public String[] White_balance = { "cloudy-daylight", "daylight", "fluorescent", "incandescent", "shade", "twilight", "warm-fluorescent" };

	void AddEffect() // 카메라 이펙트담기
	{
		if (MainActivity.Arr_Effect != null) MainActivity.Arr_Effect.clear();
		if (MainActivity.Arr_Effect_s != null) MainActivity.Arr_Effect_s.clear();
		int size = EffectList.length; // 이펙트 갯수에 대한 효과리스트 8개 지정
		List<String> EffectParam = parameters.getSupportedColorEffects(); // 미리선언해놓은
																			// paramter
																			// 에
																			// Getsupported색상메소드 로
																			// 지원되는색효과들을
																			// 리스트형식으로 리턴
		if (EffectParam != null) {
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < EffectParam.size(); j++) {
					// Entries keep EffectList order. Arr_Effect and Arr_Effect_s stay
					// index-aligned only while EffectList and EffectList_s have the same length
					// and order.
					if (EffectList[i].equals(EffectParam.get(j))) { // 위에 이펙트리스트에
																	// 하나씩 비교
																	// 해서 같은게
																	// 있으면 추가
						MainActivity.Arr_Effect.add(EffectList[i]);
						MainActivity.Arr_Effect_s.add(EffectList_s[i]);
					}
				}
			}
		}

		/* 이펙트EffectParam 리스트에서 하나씩 비교후 Arr_Effect 에 추가해주는 그런 방식 */
	};

	void AddWhite() // 카메라 화이트밸런스담기
	{
		if (MainActivity.Arr_White != null) MainActivity.Arr_White.clear();
		if (MainActivity.Arr_White_s != null) MainActivity.Arr_White_s.clear();
		int size = White_balance.length; // 화이트지정 갯수에 대한 효과리스트 7개 지정
		List<String> WhiteParam = parameters.getSupportedWhiteBalance(); // 미리선언해놓은
																			// paramter
																			// 에 Getsupported정화밸런스
																			// 메소드 로
																			// 지원되는화이트효과들을
																			// 리스트형식으로
																			// 리턴
		if (WhiteParam != null) {
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < WhiteParam.size(); j++) {
					// Same pairing rule as AddEffect. White_balance and White_balance_s must stay
					// the same length and order.
					if (White_balance[i].equals(WhiteParam.get(j))) { // 화이트리스트
																		// 하나씩
																		// 비교
																		// 맞으면
																		// 추가
						MainActivity.Arr_White.add(White_balance[i]);
						MainActivity.Arr_White_s.add(White_balance_s[i]);
					}
				}
			}
		}

		/*
		 * 화이트효과리스트Param 리스트에서 하나씩 비교후 Arr_White 에 추가해주는 그런 방식
		 */
	};

	private void ReturnEffect() { // 카메라 이펙트담기
		try {
			if (MainActivity._EffectCount == -1) {
				parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
			}
			else {
				parameters.setColorEffect(MainActivity.Arr_Effect.get(MainActivity._EffectCount));
			}
		}
		catch (Exception e) {}

	}

	private void ReturnWhite() { // 화이트담기
		try {
			if (MainActivity._EffectWhite == -1) {
				parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
			}
			else {
				parameters.setWhiteBalance(MainActivity.Arr_White.get(MainActivity._EffectWhite));
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Runs off the main thread. It turns the burst frames from YUV into rotated JPEGs at quality
	 * 80, then the temp-file frames at quality 100. Camera and UI work is posted back through han.
	 */
	class Thread_ImgArr extends Thread {
		public void run() {
			han.post(new Runnable() {
				public void run() {
					// Camera parameters are changed on the handler's thread rather than on this
					// worker.
					if (parameters != null) parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					if (camera != null) camera.setParameters(parameters); // 카메라 셋팅
				}
			});
			String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
			File path = new File(sd + MainActivity.ALLPATH);
			android.hardware.Camera.Size previewSize = parameters.getPreviewSize();
			Iterator<byte[]> it = arr.iterator();
			while (it.hasNext()) {
				byte[] data = it.next();
				try {
					String TodayDate = mGetDate();
					YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), previewSize.width, previewSize.height, null);
					FileOutputStream filecon = new FileOutputStream(path + "/" + TodayDate + ".jpg");
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					yuv.compressToJpeg(new Rect(0, 0, yuv.getWidth(), yuv.getHeight()), 100, bout);
					if (bit != null) {
						bit.recycle();
						bit = null;
					}
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inPreferredConfig = Bitmap.Config.RGB_565;
					bit = BitmapFactory.decodeByteArray(bout.toByteArray(), 0, bout.size(), op);
					bit = Bitmap.createBitmap(bit, 0, 0, yuv.getWidth(), yuv.getHeight(), rotationMatrix, false);
					bit.compress(Bitmap.CompressFormat.JPEG, 80, filecon);
					fullPath = path + "/" + TodayDate + ".jpg";
					getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fullPath))); // 갤러리스캔
					filecon.close();
					bout.close();
					bit.recycle();
					bit = null;
					System.gc();
				}
				catch (Exception e) {
					e.printStackTrace();
					if (pro != null) pro.dismiss();
				}
			}

			// The in-memory frames are dropped once written, before the larger temp-file pass.
			arr = null;
			System.gc();

			if (MainActivity.burstSize == 10) {
				for (int c = 1; c < 6; c++) {
					File f = new File(sd + path_imsi + c + ".txt");
					try {

						FileInputStream fis = new FileInputStream(f);
						// The whole temp file is read into one buffer sized from available().
						byte[] b = new byte[fis.available()];
						while ((fis.read(b)) != -1) {}
						fis.close();
						try {
							String TodayDate = mGetDate();

							YuvImage yuv = new YuvImage(b, parameters.getPreviewFormat(), previewSize.width, previewSize.height, null);
							FileOutputStream filecon = new FileOutputStream(path + "/" + TodayDate + ".jpg");
							ByteArrayOutputStream bout = new ByteArrayOutputStream();
							yuv.compressToJpeg(new Rect(0, 0, yuv.getWidth(), yuv.getHeight()), 100, bout);
							if (bit != null) {
								bit.recycle();
								bit = null;
							}
							BitmapFactory.Options op = new BitmapFactory.Options();
							op.inPreferredConfig = Bitmap.Config.RGB_565;
							bit = BitmapFactory.decodeByteArray(bout.toByteArray(), 0, bout.size(), op);
							bit = Bitmap.createBitmap(bit, 0, 0, yuv.getWidth(), yuv.getHeight(), rotationMatrix, false);
							bit.compress(Bitmap.CompressFormat.JPEG, 100, filecon);
							fullPath = path + "/" + TodayDate + ".jpg";
							getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fullPath)));
							filecon.close();
							bout.close();
							bit.recycle();
							bit = null;
							System.gc();
						}
						catch (Exception e) {
							e.printStackTrace();
							if (pro != null) pro.dismiss();
						}

					}
					catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			}
			
			// Finishing runs on the handler's thread. The progress dialog exists only outside
			// black mode, so it is dismissed only there. Black mode returns to capture mode 1
			// instead.
			han.post(new Runnable() {
				public void run() {
					try {
						Thread_myimg my = new Thread_myimg();
						my.start();
						MainActivity.fTouch = true;
						bStart_auto = false;
						if (arr != null) arr.clear();
						if (MainActivity.BLACK_MODE == MainActivity.BLACK_ON) {
							MainActivity.fr_bg.setBackgroundColor(0xff000000);
							MainActivity.RadioPos = 1;
							MainActivity.rb_single.setChecked(true);
						}
						else {
							pro.dismiss();
							Toast.makeText(context, R.string.toast_start_end_ok, Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** Decodes the newest photo as a small thumbnail off the UI thread and shows it on MainActivity. */
	class Thread_myimg extends Thread {
		public void run() {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = 8;
			final Bitmap thumb = BitmapFactory.decodeFile(fullPath, op);
			han.post(new Runnable() {
				public void run() {
					MainActivity.iv_thumb.setImageBitmap(thumb);
				}
			});
		}
	}
}
