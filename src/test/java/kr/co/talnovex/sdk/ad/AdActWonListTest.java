package kr.co.talnovex.sdk.ad;

import static kr.co.talnovex.sdk.ad.AdActTest.get;
import static kr.co.talnovex.sdk.ad.AdActTest.menu;
import static kr.co.talnovex.sdk.ad.AdActTest.open;
import static kr.co.talnovex.sdk.ad.AdActTest.serverList;
import static kr.co.talnovex.sdk.ad.AdActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.talnovex.sdk.ad.adapter.WinLotteryAdapter;
import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.common.Request;
import kr.co.talnovex.sdk.ad.common.SharedPref;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.dialog.ItemGuideDialog;
import kr.co.talnovex.sdk.ad.layout.WinLotteryItemLyt;
import kr.co.talnovex.sdk.ad.layout.WinLotteryLyt;

/**
 * AdAct's won-ticket list against the server stand-in. Its won tickets are shared by every test of
 * the run, so each test looks for the kind of ticket it needs and, if there is none, scratches a
 * new winning one of that kind (which moves it to the won list).
 */
@RunWith(RobolectricTestRunner.class)
public class AdActWonListTest {

	static boolean isKind(Lottery t, String prizeType, boolean withPinBg) {
		// A ticket matches when its prize type is equal and its having a non-empty pin background
		// equals withPinBg.
		return prizeType.equals(t.getPrizeType()) && withPinBg == !t.getPinBg().equals("");
	}

	/**
	 * Reuses a won ticket of the kind if one exists. Otherwise it scratches the first winning new
	 * ticket of that kind, which moves it to the won list, and returns it.
	 */
	static Lottery ensureWon(String prizeType, boolean withPinBg) {
		for (Lottery t : serverList(true)) {
			if (isKind(t, prizeType, withPinBg)) return t;
		}
		for (Lottery t : serverList(false)) {
			if ("Y".equals(t.getWin()) && isKind(t, prizeType, withPinBg)) {
				new Request().checkLottery(RuntimeEnvironment.getApplication(), t.getIdx());
				return t;
			}
		}
		throw new AssertionError("the server has no ticket of type " + prizeType + " left");
	}

	static int indexOf(ArrayList<Lottery> list, Lottery ticket) {
		for (int i = 0; i < list.size(); i++) {
			// Tickets from separate server reads are separate objects, so matching is by idx.
			if (list.get(i).getIdx().equals(ticket.getIdx())) return i;
		}
		return -1;
	}

	static WinLotteryLyt wonLyt(AdAct act) throws Exception {
		return get(act, "mWinLotteryLyt");
	}

