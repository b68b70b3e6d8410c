package kr.co.talnovex.sdk.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.AdInfo;
import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.bank.WinCmnt;
import kr.co.talnovex.sdk.ad.parser.JsonToAdInfoForBanner;
import kr.co.talnovex.sdk.ad.parser.JsonToBannerInfo;
import kr.co.talnovex.sdk.ad.parser.JsonToLottery;
import kr.co.talnovex.sdk.ad.parser.JsonToWinCmnt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Request's calls against the stand-in server (stubs/server, facts in its seed.txt). */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Request request = new Request();
	private final String dev = "request-" + System.nanoTime();

	@Before
	public void setUp() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(dev);
		shadowOf(phone).setLine1Number("01012345678");
	}

	@Test
	public void serverTypeThenDeviceAndInstallInfoAreStoredOnce() throws Exception {
		assertEquals("real", request.checkTest(app, Utils.getToken(app)).getString("server_type"));
		assertEquals(0, request.sendDeviceInfo(app).getInt("result"));
		assertEquals(-1, request.sendDeviceInfo(app).getInt("result"));
		assertEquals(0, request.sendInstallInfo(app, app.getPackageName(), "co-1").getInt("result"));
		assertEquals(70, request.sendInstallInfo(app, app.getPackageName(), "co-1").getInt("result"));
	}

	private static ArrayList<String> idxs(JSONObject json) {
		ArrayList<String> idxs = new ArrayList<String>();
		for (Lottery lottery : new JsonToLottery().getLottery(json)) idxs.add(lottery.getIdx());
		return idxs;
	}

	@Test
	public void aScratchedWinnerIsWonThenDeletedOnce() throws Exception {
		String idx = null;
		for (Lottery lottery : new JsonToLottery().getLottery(request.reqNewLottery(app)))
			if (idx == null && lottery.getWin().equals("Y")) idx = lottery.getIdx();
		assertEquals(0, request.checkLottery(app, idx).getInt("result"));
		assertFalse(idxs(request.reqNewLottery(app)).contains(idx));
		assertTrue(idxs(request.reqWinLottery(app)).contains(idx));
		assertEquals(0, request.delWinLottery(app, idx).getInt("result"));
		assertFalse(idxs(request.reqWinLottery(app)).contains(idx));
		assertEquals(1, request.delWinLottery(app, idx).getInt("result"));
	}

	@Test
	public void pageViewsBlockAndLikeShowInTheAdListAndAnInstallIsRequestedOnceADay() throws Exception {
		request.sendOpenAdList(app);
		request.sendOpenTnk(app);
		assertEquals(0, request.sendInstallBlock(app, 2).getInt("result"));
		request.fbLike(app, "01012345678", dev, "http://www.facebook.com/#!/cafestar", 3, Utils.getToken(app), "adv-cafe");
		JSONObject json = request.requestAdInfo(app);
		assertEquals(1, json.getInt("list_opened"));
		assertEquals(1, json.getInt("tnk_opened"));
		ArrayList<AdInfo> ads = new JsonToAdInfoForBanner().getAdInfoList(json);
		assertEquals(9, ads.get(1).getAppState());
		assertEquals(3, ads.get(2).getAppState());
		assertEquals(0, request.sendInstallReq(app, ads.get(0)).getInt("result"));
		assertEquals(10, request.sendInstallReq(app, ads.get(0)).getInt("result"));
	}

	@Test
	public void bannerPopupEventAndWinners() throws Exception {
		assertEquals("http://sdk-server.example/event/banner", new JsonToBannerInfo(request.reqBanner(app)).getBannerLink());
		assertEquals("http://sdk-server.example/event/popup", new JsonToBannerInfo(request.reqPopup(app)).getBannerLink());
		assertEquals("Double tickets this week", request.reqEventInfo(app).getString("eventMsg"));
		assertEquals(3, request.reqWinner(app).getJSONArray("winners").length());
	}

	@Test
	public void aWrittenCommentIsListedRepliedAndTheReplyDeleted() throws Exception {
		request.writeWinCmnt(app, 0, 0, "Subject " + dev, "Hello", "10.0.0.9");
		JSONArray newest = request.reqOldWinCmnt(app, new WinCmnt()).getJSONArray("list"); // idx 0: newest threads
		int idx = 0;
		for (int i = 0; i < newest.length(); i++)
			if (newest.getJSONObject(i).getString("subject").equals("Subject " + dev))
				idx = newest.getJSONObject(i).getInt("idx");
		WinCmnt mine = new WinCmnt();
		mine.setIndex(idx);
		mine.setPrino(idx);

		assertEquals(0, request.writeReply(app, "Re", "" + idx, "10.0.0.9").getInt("result"));
		ArrayList<WinCmnt> thread = new JsonToWinCmnt().getWinCmntList(request.reqWinCmnt(app, mine));
		assertEquals(2, thread.size());
		WinCmnt before = new WinCmnt();
		before.setIndex(idx - 1);
		ArrayList<WinCmnt> newer = new JsonToWinCmnt().getWinCmntList(request.reqNewWinCmnt(app, before));
		assertEquals(idx, newer.get(newer.size() - 1).getPrino()); // newest first: this thread is the oldest of them

		assertEquals(0, request.delReply(app, thread.get(1)).getInt("result"));
		assertEquals(1, new JsonToWinCmnt().getWinCmntList(request.reqWinCmnt(app, mine)).size());
	}

	@Test
	public void aServerThatIsDownGivesNull() {
		SharedPref.Server.write(app, "http://127.0.0.1:9/sdk/");
		assertNull(request.reqWinner(app));
	}
}
