package com.wd.camera3dVRFree;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their last-modified time: order 1 puts the newest first, any other order the
 * oldest first.
 */
public class FileSorter implements Comparator<File> {
	private final int order;

	public FileSorter(int order) {
		this.order = order;
	}

	@Override
	public int compare(File first, File second) {
		int newestFirst = Long.compare(second.lastModified(), first.lastModified());
		return order == 1 ? newestFirst : -newestFirst;
	}
}
