package kr.co.talnovex.sdk.ad.common;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void aBundledImageAskedForAtItsOwnSizeComesBackUsable() {
		assertFalse(Utils.getBitmap(RuntimeEnvironment.getApplication(), "close_button.png", 64, 64).isRecycled());
	}
}
