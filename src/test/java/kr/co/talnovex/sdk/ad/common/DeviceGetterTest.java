/*
 * Checks that DeviceGetter fills a Device from values set on Robolectric's telephony shadow and
 * from the screen, and that InstallInfoGetter names an app by its label.
 */
package kr.co.talnovex.sdk.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import kr.co.talnovex.sdk.ad.bank.Device;

@RunWith(RobolectricTestRunner.class)
public class DeviceGetterTest {

	@Test
	public void fillsADeviceFromTheSimNetworkAndScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the shadow is configured, so reading the device id and line number goes
		// through to the values set below.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS);
		ShadowTelephonyManager phone = shadowOf(
				(TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("355000000000001");
		phone.setLine1Number("+821012345678");
		phone.setNetworkOperator("45005");
		phone.setNetworkOperatorName("Carrier");
		phone.setSimCountryIso("kr");

		Device device = new DeviceGetter(app).getDeviceInfomations();

		assertEquals("355000000000001", device.getDeviceId());
		assertEquals("+821012345678", device.getPhoneNumber());
		// The operator "45005" splits into its first three digits, 450, and the rest, "05", which
		// is expected as "5".
		assertEquals("450", device.getMobileCountryCode());
		assertEquals("5", device.getMobileNetworkCode()); // leading zeros dropped
		assertEquals("Carrier", device.getCarrierName());
		assertEquals("kr", device.getDeviceCountryCode());
		assertEquals("35", device.getDeviceOsVersion());
		assertNotNull(device.getDeviceScreenLayoutSize());
	}

	@Test
	public void installInfoNamesTheAppByItsLabel() {
		Application app = RuntimeEnvironment.getApplication();
		// "mCam" is the label of the app the tests run as.
		assertEquals("mCam", new InstallInfoGetter(app, app.getPackageName())
				.getAppInfo(app.getPackageName()).getAppName());
	}
}
