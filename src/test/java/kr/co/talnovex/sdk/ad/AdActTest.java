package kr.co.talnovex.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.common.Request;
import kr.co.talnovex.sdk.ad.common.SharedPref;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.dialog.EventDialog;
import kr.co.talnovex.sdk.ad.dialog.WinnerDialog;
import kr.co.talnovex.sdk.ad.layout.AdActLyt;
import kr.co.talnovex.sdk.ad.layout.AdActMenuLyt;
import kr.co.talnovex.sdk.ad.layout.WinLotteryLyt;
import kr.co.talnovex.sdk.ad.layout.WinnerDialogLyt;
import kr.co.talnovex.sdk.ad.parser.JsonToLottery;

/** AdAct against the server stand-in (stubs/server; winners and banner from its seed.txt). */
@RunWith(RobolectricTestRunner.class)
public class AdActTest {

	/**
	 * The first entry of the seeded winners list, as the ticker and the winner dialog both show
	 * it.
	 */
	static final String FIRST_WINNER = "12.01 010-1***-5678 Gift card 5000";

	/**
	 * Idles the main looper between polls until done says so, for at most 60 s (the first HTTP
	 * client of a run starts slowly on a busy machine).
	 */
	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		// 1200 polls with a 50 ms sleep each give the 60 s limit, plus the time spent idling. The
		// condition is checked after each idle, so callbacks already posted run before it is
		// tested.
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String field) throws Exception {
		// getDeclaredField searches only the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Starts AdAct and waits until PreAdActTask has shown the winners and closed its dialog. */
	static AdAct open(ActivityController<AdAct> controller) throws Exception {
		final AdAct act = controller.setup().get();
		waitFor("AdAct to load", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Both conditions must hold: winners have arrived and the activity has cleared its
				// loading-dialog field to null.
				return act.getWinners().length > 0 && get(act, "mLoadingDialog") == null;
			}
		});
		return act;
	}

	static AdAct open() throws Exception {
		return open(Robolectric.buildActivity(AdAct.class));
	}

	static AdActLyt lyt(AdAct act) throws Exception {
		return get(act, "mLayout");
	}

	static AdActMenuLyt menu(AdAct act) throws Exception {
		return get(act, "mMenuLayout");
	}

	static ArrayList<Lottery> serverList(boolean won) {
		Request request = new Request();
		// won = true reads the won tickets and false reads the new ones. Both are parsed by the
		// same JsonToLottery.
		return new JsonToLottery().getLottery(won ? request.reqWinLottery(RuntimeEnvironment.getApplication())
				: request.reqNewLottery(RuntimeEnvironment.getApplication()));
	}

	static Bitmap bitmap(Drawable d) {
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	static boolean shows(ImageView v, String png) {
		Bitmap b = bitmap(v.getBackground());
		// Compares pixels with sameAs against the named asset. A null background gives false, and
		// any background that is not a BitmapDrawable makes bitmap throw ClassCastException.
		return b != null && b.sameAs(Utils.getBitmap(v.getContext(), png));
	}

	static void assertCount(AdActLyt lyt, int count) {
		// The counter is two digit images. For example, count 12 expects count_1.png in the first
		// and count_2.png in the second.
		assertTrue(shows(lyt.firstNumImgV, "count_" + count / 10 + ".png"));
		assertTrue(shows(lyt.secNumImgV, "count_" + count % 10 + ".png"));
	}

	@Test
	public void opensWithTheNewTicketCountBannerAndWinnersFromTheServer() throws Exception {
		AdAct act = open();
		final AdActLyt lyt = lyt(act);
		waitFor("the banner", new Callable<Boolean>() {
			public Boolean call() {
				return lyt.bannerImgV.getVisibility() == View.VISIBLE;
			}
		});

		assertCount(lyt, serverList(false).size());
		// The ticker is expected to join the entries with " | ", so the second seeded winner
		// follows the first.
		assertTrue(lyt.winnerTxtV.getText().toString().startsWith(FIRST_WINNER + " | 12.02 "));
		assertEquals(3, act.getWinners().length);

		// The banner only counts as shown once waitFor saw it VISIBLE, so its click is expected to
		// start a VIEW intent for the seeded link.
		lyt.bannerImgV.performClick();
		Intent link = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://sdk-server.example/event/banner", link.getDataString());

		lyt.exitImgV.performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void theWinnersTickerOpensTheWinnerDialogListingThem() throws Exception {
		AdAct act = open();
		lyt(act).winnerTxtV.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Idling after the click lets the dialog be shown before the latest dialog is read.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WinnerDialog && dialog.isShowing());
		WinnerDialogLyt dialogLyt = get(dialog, "mLayout");
		assertEquals(3, dialogLyt.winnerLstV.getAdapter().getCount());
		assertEquals(FIRST_WINNER, dialogLyt.winnerLstV.getAdapter().getItem(0));
		assertEquals("12.03 010-5***-1234 Gift card 5000", dialogLyt.winnerLstV.getAdapter().getItem(2));
	}

	/** The event popup on show, or null. */
	static EventDialog popup() {
		// The shadow's list can still hold dialogs that have since been dismissed, so isShowing
		// filters to the one currently up.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof EventDialog && d.isShowing()) return (EventDialog) d;
		}
		return null;
	}

	/**
	 * Leaves AdAct by its exit button. Its window loses the focus first, as on a device, which
	 * stops its winners ticker: two tickers left scrolling keep the looper from ever going idle.
	 */
	static void leave(ActivityController<AdAct> controller) throws Exception {
		// The exit click runs first, then the controller drives the window-focus loss and the
		// remaining lifecycle steps in device order.
		lyt(controller.get()).exitImgV.performClick();
		controller.windowFocusChanged(false).pause().stop().destroy();
	}

	@Test
	public void theEventPopupShowsOnEachOpenUntilItsNotTodayBoxIsTicked() throws Exception {
		ActivityController<AdAct> first = Robolectric.buildActivity(AdAct.class);
		open(first);
		EventDialog popup = popup();
		// The popup is expected to have loaded its close image before it is dismissed by tapping
		// its parent layout.
		assertNotNull(((ImageView) get(popup, "mCloseBtnImgV")).getBackground());
		((View) get(popup, "mParentLyt")).performClick();
		leave(first);

		ActivityController<AdAct> second = Robolectric.buildActivity(AdAct.class);
		open(second);
		popup = popup();
		CheckBox notToday = get(popup, "mCheckBox");
		assertFalse(notToday.isChecked());
		notToday.performClick();
		// Ticking the box is expected to write CHECKED to shared preferences at once, before the
		// popup closes.
		assertEquals(SharedPref.OnAdList.CHECKED, SharedPref.OnAdList.read(popup.getContext()));
		((View) get(popup, "mParentLyt")).performClick();
		assertNull(popup());
		leave(second);

		// The third open reads the stored CHECKED value, so no popup may appear.
		open();
		assertNull("not again today", popup());
	}

	@Test
	public void aFailingServerCheckShowsAMessageAndCloses() throws Exception {
		// The .invalid top-level domain never resolves, so the server check fails before any reply
		// arrives.
		SharedPref.Server.write(RuntimeEnvironment.getApplication(), "http://no-such-host.invalid/sdk/");
		final AdAct act = Robolectric.buildActivity(AdAct.class).setup().get();
		waitFor("AdAct to close", new Callable<Boolean>() {
			public Boolean call() {
				return act.isFinishing();
			}
		});
		// The failure message is matched by its opening words only.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("서버와의 통신이"));
	}

	@Test
	public void theOfferwallButtonRunsOpenTnkTaskIntoTheOfferwall() throws Exception {
		AdAct act = open();
		menu(act).lotteryRoomBtn.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		waitFor("the offerwall", new Callable<Boolean>() {
			public Boolean call() {
				// The progress dialog comes first, and the wait ends when a different alert dialog
				// has replaced it as the latest one.
				return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		assertEquals("즉석복권 받기", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void theIssueButtonOpensLotteryIssueActAndAWonPrizeComesBackToTheWonList() throws Exception {
		AdAct act = open();
		final AdActLyt lyt = lyt(act);
		menu(act).lotteryIssueBtn.performClick();
		ShadowActivity.IntentForResult issue = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(LotteryIssueAct.class.getName(), issue.intent.getComponent().getClassName());
		// AdAct starts the issue screen for a result with request code 3, and the results below
		// are fed back under that code.
		assertEquals(3, issue.requestCode);

		// A cancelled result must leave the menu as the first child of the content area.
		shadowOf(act).receiveResult(issue.intent, Activity.RESULT_CANCELED, null);
		assertTrue(lyt.contentLyt.getChildAt(0) == menu(act).parentLyt);

		// RESULT_OK together with the "from" extra marks the return as coming from the issue
		// screen, which switches AdAct to the won-ticket list.
		Intent result = new Intent(issue.intent).putExtra("from", "lottery_issue_act");
		shadowOf(act).receiveResult(issue.intent, Activity.RESULT_OK, result);
		final int won = serverList(true).size();
		final AdAct adAct = act;
		// The wait ends when the list is the shown content, is visible, and holds as many rows as
		// the server reports won.
		waitFor("the won-ticket list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				WinLotteryLyt list = get(adAct, "mWinLotteryLyt");
				return lyt.contentLyt.getChildAt(0) == list.mParentLyt
						&& list.mLotteryLstV.getVisibility() == View.VISIBLE
						&& list.mLotteryLstV.getAdapter().getCount() == won;
			}
		});
	}

	@Test
	public void theCountIsFreshAfterReturningToAdAct() throws Exception {
		ActivityController<AdAct> controller = Robolectric.buildActivity(AdAct.class);
		final AdAct act = open(controller);
		ArrayList<Lottery> before = serverList(false);
		assertCount(lyt(act), before.size());
		for (Lottery ticket : before) {
			// Scratching a losing ticket takes it off the new list without adding to the won list.
			// The loop breaks after one, so the count drops by exactly one.
			if ("N".equals(ticket.getWin())) { // a scratched loser leaves the new list
				new Request().checkLottery(act, ticket.getIdx());
				break;
			}
		}
		final int after = serverList(false).size();
		assertEquals(before.size() - 1, after);

		// Pausing and resuming is expected to make AdAct fetch the count again.
		controller.pause().resume();
		waitFor("the new count", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Only the units digit is polled. assertCount then checks both digits.
				return shows(lyt(act).secNumImgV, "count_" + after % 10 + ".png");
			}
		});
		assertCount(lyt(act), after);
	}
}
