package com.talretor.comic;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space, in whole MB, of the external storage and of the data partition.
 */
public class AvailableSpaceHandler {

	public static long getExternalAvailableSpaceInMB() {
		return getAvailableSpaceInMB(Environment.getExternalStorageDirectory().getPath());
	}

	public static long getInternalAvailableSpaceInMB() {
		return getAvailableSpaceInMB(Environment.getDataDirectory().getPath());
	}

	private static long getAvailableSpaceInMB(String path) {
		StatFs stat = new StatFs(path);
		return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize() / (1024 * 1024);
	}
}
