/*
 * Robolectric tests that work LotteryIssueAct through real touch events dispatched to the
 * activity. The pool of new tickets is read from the server before each open. start waits for the
 * loading dialog to close and then finds views by their position in the layout tree. count reads
 * the two counter images back as a number, which shown uses to index the pool. Since the tests
 * work through those child positions, any change to the layout order breaks them.
 */
package kr.co.talnovex.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import kr.co.talnovex.sdk.ad.common.SharedPref;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.network.Protocol;
import kr.co.talnovex.sdk.ad.network.Talk2Server;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ticket machine against the stand-in server (stubs/server). Its pool of new tickets is shared
 * and shrinks as tickets are scratched, so each test reads the pool first and opens the machine
 * on it; the machine shows the pool's last ticket first, and its counter is then the index of the
 * ticket on show.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryIssueActTest {
	/**
	 * The cover's grey, expected at any point not yet scratched.
	 */
	private static final int COVER = Color.parseColor("#c0c0c0");

	private Application mApp;
	private JSONArray mPool;
	private LotteryIssueAct mAct;
	private ViewGroup mRoot;
	private ViewGroup mTicket;
	private ViewGroup mGift;
	private View mCover;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		// Runs before every test, so each activity starts with both phone permissions already
		// granted.
		shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS);
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			// idleFor advances the looper clock by 20 ms, which runs delayed steps such as
			// animations. 500 rounds with a 20 ms sleep give roughly 10 s of wall time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private JSONArray pool(String win) throws Exception {
		ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("device_id", "h4-test"));
		p.add(new BasicNameValuePair("token", Utils.getToken(mApp)));
		p.add(new BasicNameValuePair("win", win));
		JSONArray a = new Talk2Server().getResult(Protocol.getReqLottery(mApp), p).optJSONArray("coupons");
		// optJSONArray gives null when "coupons" is missing, which is turned into an empty pool.
		return a == null ? new JSONArray() : a;
	}

	private boolean inPool(String win, String idx) throws Exception {
		JSONArray a = pool(win);
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString("l_idx").equals(idx)) return true;
		}
		return false;
	}

	/** Opens the machine on a pool of at least `need` new tickets; waits for the server's answer. */
	private void open(int need) throws Exception {
		mPool = pool("N");
		// Earlier tests may have used up the shared pool, so this fails early with a clear
		// message.
		assertTrue("the stand-in server's ticket pool is used up: restart it", mPool.length() >= need);
		start();
	}

	private void start() throws InterruptedException {
		mAct = Robolectric.buildActivity(LotteryIssueAct.class).setup().get();
		// Right after setup, the latest dialog is the loading one, and its closing marks the
		// server's answer as handled.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		ViewGroup content = (ViewGroup) mAct.findViewById(android.R.id.content);
		mRoot = (ViewGroup) content.getChildAt(0);
		// Root child 1 holds the ticket at its child 1. Inside the ticket, child 0 is the header
		// with the app title, child 1 the answer area, and child 2 the view for more tickets. In
		// the answer area, child 0 is the no-gift face, child 1 the gift, and child 2 the cover.
		mTicket = (ViewGroup) ((ViewGroup) mRoot.getChildAt(1)).getChildAt(1);
		ViewGroup answer = (ViewGroup) mTicket.getChildAt(1);
		mGift = (ViewGroup) answer.getChildAt(1);
		mCover = answer.getChildAt(2);
	}

	private View button(int i) {
		// Root child 2 holds the button row. Index 1 in it is the counter and index 2 the
		// issue-next button.
		return ((ViewGroup) ((ViewGroup) mRoot.getChildAt(2)).getChildAt(0)).getChildAt(i);
	}

	private static boolean looksLike(View v, String img) {
		return ((BitmapDrawable) v.getBackground()).getBitmap()
				.sameAs(Utils.getBitmap(v.getContext(), img));
	}

	private int count() {
		ViewGroup counter = (ViewGroup) button(1);
		int n = 0;
		for (int d = 0; d < 2; d++) {
			int digit = 0;
			while (!looksLike(counter.getChildAt(d), "count_" + digit + ".png")) digit++;
			n = n * 10 + digit;
		}
		return n;
	}

	private JSONObject shown() throws Exception {
		// The counter equals the pool index of the ticket on show.
		return mPool.getJSONObject(count());
	}

	private String text(ViewGroup group, int i) {
		return ((TextView) group.getChildAt(i)).getText().toString();
	}

	/** A finger touching down at fx, fy (parts of the view's size), then moving to tx. */
	private void drag(View v, float fx, float fy, float tx) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Fractions are turned into window coordinates. For example, fx = 0.2 on a 500-px view at
		// x = 10 gives 110.
		float x = at[0] + v.getWidth() * fx;
		float y = at[1] + v.getHeight() * fy;
		float x2 = at[0] + v.getWidth() * tx;
		long t = SystemClock.uptimeMillis();
		mAct.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The move is sent only when the finger travels, so a tap is just down and up at one
		// point.
		if (x2 != x) mAct.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y, 0));
		mAct.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y, 0));
		// Idling lets the handlers posted by the touch run before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(View v) {
		drag(v, 0.5f, 0.5f, 0.5f);
	}

	/** Scratches the ticket on show and waits until its cover has faded out. */
	private void scratch() throws InterruptedException {
		drag(mCover, 0.2f, 0.5f, 0.8f);
		// Waits for the cover to be GONE and for any fade animation on it to have ended.
		waitFor(() -> mCover.getVisibility() == View.GONE
				&& (mCover.getAnimation() == null || mCover.getAnimation().hasEnded()));
	}

	private void scratchAndIssueNext() throws Exception {
		scratch();
		int n = count();
		tap(button(2));
		// Issuing the next ticket lowers the counter by one.
		assertEquals(n - 1, count());
	}

	private static int pixel(View v, float fx, float fy) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the view into an offscreen bitmap so the pixel read is what the view actually
		// renders.
		v.draw(new Canvas(b));
		return b.getPixel((int) (v.getWidth() * fx), (int) (v.getHeight() * fy));
	}

	@Test
	public void issuesTheServersTicketsOneAtATime() throws Exception {
		open(2);
		int n = mPool.length() - 1;
		assertEquals(n, count());
		assertEquals(shown().getString("l_app_title"), text((ViewGroup) mTicket.getChildAt(0), 1));
		assertEquals(COVER, pixel(mCover, 0.5f, 0.5f));

		tap(button(2));
		// Before a scratch, the issue button must not move on to another ticket.
		assertEquals("no new ticket before this one is scratched", n, count());

		scratch();
		// After the scratch, the issue button shows its gold image.
		assertTrue(looksLike(button(2), "pop_onemore_button_gold.png"));
		tap(button(2));
		assertEquals(n - 1, count());
		assertEquals(shown().getString("l_app_title"), text((ViewGroup) mTicket.getChildAt(0), 1));
		assertEquals(View.VISIBLE, mCover.getVisibility());
		assertEquals(COVER, pixel(mCover, 0.5f, 0.5f));
	}

	@Test
	public void aScratchClearsTheCoverAndReportsTheTicket() throws Exception {
		open(1);
		String idx = shown().getString("l_idx");
		boolean won = shown().getString("l_win_yn").equals("Y");

		drag(mCover, 0.2f, 0.5f, 0.8f);
		// The drag ran from 0.2 to 0.8 across mid-height, so points on that path are fully
		// transparent, while the right edge and the top stay grey.
		assertEquals(0, Color.alpha(pixel(mCover, 0.2f, 0.5f)));
		assertEquals(0, Color.alpha(pixel(mCover, 0.5f, 0.5f)));
		assertEquals("only under the finger", COVER, pixel(mCover, 0.95f, 0.5f));
		assertEquals("only under the finger", COVER, pixel(mCover, 0.5f, 0.05f));
		waitFor(() -> mCover.getVisibility() == View.GONE);
		waitFor(() -> {
			try {
				// The server must drop the ticket from the new pool, and list it as won exactly
				// when it was a winner.
				return !inPool("N", idx) && inPool("Y", idx) == won;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void losingAndWinningTicketsShowTheirFaces() throws Exception {
		open(3);
		boolean sawWin = false, sawLoss = false;
		// At most three tickets are viewed, which the open(3) guarantees exist. The loop stops
		// once both faces have been seen.
		for (int i = 0; i < 3 && !(sawWin && sawLoss); i++) {
			if (i > 0) scratchAndIssueNext();
			JSONObject t = shown();
			View noGift = ((ViewGroup) mTicket.getChildAt(1)).getChildAt(0);
			if (t.getString("l_win_yn").equals("Y")) {
				sawWin = true;
				assertEquals(View.GONE, noGift.getVisibility());
				assertEquals(View.VISIBLE, mGift.getVisibility());
				// Type "2" prizes show the name and " 당첨!" only. Other types add the amount with
				// 원.
				String prize = t.getString("l_prize_tp").equals("2") ? " 당첨!"
						: " " + t.getString("l_amount") + "원 당첨!";
				assertEquals(t.getString("l_pin_name") + prize, text(mGift, 1));
				assertEquals("핀번호: " + t.getString("l_pin"), text(mGift, 2));
			} else {
				sawLoss = true;
				assertEquals(View.VISIBLE, noGift.getVisibility());
				assertEquals(View.GONE, mGift.getVisibility());
			}
		}
		assertTrue(sawWin && sawLoss);
	}

	@Test
	public void tappingAWonPrizeReturnsToTheWonList() throws Exception {
		open(3);
		// Scratches past up to two non-winning tickets, so the third one on show is expected to be
		// a winner.
		for (int i = 0; i < 2 && !shown().getString("l_win_yn").equals("Y"); i++) scratchAndIssueNext();
		scratch();
		tap(mGift);
		assertTrue(mAct.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mAct).getResultCode());
		assertEquals("lottery_issue_act", shadowOf(mAct).getResultIntent().getStringExtra("from"));
	}

	@Test
	public void moreTicketsOpensTheOfferwallAndCloses() throws Exception {
		open(1);
		// Ticket child 2 is the view for more tickets.
		tap(mTicket.getChildAt(2));
		waitFor(() -> mAct.isFinishing());
		assertEquals("즉석복권 받기", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void aServerOutOfReachShowsTheBadConnectionText() throws Exception {
		SharedPref.Server.write(mApp, "http://unreachable.example/sdk/");
		// start is used here without reading a pool first, since the server cannot be reached.
		start();
		ViewGroup bottom = (ViewGroup) mRoot.getChildAt(0);
		// Bottom child 2, the bad-connection text, is shown, while child 1 and the ticket area are
		// hidden and the counter reads 0.
		assertEquals(View.VISIBLE, bottom.getChildAt(2).getVisibility());
		assertEquals(View.GONE, bottom.getChildAt(1).getVisibility());
		assertEquals(View.GONE, mRoot.getChildAt(1).getVisibility());
		assertEquals(0, count());
	}
}
