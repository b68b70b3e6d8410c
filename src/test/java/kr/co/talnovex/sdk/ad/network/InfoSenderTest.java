package kr.co.talnovex.sdk.ad.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kr.co.talnovex.sdk.ad.bank.AdInfo;
import kr.co.talnovex.sdk.ad.bank.Device;
import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.bank.WinCmnt;
import kr.co.talnovex.sdk.ad.common.SharedPref;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.parser.JsonToAdInfo;
import kr.co.talnovex.sdk.ad.parser.JsonToBannerInfo;
import kr.co.talnovex.sdk.ad.parser.JsonToLottery;
import kr.co.talnovex.sdk.ad.parser.JsonToWinCmnt;
import kr.co.talnovex.sdk.ad.parser.JsonToWinner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** InfoSender's calls against the stand-in server (stubs/server, facts in its seed.txt). */
@RunWith(RobolectricTestRunner.class)
public class InfoSenderTest {

	private static final String TOKEN = "mcam-sdk-token";
	private static final String CNO = "01012345678";
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final InfoSender sender = new InfoSender();
	private final String dev = "sender-" + System.nanoTime();
	private final LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

	/** A listener of any result interface that queues each callback's name and first argument. */
	@SuppressWarnings("unchecked")
	private <T> T rec(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			calls.add(new Object[] {method.getName(), args == null ? null : args[0]});
			return null;
		});
	}

	/** Runs the main looper until the next callback arrives, 15 s at most. */
	private Object[] next() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Object[] call = calls.poll(50, TimeUnit.MILLISECONDS);
			if (call != null) return call;
		}
		throw new AssertionError("no callback");
	}

	private String name() throws InterruptedException {
		return (String) next()[0];
	}

	private JSONObject json(String callback) throws InterruptedException {
		Object[] call = next();
		assertEquals(callback, call[0]);
		return (JSONObject) call[1];
	}

	private void sendInstall(String packageName) {
		sender.sendInstallInfo(ctx, rec(InfoSender.InstallInfoResult.class), TOKEN, CNO, "c", "co-1", dev, packageName,
				"Puzzle Pop", packageName, "34", "20261201", 1, "adv-puzzle");
	}

	@Test
	public void checkTestGetsTheTokensServerTypeAndAnUnknownTokenIsBad() throws Exception {
		sender.checkTest(ctx, rec(InfoSender.CheckTestResult.class), TOKEN);
		assertArrayEquals(new Object[] {"onComplete", "real"}, next());
		sender.checkTest(ctx, rec(InfoSender.CheckTestResult.class), "no-such-token");
		assertEquals("badResponse", name());
	}

	@Test
	public void deviceInfoIsStoredOnceThenExists() throws Exception {
		Device device = new Device();
		device.setToken(TOKEN);
		device.setDeviceId(dev);
		sender.sendDeviceInfo(ctx, rec(InfoSender.DeviceInfoResult.class), device);
		assertEquals("onComplete", name());
		sender.sendDeviceInfo(ctx, rec(InfoSender.DeviceInfoResult.class), device);
		assertEquals("dataExists", name());
	}

	@Test
	public void installInfoIsStoredOnceAndAnEmptyPackageOnlyFailsToInput() throws Exception {
		sendInstall("com.example.puzzle");
		assertEquals("onComplete", name());
		sendInstall("com.example.puzzle");
		assertEquals("dataExists", name());
		sendInstall("");
		assertEquals("failedToInput", name());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.isEmpty());
	}

	@Test
	public void openedListBlockAndLikeShowInTheDevicesAdList() throws Exception {
		sender.sendOpenAdListInfo(ctx, dev, CNO, TOKEN);
		sender.sendInstallBlock(ctx, dev, CNO, TOKEN, 2);
		sender.fbLike(ctx, CNO, dev, "http://sdk-server.example/fb/cafe", 3, TOKEN, "adv-cafe");
		// AsyncTask runs one task at a time, so the ad list is asked for after the three reports
		sender.requestAdInfo(ctx, rec(InfoSender.AdInfoResult.class), dev, CNO, TOKEN);
		JSONObject json = json("onComplete");
		assertEquals(1, json.getInt("list_opened")); // the "ad list opened" state, not the offerwall's
		assertEquals(0, json.getInt("tnk_opened"));
		ArrayList<ArrayList<AdInfo>> pairs = new JsonToAdInfo().getAdInfoList(json);
		assertEquals(2, pairs.size());
		assertEquals(0, pairs.get(0).get(0).getAppState());
		assertEquals(9, pairs.get(0).get(1).getAppState());
		assertEquals(3, pairs.get(1).get(0).getAppState());
	}

	@Test
	public void installRequestIsTakenOnceADayAndClosedOrUnknownAppsAreRefused() throws Exception {
		sender.sendInstallReq(ctx, rec(InfoSender.InstallReqResult.class), dev, CNO, TOKEN, 1);
		assertEquals("onComplete", name());
		sender.sendInstallReq(ctx, rec(InfoSender.InstallReqResult.class), dev, CNO, TOKEN, 1);
		assertEquals("closedTodayEvent", name());
		sender.sendInstallReq(ctx, rec(InfoSender.InstallReqResult.class), dev, CNO, TOKEN, 4);
		assertEquals("closedEvent", name());
		sender.sendInstallReq(ctx, rec(InfoSender.InstallReqResult.class), dev, CNO, TOKEN, 99);
		assertEquals("badResponse", name());
	}

	@Test
	public void bannerAndPopupLinkImagesTheServerServes() throws Exception {
		sender.reqBanner(ctx, rec(InfoSender.BannerResult.class));
		JsonToBannerInfo banner = new JsonToBannerInfo(json("onComplete"));
		sender.reqPopup(ctx, rec(InfoSender.BannerResult.class));
		JsonToBannerInfo popup = new JsonToBannerInfo(json("onComplete"));
		assertEquals("http://sdk-server.example/event/banner", banner.getBannerLink());
		assertNotEquals(banner.getBannerImg(), popup.getBannerImg());
		assertNotNull(Utils.getBitmap(popup.getBannerImg()));
	}

	@Test
	public void eventMessageAndWinners() throws Exception {
		sender.reqEventInfo(ctx, rec(InfoSender.EventInfoResult.class));
		assertArrayEquals(new Object[] {"onComplete", "Double tickets this week"}, next());
		sender.reqWinner(ctx, rec(InfoSender.WinnerResult.class), dev, CNO, TOKEN);
		assertEquals("12.01 010-1***-5678 Gift card 5000 | 12.02 010-9***-5432 Gold item | "
				+ "12.03 010-5***-1234 Gift card 5000 | ", new JsonToWinner().getWinnerInfo(json("onComplete")));
	}

	@Test
	public void aScratchedWinnerMovesFromTheNewToTheWonTicketsOnce() throws Exception {
		sender.reqNewLottery(ctx, rec(InfoSender.LotteryResult.class), CNO, dev, TOKEN);
		String idx = null;
		for (Lottery lottery : new JsonToLottery().getLottery(json("onComplete")))
			if (idx == null && lottery.getWin().equals("Y")) idx = lottery.getIdx();
		sender.checkCoupon(ctx, rec(InfoSender.CheckCouponResult.class), dev, idx, CNO, TOKEN);
		assertEquals("onComplete", name());
		sender.checkCoupon(ctx, rec(InfoSender.CheckCouponResult.class), dev, idx, CNO, TOKEN);
		assertEquals("badResponse", name());
		sender.reqNewLottery(ctx, rec(InfoSender.LotteryResult.class), CNO, dev, TOKEN);
		assertFalse(idxs(new JsonToLottery().getLottery(json("onComplete"))).contains(idx));
		sender.reqWinLottery(ctx, rec(InfoSender.LotteryResult.class), CNO, dev, TOKEN);
		assertTrue(idxs(new JsonToLottery().getLottery(json("onComplete"))).contains(idx));
	}

	private static ArrayList<String> idxs(ArrayList<Lottery> lotteries) {
		ArrayList<String> idxs = new ArrayList<String>();
		for (Lottery lottery : lotteries) idxs.add(lottery.getIdx());
		return idxs;
	}

	private ArrayList<WinCmnt> list(String callback) throws InterruptedException {
		return new JsonToWinCmnt().getWinCmntList(json(callback));
	}

	@Test
	public void aWrittenCommentAndItsReplyAreListedByType() throws Exception {
		sender.writeWinCmnt(ctx, rec(InfoSender.WriteWinCmntResult.class), CNO, 0, 0, dev, "My win", "Thanks", "10.0.0.9");
		int idx = json("onComplete").getInt("idx");
		sender.writeReply(ctx, rec(InfoSender.WriteReplyResult.class), "Nice", dev, "" + idx, "10.0.0.9", CNO, "Re");
		int reply = json("onComplete").getInt("idx");

		sender.reqWinCmnt(ctx, rec(InfoSender.WinCmntResult.class), "0", "" + idx);
		ArrayList<WinCmnt> thread = list("onComplete");
		assertEquals(2, thread.size());
		assertEquals(reply, thread.get(1).getIndex());
		assertEquals(idx, thread.get(1).getPrino());
		assertTrue(thread.get(1).isCmntEdge());

		sender.reqNewWinCmnt(ctx, rec(InfoSender.WinCmntResult.class), "" + (idx - 1), "0");
		boolean listed = false;
		for (WinCmnt c : list("onComplete")) {
			assertTrue(c.getPrino() >= idx);
			listed |= c.getIndex() == idx;
		}
		assertTrue(listed);
		sender.reqOldWinCmnt(ctx, rec(InfoSender.WinCmntResult.class), "" + idx, "0");
		ArrayList<WinCmnt> older = list("onComplete");
		assertFalse(older.isEmpty());
		for (WinCmnt c : older) assertTrue(c.getPrino() < idx);

		sender.writeWinCmnt(ctx, rec(InfoSender.WriteWinCmntResult.class), CNO, 0, 0, dev, "Empty", "", "10.0.0.9");
		assertEquals("badResponse", name());
	}

	@Test
	public void onlyTheWritersDeviceEditsOrDeletesAComment() throws Exception {
		sender.writeWinCmnt(ctx, rec(InfoSender.WriteWinCmntResult.class), CNO, 0, 0, dev, "Mine", "Old", "10.0.0.9");
		String idx = json("onComplete").getString("idx");
		sender.editCmntReply(ctx, rec(InfoSender.EditCmntReplyResult.class), idx, CNO, "someone-else", "T", "C");
		assertEquals("badResponse", name());
		sender.editCmntReply(ctx, rec(InfoSender.EditCmntReplyResult.class), idx, CNO, dev, "Mine", "New");
		assertEquals("onComplete", name());
		sender.reqWinCmnt(ctx, rec(InfoSender.WinCmntResult.class), "0", idx);
		assertEquals("New", json("onComplete").getJSONArray("list").getJSONObject(0).getString("content"));

		sender.delReply(ctx, rec(InfoSender.DelReplyResult.class), idx, CNO, "someone-else");
		assertEquals("badResponse", name());
		sender.delReply(ctx, rec(InfoSender.DelReplyResult.class), idx, CNO, dev);
		assertEquals("onComplete", name());
		sender.reqWinCmnt(ctx, rec(InfoSender.WinCmntResult.class), "0", idx);
		assertTrue(list("onComplete").isEmpty());
	}

	@Test
	public void aReplyThatIsNotJsonReachesEveryBadResponse() throws Exception {
		SharedPref.Server.write(ctx, "http://sdk-server.example/img/"); // the stand-in answers "not found" here
		sender.checkTest(ctx, rec(InfoSender.CheckTestResult.class), TOKEN);
		sender.sendDeviceInfo(ctx, rec(InfoSender.DeviceInfoResult.class), new Device());
		sendInstall("com.example.puzzle");
		sender.requestAdInfo(ctx, rec(InfoSender.AdInfoResult.class), dev, CNO, TOKEN);
		sender.sendInstallReq(ctx, rec(InfoSender.InstallReqResult.class), dev, CNO, TOKEN, 1);
		sender.reqBanner(ctx, rec(InfoSender.BannerResult.class));
		sender.writeWinCmnt(ctx, rec(InfoSender.WriteWinCmntResult.class), CNO, 0, 0, dev, "T", "C", "10.0.0.9");
		sender.reqEventInfo(ctx, rec(InfoSender.EventInfoResult.class));
		sender.reqWinCmnt(ctx, rec(InfoSender.WinCmntResult.class), "0", "1");
		sender.writeReply(ctx, rec(InfoSender.WriteReplyResult.class), "C", dev, "1", "10.0.0.9", CNO, "T");
		sender.delReply(ctx, rec(InfoSender.DelReplyResult.class), "1", CNO, dev);
		sender.editCmntReply(ctx, rec(InfoSender.EditCmntReplyResult.class), "1", CNO, dev, "T", "C");
		sender.reqNewLottery(ctx, rec(InfoSender.LotteryResult.class), CNO, dev, TOKEN);
		sender.reqWinner(ctx, rec(InfoSender.WinnerResult.class), dev, CNO, TOKEN);
		sender.checkCoupon(ctx, rec(InfoSender.CheckCouponResult.class), dev, "1001", CNO, TOKEN);
		for (int i = 0; i < 15; i++)
			assertEquals("badResponse", name());
	}
}
