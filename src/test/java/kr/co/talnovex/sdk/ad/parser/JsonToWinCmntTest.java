package kr.co.talnovex.sdk.ad.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.talnovex.sdk.ad.bank.WinCmnt;

@RunWith(RobolectricTestRunner.class)
public class JsonToWinCmntTest {

	private static JSONObject comment(int idx, String prino, String cno) throws Exception {
		return new JSONObject().put("idx", "" + idx).put("code", "win_review").put("prino", prino)
				.put("grpno", "1").put("depno", "0").put("cno", cno).put("device_id", "d")
				.put("subject", "s").put("content", "c").put("ip", "127.0.0.1")
				.put("reg_date", "2026-12-01");
	}

	private static ArrayList<WinCmnt> parse(JSONObject... comments) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : comments) {
			list.put(c);
		}
		return new JsonToWinCmnt().getWinCmntList(new JSONObject().put("list", list));
	}

	@Test
	public void aSingleCommentIsTheEdgeOfItsGroup() throws Exception {
		ArrayList<WinCmnt> list = parse(comment(1, "5", "+821012345678"));
		assertEquals(1, list.size());
		assertTrue(list.get(0).isCmntEdge());
	}

	@Test
	public void theLastCommentOfEachPrinoGroupIsAnEdge() throws Exception {
		ArrayList<WinCmnt> list = parse(comment(1, "5", "01012345678"), comment(2, "5", ""),
				comment(3, "7", "+11234567890"), comment(4, "", "0111234567"));
		assertFalse(list.get(0).isCmntEdge());
		assertTrue(list.get(1).isCmntEdge());
		assertTrue(list.get(2).isCmntEdge());
		assertTrue(list.get(3).isCmntEdge());
		assertEquals(4, list.get(3).getIndex());
		assertEquals(-100, list.get(3).getPrino()); // an empty number reads as -100
		assertEquals("01012345678", list.get(0).getCellNum());
	}

	@Test
	public void aReplyWithoutAListGivesNull() throws Exception {
		assertNull(new JsonToWinCmnt().getWinCmntList(new JSONObject().put("result", 0)));
		assertNull(new JsonToWinCmnt().getWinCmntList(null));
	}
}
