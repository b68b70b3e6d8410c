/*
 * Shows a lottery-ticket machine screen that fetches the user's tickets from a server and lets
 * them be issued and scratched one at a time. onCreate builds the whole view tree in code, hides
 * every state view and starts an asynchronous request; the result listener sets mState and the
 * ticket list, closes the loading dialog and calls afterReqLottery to show the empty,
 * bad-connection or ticket view. Each issue fills the widgets from the ticket at mNumOfLottery -
 * 1, decrements the count and slides the ticket in. Touching the scratch cover fades it out,
 * reports the ticket to the server and, when the fade ends, re-enables the issue button.
 * mNumOfLottery, mCurrentLottery, mCanIssue and mCanTouchAnswerCover are the state shared across
 * these callbacks.
 */
package kr.co.talnovex.sdk.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.common.DeviceGetter;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.network.InfoSender;
import kr.co.talnovex.sdk.ad.parser.JsonToLottery;
import kr.co.talnovex.sdk.ad.task.ItemGuideDialogTask;
import kr.co.talnovex.sdk.ad.task.OpenTnkTask;

import org.json.JSONObject;

public class LotteryIssueAct extends Activity {
	/**
	 * Asset names for the digit images of the two-digit remaining counter, picked by getNumImg for
	 * each digit from 0 to 9.
	 */
	private final String NUM_0 = "count_0.png";
	private final String NUM_1 = "count_1.png";
	private final String NUM_2 = "count_2.png";
	private final String NUM_3 = "count_3.png";
	private final String NUM_4 = "count_4.png";
	private final String NUM_5 = "count_5.png";
	private final String NUM_6 = "count_6.png";
	private final String NUM_7 = "count_7.png";
	private final String NUM_8 = "count_8.png";
	private final String NUM_9 = "count_9.png";

	/**
	 * The three values mState can take; showLayoutWithState switches on them to choose which view
	 * to show.
	 */
	private final int STATE_NO_LOTTERY = 0;
	private final int STATE_BAD_CONN = 1;
	private final int STATE_LOTTERY = 2;

	/**
	 * Intent extra keys: EXTRA_LOTTERY is read by getLotteryList, and EXTRA_FROM is put on the
	 * result intent when a winning prize area is tapped.
	 */
	static final String EXTRA_LOTTERY = "lottery";
	static final String EXTRA_FROM = "from";
	static final int VAL_FROM_NOTIF = 0;
	static final int VAL_FROM_AD = 1;

	private ScrollView mParentWrapperScrlV;

	private FrameLayout mParentLyt;
	private LinearLayout mPrinterBottomLyt;
	private ImageView mPrinterBottomImgV;

	// stateValue가 no_lottery일 때, 뽑혀져 나올 복권이 없을 경우 값
	private TextView mEmptyTxtV;

	private TextView mBadConnTxtV;

	// stateValue가 lottery일 때, 보여질 부모 레이아웃
	private LinearLayout mLotteryParentLyt;
	private LinearLayout mLotteryLyt;
	private LinearLayout mAppIconNameLyt;
	private ImageView mIconImgV;
	private TextView mAppNameTxtV;
	private TextView mAppTypeTxtV;
	private TextView mPrintedDateTxtV;
	private FrameLayout mAnswerLyt;
	private LinearLayout mGiftLyt;
	private ImageView mNoGiftImgV;
	private ImageView mGiftImgV;
	private TextView mText01TxtV;
	private TextView mText02TxtV;
	private TextView mText03TxtV;
	private LotteryCoverView mAnswerCoverView;
	private ImageView mMoreLotteryBtnImgV;

	private LinearLayout mPrinterTopLyt;

	private FrameLayout mButtonsCounterLyt;
	private ImageView mCloseBtnImgV;
	private LinearLayout mCounterLyt;
	private ImageView mFirstNumImgV;
	private ImageView mSecNumImgV;
	private ImageView mIssueBtnImgV;

	/**
	 * Three rows of {ticket background, "more" button background}, built in init and indexed by a
	 * random row in setLotteryTheme.
	 */
	private Drawable[][] mLotteryThemes;

	/**
	 * 서버에서 가져온 복권 리스트.
	 */
	private ArrayList<Lottery> mLotteryList;
	/**
	 * 아직 발급되지 않은 복권의 개수.<br>
	 * 또한 복권 아이템의 인덱스도 될 수 있는 값이다. 1을 빼준 값이 현재 인덱스가 되는 것이다.
	 */
	private int mNumOfLottery;

	// 서버에서 가져온 복권 변수 상태 값
	private int mState;

	/**
	 * The ticket whose data is on the widgets now; set in setInfoOnWidget and read again when the
	 * cover fade ends.
	 */
	private Lottery mCurrentLottery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The issue-button drawables are loaded first because the click handler and the cover
		// animation swap between them. noTitle must run before buildLayout calls setContentView,
		// since a window feature cannot be requested after the content is set. The state views
		// stay hidden until the server answers in reqLottery.
		super.onCreate(savedInstanceState);

		mActivatedIssueBtn = Utils.getDrawable(this, "pop_onemore_button_gold.png"); // 활성화
																						// 된
																						// 추가발급
																						// 버튼
		mDeactivatedIssueBtn = Utils.getDrawable(this, "pop_onemore_button.png"); // 비
																					// 활성화
																					// 된
																					// 추가발급
																					// 버튼
		showLoadingDialog();
		noTitle();

