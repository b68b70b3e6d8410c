package kr.co.talnovex.sdk.ad.layout;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LotteryIssueNotifLayoutTest {

	@Test
	public void titleShowsInTheMessageColumn() {
		LotteryIssueNotifLayout lyt = new LotteryIssueNotifLayout(RuntimeEnvironment.getApplication());
		lyt.mParentLyt.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		lyt.mParentLyt.layout(0, 0, 480, lyt.mParentLyt.getMeasuredHeight());
		assertTrue(lyt.mTitleTxtV.getWidth() > 0 && lyt.mTitleTxtV.getHeight() > 0);
		assertTrue(lyt.mTitleTxtV.getWidth() == lyt.mMsgTxtV.getWidth());
	}
}