	/** Waits until the list shows as many tickets as the server holds, and returns it. */
	static ListView awaitList(final AdAct act) throws Exception {
		final int won = serverList(true).size();
		waitFor("the won-ticket list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ListView list = wonLyt(act).mLotteryLstV;
				// A child count above zero means the rows have been laid out, not only counted by
				// the adapter.
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == won
						&& list.getChildCount() > 0;
			}
		});
		return wonLyt(act).mLotteryLstV;
	}

	static WinLotteryItemLyt row(ListView list, int position) {
		// setSelection scrolls to the position, and idling lets layout run. Children are numbered
		// from the first visible row, so position 7 with row 5 first visible is child 2.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return (WinLotteryItemLyt) list.getChildAt(position - list.getFirstVisiblePosition()).getTag();
	}

	static Bitmap icon(WinLotteryItemLyt row) {
		// The icon must be a BitmapDrawable, or the cast throws.
		return ((BitmapDrawable) row.mIconImgV.getDrawable()).getBitmap();
	}

	@Test
	public void theWonListShowsTicketsCopiesAPinAndOpensTheItemGuideAndTheMarket() throws Exception {
		// Type "1" without a pin background is a gift card, whose row click copies its pin. Type
		// "2" with a pin background has the install button used below.
		Lottery card = ensureWon("1", false);
		Lottery item = ensureWon("2", true);
		final AdAct act = open();
		menu(act).wonLotteryBtn.performClick();
		ListView list = awaitList(act);
		ArrayList<Lottery> won = serverList(true);

		WinLotteryItemLyt cardRow = row(list, indexOf(won, card));
		assertEquals(card.getPin(), cardRow.mPinValTxtV.getText().toString());
		cardRow.mParentLyt.performClick();
		ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(card.getPin(), clipboard.getText().toString());

		// The install button is expected to copy the item's pin to the clipboard as well as open
		// the item guide.
		row(list, indexOf(won, item)).mAppInstallBtn.performClick();
		waitFor("the item guide", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ItemGuideDialog;
			}
		});
		assertEquals(item.getPin(), clipboard.getText().toString());
		Button market = get(ShadowDialog.getLatestDialog(), "mGoToMarketBtn");
		// The market button's bottom edge must lie within its parent's height, so the whole button
		// is laid out on screen.
		assertTrue(market.getBottom() <= ((View) market.getParent()).getHeight()); // all below the guide
		market.performClick();
		assertEquals("market://details?id=" + item.getPackageName(),
				shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void deletingATicketRemovesItOnTheServerAndTheRowsBelowKeepTheirIcons() throws Exception {
		// Two gift-card rows (the kind that shows an icon) right after each other: the ones in
		// between go first.
		ensureWon("1", false);
		ArrayList<Lottery> won = serverList(true);
		int first = -1, second = -1;
		// Finds the first two gift-card indices. The loop stops as soon as the second is set.
		for (int i = 0; i < won.size() && second < 0; i++) {
			if (!won.get(i).getPrizeType().equals("1")) continue;
			if (first < 0) first = i;
			else second = i;
		}
		// With only one gift card won, one more winning gift card is scratched and the second is
		// searched for after the first.
		if (second < 0) {
			for (Lottery t : serverList(false)) {
				if ("Y".equals(t.getWin()) && t.getPrizeType().equals("1")) {
					new Request().checkLottery(RuntimeEnvironment.getApplication(), t.getIdx());
					break;
				}
			}
			won = serverList(true);
			for (second = first + 1; second < won.size() && !won.get(second).getPrizeType().equals("1"); second++);
		}
		final Lottery deleted = won.get(first), below = won.get(second);
		// Deletes every ticket between the two gift cards so they become adjacent. For example,
		// first = 2 and second = 5 deletes 3 and 4, leaving the second at position 3, which is pos
		// + 1.
		for (int i = first + 1; i < second; i++) {
			new Request().delWinLottery(RuntimeEnvironment.getApplication(), won.get(i).getIdx());
		}

		final AdAct act = open();
		menu(act).wonLotteryBtn.performClick();
		final ListView list = awaitList(act);
		final int pos = first, count = list.getAdapter().getCount();
		// Both icons must have loaded before the delete, so the row at pos already holds the
		// deleted ticket's icon.
		waitFor("both icons", new Callable<Boolean>() {
			public Boolean call() {
				return icon(row(list, pos)) != null && icon(row(list, pos + 1)) != null;
			}
		});

		row(list, pos).mRemoveBtn.performClick();
		// The remove button asks for confirmation, and the positive button carries out the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the row to go", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count - 1;
			}
		});
		if (indexOf(serverList(true), deleted) >= 0) fail("the server still lists " + deleted.getIdx());

		// After the delete, the ticket below moves up to pos, so that row must show its own
		// resized icon and not the one it held before.
		final Bitmap expected = Utils.getResizedBitmap(below.getIcon(), act);
		waitFor("the icon of the row below", new Callable<Boolean>() {
			public Boolean call() {
				Bitmap shown = icon(row(list, pos));
				return shown != null && shown.sameAs(expected);
			}
		});
	}

	@Test
	public void iconsQueuedBehindFailedLoadsArriveAndARowReusedForAnotherPrizeTypeDropsItsHandlers() throws Exception {
		AdAct act = open();
		ArrayList<Lottery> list = new ArrayList<Lottery>();
		// Rows 0-14 point at a missing image, so their loads fail. Row 15 uses a real image and
		// row 16 has prize type "9".
		for (int i = 0; i < 17; i++) { // 15 loads run at once; the 16th waits behind them
			Lottery t = new Lottery();
			t.setPrizeType(i < 16 ? "1" : "9");
			// The pin ends in the last digit of i, so rows 0 and 10 share a pin.
			t.setPin("1111-2222-3333-000" + i % 10);
			t.setIcon("http://sdk-server.example/img/" + (i < 15 ? "missing.png" : "service_logo.png"));
			list.add(t);
		}
		final WinLotteryAdapter adapter = new WinLotteryAdapter(act, list);
		final ListView parent = new ListView(act);
		// Each getView with a null convertView builds a new row and starts its icon load. Position
		// 16 is left out here.
		for (int i = 0; i < 16; i++) {
			adapter.getView(i, null, parent);
		}
		waitFor("the queued icon", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll builds a fresh row for position 15 and passes once that row's icon is
				// set.
				return icon((WinLotteryItemLyt) adapter.getView(15, null, parent).getTag()) != null;
			}
		});

		View row = adapter.getView(0, null, parent);
		// The row built for position 0 is reused for the type "9" ticket. Its taps must then
		// neither copy a pin (the clipboard stays null) nor ask to delete (the latest alert stays
		// the same).
		adapter.getView(16, row, parent);
		WinLotteryItemLyt reused = (WinLotteryItemLyt) row.getTag();
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		reused.mParentLyt.performClick();
		reused.mRemoveBtn.performClick();
		assertNull(((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog()); // no delete question
	}

	@Test
	public void aFailedRequestShowsTheErrorPanelAndRetryLoadsTheList() throws Exception {
		AdAct act = open();
		// The working address is kept so that retry can be tested against it after the failure.
		String server = SharedPref.Server.read(act);
		SharedPref.Server.write(act, "http://no-such-host.invalid/sdk/");
		menu(act).wonLotteryBtn.performClick();
		waitFor("the failure", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("서버와의 통신이"));
		assertEquals(View.VISIBLE, wonLyt(act).mBadConnLyt.getVisibility());
		assertEquals(View.GONE, wonLyt(act).mLotteryLstV.getVisibility());

		SharedPref.Server.write(act, server);
		// Retry must reload with the restored address and hide the error panel.
		wonLyt(act).mRetryBtn.performClick();
		awaitList(act);
		assertEquals(View.GONE, wonLyt(act).mBadConnLyt.getVisibility());
	}
}
