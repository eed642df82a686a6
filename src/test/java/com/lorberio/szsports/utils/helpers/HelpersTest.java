/*
 * Checks SharedPreferenceHelper and DateHelper under Robolectric. A value put under a key is seen
 * by a second helper on the same file name, and is gone once removed. Date strings are reformatted
 * and compared using the given patterns.
 */
package com.lorberio.szsports.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void preferencesKeepWhatIsPutUntilRemoved() {
		SharedPreferenceHelper sp = new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "AppSetting");
		sp.putValue("serviceAddress", "http://127.0.0.1:9");
		assertEquals("http://127.0.0.1:9",
				new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "AppSetting").getValue("serviceAddress"));
		sp.removeKey("serviceAddress");
		assertNull(sp.getValue("serviceAddress"));
	}

	@Test
	public void dateStringsConvertAndCompare() {
		assertEquals("2026/12/16", DateHelper.GetDateStr("2026-12-16 08:30", "yyyy-MM-dd HH:mm", "yyyy/MM/dd"));
		// An unparseable date comes back unchanged.
		assertEquals("not a date", DateHelper.GetDateStr("not a date", "yyyy-MM-dd", "yyyy/MM/dd"));
		// The earlier time comes first, so the result is negative.
		assertTrue(DateHelper.CompareDate("2026-12-16 08:30", "2026-12-16 09:00") < 0);
		// The two dates are written in different patterns but name the same day, so they compare
		// equal.
		assertEquals(0, DateHelper.CompareDate("16/12/2026", "dd/MM/yyyy", "2026-12-16", "yyyy-MM-dd"));
	}
}
