/*
 * Measures and clears cache directories. getCacheSize adds up the app's internal cache, its
 * external cache and XiQu.imageCacheDir recursively, then formats the total with formatSize. The
 * clear methods delete directory contents depth-first and leave the top folder itself in place.
 */
package com.ixsalor.database;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ixsalor.XiQu;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtil
{
	/**
	 * Sums file lengths recursively and also adds each subdirectory's own length; null or
	 * non-directory input gives 0.
	 */
	public static long getDirSize(File dir)
	{
		if (dir == null) return 0;
		if (!dir.isDirectory()) return 0;
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files)
		{
			if (file.isFile()) dirSize += file.length();
			else if (file.isDirectory())
			{
				dirSize += file.length();
				dirSize += getDirSize(file);
			}
		}
		return dirSize;
	}

	/**
	 * Picks the largest unit the size reaches and keeps two decimals, e.g. 1536 gives "1.50KB" and
	 * 512 gives "512.00B".
	 */
	public static String formatSize(long size)
	{
		String suffix = null;
		double fSize = 0;
		DecimalFormat df = new DecimalFormat("#.00");
		if (size >= 1024)
		{
			if (size < 1048576)
			{
				suffix = "KB";
				fSize = (double) size / 1024;
			}
			else if (size < 1073741824)
			{
				suffix = "MB";
				fSize = (double) size / 1048576;
			}
			else
			{
				suffix = "G";
				fSize = (double) size / 1073741824;
			}
		}
		else
		{
			return df.format((double) size) + "B";
		}
		return df.format(fSize) + suffix;
	}

	public static boolean isSdkVersionAtLeast(int version)
	{
		return Build.VERSION.SDK_INT >= version;
	}

	public static boolean clearCache(Context context)
	{
		File file = context.getCacheDir();
		return clearDirFiles(file);
	}

	/**
	 * Reports success when either the internal or the external cache was cleared; the results for
	 * the extra paths are ignored.
	 */
	public static boolean clearAllCache(Context context, String... dir)
	{
		boolean cache = clearCache(context);
		boolean external = clearExternalCache(context);
		for (String pathKey : dir)
		{
			clearPath(pathKey);
		}
		if (cache || external) return true;
		else return false;
	}

	public static boolean clearPath(String path)
	{
		File file = new File(path);
		return clearDirFiles(file);
	}

	public static boolean clearExternalCache(Context context)
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return clearDirFiles(getExternalCacheDir(context));
		}
		return false;
	}

	/**
	 * Each subdirectory is emptied before it is deleted, since only an empty directory can be
	 * removed. The result is true once the directory exists, whatever the individual deletes
	 * return.
	 */
	private static boolean clearDirFiles(File dirPath)
	{
		boolean isSuccess = false;
		if (dirPath != null && dirPath.exists() && dirPath.isDirectory())
		{
			for (File item : dirPath.listFiles())
			{
				if (item.isDirectory()) clearDirFiles(item);
				item.delete();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	public static File getExternalCacheDir(Context context)
	{
		return context.getExternalCacheDir();
	}

	public static String getCacheSize(Context context)
	{
		File xiquFile = new File(XiQu.imageCacheDir);
		File dirFile = context.getCacheDir();
		long size = 0;
		size += getDirSize(xiquFile);
		size += getDirSize(dirFile);
		// getExternalCacheDir is only available from API level 8 (FROYO), so older devices skip
		// it.
		if (isSdkVersionAtLeast(Build.VERSION_CODES.FROYO))
		{
			size += getDirSize(getExternalCacheDir(context));
		}
		// A zero total is shown as "0KB" instead of formatSize's "B" form.
		return size > 0 ? formatSize(size) : "0KB";
	}
}
