package kr.co.talnovex.sdk.ad.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.talnovex.sdk.ad.bank.CoId;
import kr.co.talnovex.sdk.ad.bank.Device;
import kr.co.talnovex.sdk.ad.bank.InstallInfo;
import kr.co.talnovex.sdk.ad.bank.SendDeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void sendDeviceInfoKeepsOneRowWithTheLastSentFlag() {
		SendDeviceInfoTable table = new SendDeviceInfoTable(context);
		assertNull(table.read());

		SendDeviceInfo info = new SendDeviceInfo();
		info.setSent(0);
		info.setTime(100L);
		assertEquals(1L, table.write(info)); // first row id
		info.setSent(1);
		info.setTime(200L);
		assertEquals(1L, table.write(info)); // one row updated

		SendDeviceInfo read = table.read();
		assertEquals(1, read.getSent());
		assertEquals(200L, read.getTime());
		table.close();
	}

	@Test
	public void installInfoIsInsertedUpdatedAndLookedUpByPackage() {
		InstallInfoTable table = new InstallInfoTable(context);
		table.insert("com.example.game", 42, "ad-token-42");
		assertTrue(table.isRegistered("com.example.game"));
		assertFalse(table.isRegistered("com.example.other"));
		assertFalse(table.isInstalled("com.example.game"));

		InstallInfo token = table.getAdIdxToken("com.example.game");
		assertEquals(42, token.getAppIndex());
		assertEquals("ad-token-42", token.getAdToken());

		InstallInfo installed = new InstallInfo();
		installed.setPackageName("com.example.game");
		installed.setAppName("Game");
		installed.setInstalledDate("1700000000000");
		assertEquals(1L, table.update(installed));
		assertTrue(table.isInstalled("com.example.game"));
		// update(InstallInfo) marks the row synced, so it is no longer new
		assertTrue(table.getNewInstalledInfo().isEmpty());

		assertEquals(1L, table.update("com.example.game", 0));
		assertEquals(1, table.getNewInstalledInfo().size());
		InstallInfo listed = table.getNewInstalledInfo().get(0);
		assertEquals("Game", listed.getAppName());
		assertEquals("1700000000000", listed.getInstalledDate());
		table.close();
	}

	@Test
	public void coIdIsWrittenOnceAndThenUpdated() {
		CoIdTable table = new CoIdTable(context);
		assertNull(table.read());

		CoId coId = new CoId();
		coId.setCoId("first");
		table.write(coId);
		coId.setCoId("second");
		coId.setSent(1);
		coId.setTime(300L);
		table.write(coId);

		CoId read = table.read();
		assertEquals("second", read.getCoId());
		assertEquals(1, read.getSent());
		assertEquals(300L, read.getTime());
		table.close();
	}

	@Test
	public void deviceInfoReadsBackEveryFieldInItsColumn() {
		DeviceTable table = new DeviceTable(context);
		Device device = new Device();
		device.setPhoneNumber("01012345678");
		device.setDeviceId("dev-1");
		device.setDeviceModel("Model");
		device.setDeviceScreenLayoutSize("720x1280");
		device.setMobileNetworkCode("5");
		device.setConnectionType("WIFI");
		table.insert(device);

		Device read = table.query();
		assertEquals("01012345678", read.getPhoneNumber());
		assertEquals("dev-1", read.getDeviceId());
		assertEquals("Model", read.getDeviceModel());
		assertEquals("720x1280", read.getDeviceScreenLayoutSize());
		assertEquals("5", read.getMobileNetworkCode());
		assertEquals("WIFI", read.getConnectionType());
		assertNull(read.getSerialId());
		table.close();
	}
}
