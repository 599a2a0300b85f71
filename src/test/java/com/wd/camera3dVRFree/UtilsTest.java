/*
 * A plain JUnit check that view ids start above zero, stay within 0x00FFFFFF and rise by one per
 * call.
 */
package com.wd.camera3dVRFree;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

	@Test
	public void generatedViewIdsFollowEachOtherAndAreNeverZero() {
		int first = Utils.generateViewId();
		assertTrue(first > 0 && first <= 0x00FFFFFF);
		assertEquals(first + 1, Utils.generateViewId());
	}
}