		setupWidget();
		buildLayout();
		hideEmptyBadConnLottery();
		reqLottery();
	}

	@Override
	protected void onDestroy() {
		// A ticket request still loading must not leave its dialog's window behind.
		closeLoadingDialog();
		// closeLoadingDialog nulls the field, so calling it here after a listener has already
		// closed the dialog does nothing.
		super.onDestroy();
	}

	/**
	 * Receives the ticket request outcome; every path leaves mLotteryList non-null and mState set
	 * before afterReqLottery reads them, so later code can call size() without a null check.
	 */
	class LotteryResultListener implements InfoSender.LotteryResult {

		@Override
		public void onComplete(JSONObject result) {
			JsonToLottery jsonToLottery = new JsonToLottery();
			if (jsonToLottery != null) {
				// A null list from the parser is treated as a bad connection, and an empty one as
				// "no lottery". For example, three parsed tickets give STATE_LOTTERY.
				mLotteryList = jsonToLottery.getLottery(result);
				if (mLotteryList != null) {
					if (mLotteryList.size() > 0) {
						mState = STATE_LOTTERY;
					} else {
						mState = STATE_NO_LOTTERY;
					}
				} else {
					mState = STATE_BAD_CONN;
					mLotteryList = new ArrayList<Lottery>();
				}
			} else {

				mState = STATE_BAD_CONN;
				mLotteryList = new ArrayList<Lottery>();
			}
			closeLoadingDialog();
			afterReqLottery();
		}

		@Override
		public void noLottery() {
			mState = STATE_NO_LOTTERY;
			mLotteryList = new ArrayList<Lottery>();
			afterReqLottery();
			closeLoadingDialog();

		}

		@Override
		public void badResponse() {
			mState = STATE_BAD_CONN;
			mLotteryList = new ArrayList<Lottery>();
			afterReqLottery();
			closeLoadingDialog();

		}

		@Override
		public void jsonException() {
			mState = STATE_BAD_CONN;
			mLotteryList = new ArrayList<Lottery>();
			afterReqLottery();
			closeLoadingDialog();

		}
		
	}
	
	/**
	 * init must come first: it sets mNumOfLottery to the list size and builds the theme table, and
	 * showLayoutWithState needs both. The count shown afterwards is the value left after the first
	 * ticket is issued, or 00 when the list is empty.
	 */
	private void afterReqLottery() {
		init();
		showLayoutWithState();
		setCountNum(mNumOfLottery);
		setupClickListener();
	}

	private void showLayoutWithState() {
		switch (mState) {
			case STATE_NO_LOTTERY:
				showEmptyView();
				break;
			case STATE_BAD_CONN:
				showBadConnView();
				break;
	
			// There is no break, so the ticket state falls through into default and only that
			// state sets the theme, builds the slide animation, fills the widgets and issues the
			// first ticket. The two other states break before this.
			case STATE_LOTTERY:
				showLottery();
			default:
				setLotteryTheme();
				mLotteryIssueAnim = getPrintLotteryAnim();
				setInfoOnWidget();
				issueLotteryAnim();
				setupClickListener();
				break;
	
		}
	}

	/**
	 * The request runs asynchronously and answers through LotteryResultListener; the device's
	 * phone number, device id and stored token identify the user.
	 */
	private void reqLottery() {
		DeviceGetter deviceGetter = new DeviceGetter(this);
		InfoSender sender = new InfoSender();
		sender.reqNewLottery(LotteryIssueAct.this,
				new LotteryResultListener(), deviceGetter.getPhoneNumber(),
				deviceGetter.getDeviceId() + "", Utils.getToken(this));

	}

	// 최초 정보가 셋팅되기간에는 클릭을 할 수 없게 막는 부분이다.
	private boolean mCanIssue;

	/**
	 * 위젯에 정보를 뿌려주는 메소드
	 */
	private void setInfoOnWidget() {
		// Reads the ticket at mNumOfLottery - 1 before issueLotteryAnim decrements the count. With
		// three tickets this shows index 2, and the count then drops to 2, which is also the index
		// checkLottery later reports.
		mCurrentLottery = mLotteryList.get(mNumOfLottery - 1);
		String win = mCurrentLottery.getWin();

		mAppNameTxtV.setText(mCurrentLottery.getAppName());
		mAppTypeTxtV.setText(mCurrentLottery.getAppType());
		mPrintedDateTxtV.setText(mCurrentLottery.getFixedRegDate() + "발급");

		// Only a win value of exactly "Y" shows the prize panel; null, empty or any other value
		// shows the fail image.
		if (win != null && !win.equals("") && win.equals("Y")) {
			String textString;

			// Prize type "2" is shown by name alone, while other types add the amount followed by
			// 원. For example, a name with amount 1000 reads "<name> 1000원 당첨!".
			if (mCurrentLottery.getPrizeType().equals("2")) {
				textString = mCurrentLottery.getPinName() + " 당첨!";
			} else {
				textString = mCurrentLottery.getPinName() + " "
						+ mCurrentLottery.getWinAmount() + "원 당첨!";
			}
			mText01TxtV.setText(textString);
			mText02TxtV.setText("핀번호: " + mCurrentLottery.getPin());
			mGiftLyt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The activity's own launching intent is reused as the result, tagged with
					// EXTRA_FROM, so the caller gets RESULT_OK and the activity closes.
					Intent intent = getIntent();
					intent.putExtra(EXTRA_FROM, "lottery_issue_act");
					setResult(Activity.RESULT_OK, intent);
					finish();

				}
			});
			setGift();
		} else {
			setNoGift();
		}
		// The icon loads in the background through IconImgGetter and is set on the UI thread when
		// it arrives.
		getIconImage(mCurrentLottery.getIcon());
	}

	private void getIconImage(String urlStr) {
		new IconImgGetter().execute(urlStr);
	}

	private void setupClickListener() {
		mCloseBtnImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			};
		});

		mIssueBtnImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button switches to the inactive drawable on every tap, even when issuing is
				// refused, and only the cover fade's end restores the gold drawable.
				mIssueBtnImgV.setBackgroundDrawable(mDeactivatedIssueBtn);
				// mCanIssue is false until a scratched cover has finished fading, so a new ticket
				// cannot be issued over one that is still covered. The count check stops issuing
				// once the list is used up.
				if (mCanIssue && mNumOfLottery > 0) {
					mCanIssue = false;
					// Re-arms the cover touch and redraws the cover before the next ticket's data
					// and theme are applied and it slides in.
					mCanTouchAnswerCover = true;
					mAnswerCoverView.reDraw();
					setInfoOnWidget();
					setLotteryTheme();
					issueLotteryAnim();
				}
			}
		});

		mMoreLotteryBtnImgV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 복권 추가 받아보기 버튼
				OpenTnkTask task = new OpenTnkTask(LotteryIssueAct.this, true);
				task.execute();
				// The task is handed to Utils.taskTimer once it has started.
				Utils.taskTimer(task);
			}
		});

		mAnswerCoverView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Only the first ACTION_UP after an issue removes the cover, because the flag is
				// cleared at once. Returning false leaves the event unconsumed, so the cover
				// view's own touch handling still runs.
				if (mCanTouchAnswerCover && event.getAction() == MotionEvent.ACTION_UP) {
					mCanTouchAnswerCover = false;
					removeCover();
				}
				return false;

			}
		});
	}

	// 복권이 뽑혀나오는 애니메이션을 담당하는 함수
	private void issueLotteryAnim() {
		// When the flag is false, the step consumes one ticket, so mNumOfLottery becomes the
		// zero-based index of the ticket just shown, and then the ticket slides in.
		if (! mNoneIssueLotteryAnim) {
			mNumOfLottery--;
			setCountNum(mNumOfLottery);
			mLotteryLyt.startAnimation(mLotteryIssueAnim);
		}
	}
	

	/**
	 * 매번 새로운 복권을 받을 때마다 복권의 테마를 리셋해주는 로직
	 */
	private void setLotteryTheme() {
		// The zero check prevents get(-1) once every ticket has been issued. A gold value of
		// exactly "Y" uses the gold ticket with the blue button; otherwise nextInt(3) picks row 0,
		// 1 or 2 of the three-row theme table.
		if (mNumOfLottery != 0) {
			Lottery lottery = mLotteryList.get(mNumOfLottery - 1);
			String gold = lottery.getGold();
			if (gold != null && !gold.equals("") && gold.equals("Y")) {
				mLotteryLyt.setBackgroundDrawable(Utils.getDrawable(this, "pop_ticket_gold.png"));
				mMoreLotteryBtnImgV.setBackgroundDrawable(Utils.getDrawable(this, "pop_blue_button.png"));
			} else {
				int themeNum = (new Random()).nextInt(3);
				mLotteryLyt.setBackgroundDrawable(mLotteryThemes[themeNum][0]);
				mMoreLotteryBtnImgV.setBackgroundDrawable(mLotteryThemes[themeNum][1]);

			}
		}
	}

	// 타이틀 바를 지운다.
	private void noTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private void init() {
		// The remaining count starts at the list size, so it is both the number still to issue and
		// one more than the next index to read.
		mNumOfLottery = mLotteryList.size();
		mLotteryThemes = new Drawable[][] {
				{ Utils.getDrawable(this, "pop_ticket_pink.png"),
						Utils.getDrawable(this, "pop_pink_button.png") },
				{ Utils.getDrawable(this, "pop_ticket_blue.png"),
						Utils.getDrawable(this, "pop_blue_button.png") },
				{ Utils.getDrawable(this, "pop_ticket_green.png"),
						Utils.getDrawable(this, "pop_green_button.png") } };
	}

	private ArrayList<Lottery> getLotteryList() {
		ArrayList<Lottery> lotteryList = (ArrayList<Lottery>) getIntent()
				.getSerializableExtra(EXTRA_LOTTERY);
		return lotteryList;
	}

	/**
	 * Slides the ticket from one of its own heights above its place down to its laid-out position
	 * over one second, easing in and out. Because the top printer piece is drawn over the ticket,
	 * the ticket seems to come out of the machine.
	 */
	private TranslateAnimation getPrintLotteryAnim() {
		TranslateAnimation printLottery = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.ABSOLUTE, 0.0f);
		printLottery.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator));
		printLottery.setDuration(1000);
		return printLottery;
	}

	/**
	 * Starts the fade and sends the check request at the same time, without waiting for either.
	 */
	private void removeCover() {
		mAnswerCoverView.startAnimation(getRemoveAnswerCoverAnim());
		checkLottery();
	}

	/**
	 * The cover is made visible in both cases so that the result stays hidden until it is
	 * scratched.
	 */
	private void setGift() {
		mAnswerCoverView.setVisibility(View.VISIBLE);
		mGiftLyt.setVisibility(View.VISIBLE);
		mNoGiftImgV.setVisibility(View.GONE);
	}

	private void setNoGift() {
		mAnswerCoverView.setVisibility(View.VISIBLE);
		mGiftLyt.setVisibility(View.GONE);
		mNoGiftImgV.setVisibility(View.VISIBLE);
	}

	private void checkLottery() {
		DeviceGetter deviceGetter = new DeviceGetter(this);
		InfoSender sender = new InfoSender();
		// Uses mNumOfLottery without subtracting one because issueLotteryAnim has already
		// decremented it, so this is the index of the ticket being shown.
		sender.checkCoupon(LotteryIssueAct.this, new CheckLotteryResultListener(),
				deviceGetter.getDeviceId(),
				mLotteryList.get(mNumOfLottery).getIdx() + "",
				deviceGetter.getPhoneNumber(), Utils.getToken(this));
	}
	/**
	 * Every callback is empty, so the outcome of the check never changes the screen.
	 */
	class CheckLotteryResultListener implements InfoSender.CheckCouponResult {

		@Override
		public void onComplete() {
			
		}

		@Override
		public void badResponse() {
			
		}

		@Override
		public void jsonException() {
			
		}
		
	}

	/**
	 * Starts true so the first issued ticket can be scratched; it is cleared on the first release
	 * and set again on each issue.
	 */
	private boolean mCanTouchAnswerCover = true;
	
	private boolean mNoneIssueLotteryAnim;
	
	private AlphaAnimation mRemoveAnswerCoverAnim;

	/**
	 * Built once and reused for every scratch, so the listener below is attached only once.
	 */
	private AlphaAnimation getRemoveAnswerCoverAnim() {
		if (mRemoveAnswerCoverAnim == null) {
			mRemoveAnswerCoverAnim = new AlphaAnimation(1, 0);
			mRemoveAnswerCoverAnim.setDuration(1000);
			mRemoveAnswerCoverAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The cover is set to GONE as soon as the fade starts.
					mAnswerCoverView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// For prize type "2" with a non-empty pin background, a guide dialog task is
					// started with the ticket's package name and pin, and it is given the
					// background to load.
					if (mCurrentLottery.getPrizeType().equals("2")) {
						if ( mCurrentLottery.getPinBg() != null && !mCurrentLottery.getPinBg().equals("")) {
							ItemGuideDialogTask itemGuideDialogTask = new ItemGuideDialogTask(
									LotteryIssueAct.this,
									mCurrentLottery.getPackageName(),
									mCurrentLottery.getPin(), false);
							itemGuideDialogTask.execute(mCurrentLottery.getPinBg());
							Utils.taskTimer(itemGuideDialogTask);
						}
					}

					// Scratching is what re-enables issuing. The gold drawable returns only when
					// tickets remain; at zero the button stays inactive.
					mCanIssue = true;
					if (mCanIssue && mNumOfLottery > 0) {
						mIssueBtnImgV.setBackgroundDrawable(mActivatedIssueBtn);
					}
					// 복권을 다시 뽑을 수 있도록 뽑기 버튼 활성화 시키는 부분.
				}
			});

			return mRemoveAnswerCoverAnim;
		} 

		return mRemoveAnswerCoverAnim;
	}

	/**
	 * Splits the count into two digit images: values under 10 show a leading 0, so 7 shows 0 and
	 * 7, and values from 10 to 99 show tens and ones, so 23 shows 2 and 3. Negative values or
	 * values of 100 and above leave the images unchanged.
	 */
	private void setCountNum(int numOfLottery) {

		if (numOfLottery >= 0) {
			int firstNumOfLottery;
			int secNumOfLottery;
			if (numOfLottery < 10) {
				firstNumOfLottery = 0;
				secNumOfLottery = numOfLottery;
				mFirstNumImgV.setBackgroundDrawable(Utils.getDrawable(this, getNumImg(firstNumOfLottery)));
				mSecNumImgV.setBackgroundDrawable(Utils.getDrawable(this, getNumImg(secNumOfLottery)));

			} else if (numOfLottery < 100) {
				firstNumOfLottery = numOfLottery / 10;
				secNumOfLottery = numOfLottery - ((numOfLottery / 10) * 10);
				mFirstNumImgV.setBackgroundDrawable(Utils.getDrawable(this, getNumImg(firstNumOfLottery)));
				mSecNumImgV.setBackgroundDrawable(Utils.getDrawable(this, getNumImg(secNumOfLottery)));
			}

		}
	}

	/**
	 * Any value outside 0 to 9 falls back to the zero image.
	 */
	private String getNumImg(int numOfLottery) {
		String numTypeImg = "";
		switch (numOfLottery) {
			case 0:
				numTypeImg = NUM_0;
				break;
	
			case 1:
				numTypeImg = NUM_1;
				break;
	
			case 2:
				numTypeImg = NUM_2;
				break;
	
			case 3:
				numTypeImg = NUM_3;
				break;
	
			case 4:
				numTypeImg = NUM_4;
				break;
	
			case 5:
				numTypeImg = NUM_5;
				break;
	
			case 6:
				numTypeImg = NUM_6;
				break;
	
			case 7:
				numTypeImg = NUM_7;
				break;
	
			case 8:
				numTypeImg = NUM_8;
				break;
	
			case 9:
				numTypeImg = NUM_9;
				break;
	
			default:
				numTypeImg = NUM_0;
				break;
		}
		return numTypeImg;
	}

	// 아이콘, 티켓 백그라운드가 모두 다운로드 됐을때 해제해줄 로딩 다이얼로그.
	private ProgressDialog mLoadingDialog;

	private void showLoadingDialog() {
		// The null check keeps a second call from opening another dialog; closeLoadingDialog
		// resets the field so the dialog can be shown again.
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialog.show(this, null,
					"잠시만 기다려 주세요...");
		}
	}

	private void closeLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	private boolean mAnswerImgDownloaded;
	private boolean mIconDownloaded;
	private Drawable mActivatedIssueBtn;
	private Drawable mDeactivatedIssueBtn;
	private TranslateAnimation mLotteryIssueAnim;

	// 아이콘, 티켓 백그라운드가 모두 다운로드 됐을때, 로딩다이얼로그 닫아준다.
	private void afterDownLoadImage() {
		// Closes the dialog only after both the icon and the answer image have arrived, then
		// clears both flags so the next pair of images must again both finish.
		if (mAnswerImgDownloaded && mIconDownloaded) {
			mAnswerImgDownloaded = false;
			mIconDownloaded = false;
			closeLoadingDialog();
		}
	}

	private void setupWidget() {
		
		// Creates every view with its layout parameters; nothing is attached to a parent until
		// buildLayout runs.
		mParentWrapperScrlV = getParentWrapperScrlV();
		
		mParentLyt = getParentLyt();

		mPrinterBottomLyt = getPrinterBottomLyt();
			mPrinterBottomImgV = getPrinterBottomImgV();
			mEmptyTxtV = getEmptyTxtV();
			mBadConnTxtV = getBadConnTxtV();

		mLotteryParentLyt = getLotteryParentLyt();
		mLotteryLyt = getLotteryLyt();

		mAppIconNameLyt = getAppIconNameLyt();

		mIconImgV = getIconImgV();
		mAppNameTxtV = getAppNameTxtV();
		mAppTypeTxtV = getAppTypeTxtV();
		mPrintedDateTxtV = getPrintedDateTxtV();

		mAnswerLyt = getAnswerLyt();
		mNoGiftImgV = getNoGiftImgV();
		mGiftLyt = getGiftLyt();
		mGiftImgV = getGiftImgV();
		mText01TxtV = getTextTxtV01();
		mText02TxtV = getTextTxtV02();
		mText03TxtV = getTextTxtV03();
		mAnswerCoverView = getAnswerCoverView();
		mMoreLotteryBtnImgV = getMoreLotteryBtnImgV();

		mPrinterTopLyt = getPrinterTopLyt();

		mButtonsCounterLyt = getButtonsCounterLyt();
		mCloseBtnImgV = getCloseBtnImgV();
		mCounterLyt = getCounterLyt();
		mFirstNumImgV = getFirstNumImgV();
		mSecNumImgV = getSecNumImgV();
		mIssueBtnImgV = getIssueBtnImgV();
		

	}
	
	/**
	 * Views are added in drawing order. In a FrameLayout later children draw on top, so the top
	 * printer piece covers the ticket sliding beneath it. In the answer frame the cover is added
	 * last so that it hides both result views.
	 */
	private void buildLayout() {
		// Bottom
		mPrinterBottomLyt.addView(mPrinterBottomImgV);
		mPrinterBottomLyt.addView(mEmptyTxtV);
		mPrinterBottomLyt.addView(mBadConnTxtV);

		// AppIcon
		mAppIconNameLyt.addView(mIconImgV);
		mAppIconNameLyt.addView(mAppNameTxtV);
		mAppIconNameLyt.addView(mAppTypeTxtV);
		mAppIconNameLyt.addView(mPrintedDateTxtV);

		
		//Answer
		mGiftLyt.addView(mGiftImgV);
		mGiftLyt.addView(mText01TxtV);
		mGiftLyt.addView(mText02TxtV);
		mGiftLyt.addView(mText03TxtV);
		
		mAnswerLyt.addView(mNoGiftImgV);
		mAnswerLyt.addView(mGiftLyt);
		mAnswerLyt.addView(mAnswerCoverView);
		
		
		//lotteryLyt
		mLotteryLyt.addView(mAppIconNameLyt);
		mLotteryLyt.addView(mAnswerLyt);
		mLotteryLyt.addView(mMoreLotteryBtnImgV);

		mLotteryParentLyt.addView(getVerticalMargin205View());
		mLotteryParentLyt.addView(mLotteryLyt);
		
		mCounterLyt.addView(mFirstNumImgV);
		mCounterLyt.addView(mSecNumImgV);
		
		mButtonsCounterLyt.addView(mCloseBtnImgV);
		mButtonsCounterLyt.addView(mCounterLyt);
		mButtonsCounterLyt.addView(mIssueBtnImgV);
		
		
		mPrinterTopLyt.addView(mButtonsCounterLyt);
		
		mParentLyt.addView(mPrinterBottomLyt);
		mParentLyt.addView(mLotteryParentLyt);
		mParentLyt.addView(mPrinterTopLyt);
		
		// Sets the content after requestWindowFeature has already run in onCreate, which keeps the
		// order Android requires.
		setContentView(mParentLyt);
	}

	/**
	 * Each of the three show methods sets all three views, so exactly one of them ends up visible.
	 */
	private void showEmptyView() {
		mEmptyTxtV.setVisibility(View.VISIBLE);
		mBadConnTxtV.setVisibility(View.GONE);
		mLotteryParentLyt.setVisibility(View.GONE);

	}

	private void showBadConnView() {
		mEmptyTxtV.setVisibility(View.GONE);
		mBadConnTxtV.setVisibility(View.VISIBLE);
		mLotteryParentLyt.setVisibility(View.GONE);

	}

	private void showLottery() {
		mEmptyTxtV.setVisibility(View.GONE);
		mBadConnTxtV.setVisibility(View.GONE);
		mLotteryParentLyt.setVisibility(View.VISIBLE);
	}

	/**
	 * 처음에 아무 복권도 발급되지 않았을 때, 그리고, bad connection일 경우, 아무 것도 보여지지 않아야
	 * 하는데 안보여지게 하기 위한 메소드이다.
	 */

	private void hideEmptyBadConnLottery() {
		mEmptyTxtV.setVisibility(View.GONE);
		mBadConnTxtV.setVisibility(View.GONE);
		mLotteryParentLyt.setVisibility(View.GONE);
	}

	private ScrollView getParentWrapperScrlV() {
		ScrollView parentWrapperScrlV = new ScrollView(this);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		
		parentWrapperScrlV.setLayoutParams(layoutParams);
		parentWrapperScrlV.setBackgroundColor(Color.parseColor("#e8e8e8"));
		parentWrapperScrlV.setPadding(0, 0, 0, 0);

		return parentWrapperScrlV;
	}

	private FrameLayout getParentLyt() {
		FrameLayout parentLyt = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		parentLyt.setLayoutParams(layoutParams);
		return parentLyt;
	}

	/**
	 * Vertical column holding the bottom machine image above the empty and bad-connection
	 * messages.
	 */
	private LinearLayout getPrinterBottomLyt() {
		LinearLayout printerBottomLyt = new LinearLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		printerBottomLyt.setLayoutParams(layoutParams);
		printerBottomLyt.setOrientation(LinearLayout.VERTICAL);

		return printerBottomLyt;
	}

	private ImageView getPrinterBottomImgV() {
		ImageView printerBottomImgV = new ImageView(this);
		LayoutParams imgVL = new LayoutParams(LayoutParams.MATCH_PARENT,
				Utils.getSize(this, 282f));

		printerBottomImgV.setLayoutParams(imgVL);
		printerBottomImgV.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_machine_bottom.png"));

		return printerBottomImgV;
	}

	private TextView getEmptyTxtV() {
		TextView emptyTxtV = new TextView(this);
		// Zero height with weight 1 lets the message take the space left below the 282-high
		// machine image and center in it.
		LayoutParams emptyLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);

		emptyTxtV.setGravity(Gravity.CENTER);
		emptyTxtV.setLayoutParams(emptyLayoutParams);
		emptyTxtV.setTypeface(null, Typeface.BOLD);
		emptyTxtV.setTextSize(Utils.getFontSize(this, 40f));
		emptyTxtV.setText("발급된 복권이 아직 없습니다.");

		return emptyTxtV;
	}

	private TextView getBadConnTxtV() {
		TextView badConnTxtV = new TextView(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);

		badConnTxtV.setGravity(Gravity.CENTER);
		badConnTxtV.setLayoutParams(layoutParams);
		badConnTxtV.setTypeface(null, Typeface.BOLD);
		badConnTxtV.setTextSize(Utils.getFontSize(this, 40f));
		badConnTxtV.setText("네트워크 상태가 좋지 않아 복권목록을 받아오지 못했습니다.");

		return badConnTxtV;
	}

	/**
	 * Fixed 548 wide and centered, so the spacer and the ticket inside it line up under the
	 * machine top.
	 */
	private LinearLayout getLotteryParentLyt() {
		LinearLayout lotteryParentLyt = new LinearLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				Utils.getSize(this, 548f), LayoutParams.WRAP_CONTENT);

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		lotteryParentLyt.setLayoutParams(layoutParams);
		lotteryParentLyt.setOrientation(LinearLayout.VERTICAL);

		return lotteryParentLyt;
	}

	/**
	 * Empty 205-high spacer that pushes the ticket down to where it comes out below the printer
	 * top.
	 */
	private View getVerticalMargin205View() {
		View view = new View(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 548f), Utils.getSize(this, 205f));
		view.setLayoutParams(layoutParams);
		return view;
	}
			
	private LinearLayout getLotteryLyt() {
		LinearLayout lotteryLyt = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 548f), Utils.getSize(this, 977f));

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		lotteryLyt.setLayoutParams(layoutParams);
		lotteryLyt.setOrientation(LinearLayout.VERTICAL);
		lotteryLyt.setGravity(Gravity.CENTER_HORIZONTAL);

		return lotteryLyt;
	}

	private LinearLayout getAppIconNameLyt() {
		LinearLayout appIconNameLyt = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 153f), Utils.getSize(this, 217f));

		// Left margin 10 and top margin 110 place the app-info box inside the ticket artwork.
		layoutParams.setMargins(Utils.getSize(this, 10f),
				Utils.getSize(this, 110f), 0, 0);
		layoutParams.gravity = Gravity.LEFT;

		appIconNameLyt.setLayoutParams(layoutParams);
		appIconNameLyt.setOrientation(LinearLayout.VERTICAL);
		appIconNameLyt.setGravity(Gravity.CENTER);
		appIconNameLyt.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_appinfo_box.png"));

		return appIconNameLyt;
	}

	private ImageView getIconImgV() {
		ImageView iconImgV = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 71f), Utils.getSize(this, 71f));

		iconImgV.setLayoutParams(layoutParams);

		return iconImgV;
	}

	private TextView getAppNameTxtV() {
		TextView appNameTxtV = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		appNameTxtV.setLayoutParams(layoutParams);
		appNameTxtV.setTextColor(Color.WHITE);
		appNameTxtV.setGravity(Gravity.CENTER_HORIZONTAL);
		appNameTxtV.setTextSize(Utils.getFontSize(this, 24f));
		// Long app names wrap to two lines at most and end with an ellipsis.
		appNameTxtV.setMaxLines(2);
		appNameTxtV.setEllipsize(TextUtils.TruncateAt.END);

		return appNameTxtV;
	}

	private TextView getAppTypeTxtV() {
		TextView appTypeTxtV = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		appTypeTxtV.setLayoutParams(layoutParams);
		appTypeTxtV.setTextColor(Color.WHITE);
		appTypeTxtV.setGravity(Gravity.CENTER_HORIZONTAL);
		appTypeTxtV.setTextSize(Utils.getFontSize(this, 20f));

		return appTypeTxtV;
	}

	private TextView getPrintedDateTxtV() {
		TextView printedDateTxtV = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		printedDateTxtV.setLayoutParams(layoutParams);
		printedDateTxtV.setTextColor(Color.WHITE);
		printedDateTxtV.setTextSize(Utils.getFontSize(this, 18f));

		return printedDateTxtV;
	}

	/**
	 * 532 by 340 frame with a 100 top margin, stacking the fail image, the prize panel and the
	 * scratch cover in one spot.
	 */
	private FrameLayout getAnswerLyt() {
		FrameLayout answerLyt = new FrameLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 532f), Utils.getSize(this, 340f));

		layoutParams.topMargin = Utils.getSize(this, 100f);

		answerLyt.setLayoutParams(layoutParams);
		answerLyt.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_scratch_box_bg.png"));

		return answerLyt;
	}

	private ImageView getNoGiftImgV() {
		ImageView noGiftImgV = new ImageView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				Utils.getSize(this, 326f), Utils.getSize(this, 162f));

		layoutParams.gravity = Gravity.CENTER;

		noGiftImgV.setLayoutParams(layoutParams);
		noGiftImgV.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_fail_image.png"));

		return noGiftImgV;
	}

	private LinearLayout getGiftLyt() {
		LinearLayout giftLyt = new LinearLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Fills the answer frame so the prize panel covers the same area as the cover above it.
		giftLyt.setLayoutParams(layoutParams);
		giftLyt.setOrientation(LinearLayout.VERTICAL);
		giftLyt.setGravity(Gravity.CENTER);

		return giftLyt;
	}

	private ImageView getGiftImgV() {
		ImageView giftImgV = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 252f), Utils.getSize(this, 106f));

		giftImgV.setLayoutParams(layoutParams);
		giftImgV.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_win_image.png"));

		return giftImgV;
	}

	private TextView getTextTxtV01() {
		TextView text01TxtV = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		text01TxtV.setLayoutParams(layoutParams);
		text01TxtV.setTextSize(Utils.getFontSize(this, 30f));
		text01TxtV.setTextColor(Color.BLACK);
		text01TxtV.setTypeface(null, Typeface.BOLD);

		return text01TxtV;
	}

	private TextView getTextTxtV02() {
		TextView text02TxtV = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.getSize(this, 43f));

		// Dark strip with a 15 bottom margin that holds the pin number set in setInfoOnWidget.
		layoutParams.bottomMargin = Utils.getSize(this, 15f);

		text02TxtV.setLayoutParams(layoutParams);
		text02TxtV.setGravity(Gravity.CENTER);
		text02TxtV.setTextSize(Utils.getFontSize(this, 25f));
		text02TxtV.setTextColor(Color.WHITE);
		text02TxtV.setBackgroundColor(Color.parseColor("#21455f"));

		return text02TxtV;
	}

	private TextView getTextTxtV03() {
		TextView text03TxtV = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		text03TxtV.setLayoutParams(layoutParams);
		text03TxtV.setTextSize(Utils.getFontSize(this, 20f));
		text03TxtV.setTextColor(Color.BLACK);
		text03TxtV.setText("당첨 복권은 <내 당첨내역>에서 다시 확인하실 수 있습니다");

		return text03TxtV;
	}

	private LotteryCoverView getAnswerCoverView() {
		LotteryCoverView answerCoverView = new LotteryCoverView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		answerCoverView.setLayoutParams(layoutParams);

		return answerCoverView;
	}

	private ImageView getMoreLotteryBtnImgV() {
		ImageView moreLotteryBtnImgV = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 171f), Utils.getSize(this, 62f));

		// Starts with the pink button; setLotteryTheme replaces it for each ticket.
		layoutParams.topMargin = Utils.getSize(this, 37f);

		moreLotteryBtnImgV.setLayoutParams(layoutParams);
		moreLotteryBtnImgV.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_pink_button.png"));

		return moreLotteryBtnImgV;
	}

	private LinearLayout getPrinterTopLyt() {
		LinearLayout printerTopLyt = new LinearLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.getSize(this, 218f));

		// Pinned to the top with children aligned to the bottom, so the close, counter and issue
		// row sits on the lower edge of the machine-top image.
		layoutParams.gravity = Gravity.TOP;

		printerTopLyt.setLayoutParams(layoutParams);
		printerTopLyt.setGravity(Gravity.BOTTOM);
		printerTopLyt.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_machine_top.png"));

		return printerTopLyt;
	}

	private FrameLayout getButtonsCounterLyt() {
		FrameLayout buttonsCounterLyt = new FrameLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Equal 86 side margins keep the close and issue buttons inside the machine-top artwork.
		layoutParams.rightMargin = Utils.getSize(this, 86f);
		layoutParams.leftMargin = Utils.getSize(this, 86f);

		buttonsCounterLyt.setLayoutParams(layoutParams);

		return buttonsCounterLyt;
	}

	private ImageView getCloseBtnImgV() {
		ImageView closeImgV = new ImageView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				Utils.getSize(this, 114f), Utils.getSize(this, 73f));

		// Close sits at the left and issue at the right of the same frame, both vertically
		// centered, with the counter centered between them.
		layoutParams.gravity = (Gravity.CENTER_VERTICAL | Gravity.LEFT);

		closeImgV.setLayoutParams(layoutParams);
		closeImgV.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_close_button.png"));

		return closeImgV;
	}

	private LinearLayout getCounterLyt() {
		LinearLayout counterLyt = new LinearLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				Utils.getSize(this, 128f), Utils.getSize(this, 83f));

		layoutParams.gravity = Gravity.CENTER;
		counterLyt.setLayoutParams(layoutParams);
		counterLyt.setOrientation(LinearLayout.HORIZONTAL);

		counterLyt.setGravity(Gravity.CENTER);
		counterLyt.setBackgroundDrawable(Utils.getDrawable(this, "count_box.png"));

		return counterLyt;
	}

	private ImageView getFirstNumImgV() {
		ImageView firstNumImgV = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 28f), Utils.getSize(this, 30f));

		// The 25 right margin spaces the tens digit from the ones digit inside the count box.
		layoutParams.rightMargin = Utils.getSize(this, 25f);

		firstNumImgV.setLayoutParams(layoutParams);

		return firstNumImgV;
	}

	private ImageView getSecNumImgV() {
		ImageView secNumImgV = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.getSize(this, 28f), Utils.getSize(this, 30f));

		secNumImgV.setLayoutParams(layoutParams);

		return secNumImgV;
	}

	private ImageView getIssueBtnImgV() {
		ImageView issueBtnImgV = new ImageView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				Utils.getSize(this, 114f), Utils.getSize(this, 73f));

		layoutParams.gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		issueBtnImgV.setLayoutParams(layoutParams);
		// Starts with the inactive drawable; it turns gold only after a scratch while tickets
		// remain.
		issueBtnImgV.setBackgroundDrawable(Utils.getDrawable(this,
				"pop_onemore_button.png"));

		return issueBtnImgV;
	}

	/**
	 * Decodes the icon from urlStr[0] off the UI thread, then sets it on the icon view and marks
	 * the icon as downloaded for afterDownLoadImage.
	 */
	class IconImgGetter extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... urlStr) {
			return new BitmapDrawable(getResources(), Utils.getResizedBitmap(
					urlStr[0], LotteryIssueAct.this));
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			mIconImgV.setBackgroundDrawable(result);
			mIconDownloaded = true;
			afterDownLoadImage();
		}

	}

	/**
	 * Loads the image at urlStr[0] the same way, uses it as the prize panel background and marks
	 * the answer image as downloaded.
	 */
	class AnswerImgGetter extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... urlStr) {
			return new BitmapDrawable(getResources(), Utils.getResizedBitmap(
					urlStr[0], LotteryIssueAct.this));
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			mGiftLyt.setBackgroundDrawable(result);
			mAnswerImgDownloaded = true;
			afterDownLoadImage();
		}

	}
}
