package com.wd.camera3dVRFree;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
	/**
	 * Starts at 1, so 0 is never returned until after a wrap.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in
	 * {@link android.view.View#setId(int)}.This value will not collide with ID values generated at build time by
	 * aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
	    // Lock-free loop that retries when another thread changes the counter between get and
	    // compareAndSet. IDs cycle through 1..0x00FFFFFF and then repeat from 1.
	    for (;;) {
	        final int result = sNextGeneratedId.get();
	        // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
	        int newValue = result + 1;
	        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
	        if (sNextGeneratedId.compareAndSet(result, newValue)) {
	            return result;
	        }
	    }
	}
}
