/*
 * Static helpers used across the app: screen size and dp conversion, connectivity labels, a
 * pipe-joined way to store string sets in SharedPreferences, private JSON files, formatting of
 * millisecond or second timestamps, a refresh-age check, and a double-back-press exit. The exit
 * stops MusicService and clears XiQu.running. The only state is lastBackPressTime, which
 * exitOnDoubleBack both reads and writes.
 */
package com.ixsalor.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.service.MusicService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class CommonUtil
{
	/**
	 * Time in milliseconds of the last press that showed the exit toast; starting at 0 makes the
	 * first press always show it.
	 */
	public static long lastBackPressTime = 0;

	public static int getScreenWidth(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Returns 2 for mobile data, 1 for Wi-Fi and 0 otherwise, counting connecting as connected.
	 * Mobile is checked first, so it wins when both are up.
	 */
	public static int getNetworkType(Context context)
	{
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State state = mobileInfo == null ? null : mobileInfo.getState();
		if (state == State.CONNECTED || state == State.CONNECTING)
			netType = 2;
		else
		{
			state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (state == State.CONNECTED || state == State.CONNECTING)
				netType = 1;
		}
		return netType;
	}

	/**
	 * Stores each element's toString followed by "|", e.g. {a, b} becomes "a|b|". getStringSet
	 * splits on the same character, so an element that contains '|' comes back as several. A null
	 * set leaves the editor untouched, and the caller still has to commit.
	 */
	public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor prefsEditor, String key, Set set)
	{
		if (set != null)
		{
			String setStr = "";
			for (Object item : set.toArray())
			{
				setStr += item.toString();
				setStr += "|";
			}
			prefsEditor.putString(key, setStr);
			return prefsEditor;
		}
		else
		{
			return prefsEditor;
		}
	}

	/**
	 * @param pattern
	 *            日期格式，F.例如yyyy-MM-dd hh:ss 精确到秒，S.毫秒
	 * @param timeValue
	 *            毫秒数
	 * @return 返回指定格式日期字符串
	 */
	public static String formatDate(String pattern,
	                                Long timeValue)
	{
		return new SimpleDateFormat(pattern).format(new Date(timeValue));
	}

	/**
	 * Empty pieces are skipped, so the trailing '|' adds no blank entry. Items go into the given
	 * set or into a new LinkedHashSet, and an empty stored string returns the argument unchanged,
	 * possibly null.
	 */
	public static Set getStringSet(SharedPreferences prefs, String key, Set set)
	{
		String setStr = prefs.getString(key, "");
		if (setStr.length() != 0)
		{
			String[] items = setStr.split("\\|");

			if (set == null) set = new LinkedHashSet();

			for (String str : items)
			{
				if (str.length() != 0)
				{
					set.add(str);
				}
			}
			return set;
		}
		else
		{
			return set;
		}
	}

	/**
	 * True for null, for the literal text "null", and for empty or whitespace-only strings.
	 */
	public static boolean isBlankString(String str)
	{
		if (str == null || str.equals(null) || str == "null" || str.equals("null"))
		{
			return true;
		}
		else
		{
			str = str.trim();
			if (str == "" || str.equals(""))
				return true;
			else
				return false;
		}
	}

	public static int getScreenHeight(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Truncates, e.g. 3.7 dp at density 1.5 is 5.55 and gives 5, while dpToPxRounded adds 0.5 and
	 * gives 6.
	 */
	public static int dpToPx(Context context, float dp)
	{
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dp * scale);
	}

	public static int dpToPxRounded(Context context, float dp)
	{
		// Convert dp to pixel
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Overwrites the app-private file with the JSON text in the platform default charset; failures
	 * are only logged.
	 */
	public static void writeJsonFile(JSONObject json, String fileName, Context context)
	{
		if (fileName != null)
		{
			try
			{
				FileOutputStream fos = context.openFileOutput(fileName,
				                                              Context.MODE_PRIVATE);
				String str = json.toString();
				fos.write(str.getBytes());
				fos.close();
			}
			catch (Exception e)
			{
				Log.e("Exception", e.getMessage().toString());
			}
		}
	}

	/**
	 * Reads the whole file in one call sized by available() and returns null if opening, reading
	 * or parsing fails.
	 */
	public static JSONObject readJsonFile(String fileName, Context context)
	{
		JSONObject json = null;
		try
		{
			FileInputStream is = context.openFileInput(fileName);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String str = new String(buffer);
			json = new JSONObject(str);
		}
		catch (Exception e)
		{
			Log.e("Exception", e.getMessage().toString());
		}
		return json;
	}

	/**
	 * Maps the active network to a localized label; LTE and an unknown mobile type share one
	 * label, and other unlisted mobile types fall back to the "none" label.
	 */
	public static String getNetworkName(Context context)
	{
		String networkName;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info == null)
		{
			networkName = context.getString(R.string.network_none);
		}
		else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			networkName = context.getString(R.string.network_wifi);
		}
		else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getNetworkType())
			{
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkName = context.getString(R.string.network_inter);
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkName = context.getString(R.string.network_2G);
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkName = context.getString(R.string.network_3G);
					break;
				default:
					networkName = context.getString(R.string.network_none);
			}
		}
		else
		{
			networkName = context.getString(R.string.network_none);
		}

		return networkName;
	}

	public static boolean isRefreshDue(Context context, String typeId, String keyName)
	{
		boolean flag = false;
		SharedPreferences refreshPrefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		// The timestamp is stored under keyName + typeId, and the elapsed time is truncated to
		// whole hours. A missing key defaults to -1, which makes the age huge and the result true.
		int hours = (int) ((System.currentTimeMillis() - refreshPrefs.getLong(keyName + typeId, -1)) / (1000 * 60 * 60));
		// Due only from two full hours on, e.g. 1 h 59 min truncates to 1 and returns false.
		if (hours > 1) flag = true;
		return flag;
	}

	public static boolean fileExists(String filePath)
	{
		File file = new File(filePath);
		return file.exists();
	}

	public static boolean isAppInstalled(Context context, String packageName)
	{
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isSdCardMounted()
	{
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) flag = true;
		return flag;
	}

	public static String formatTimestampSeconds(String timestamp)
	{
		// A 10-digit value is taken as seconds and padded to milliseconds; other lengths are used
		// as milliseconds, and non-numeric text throws from toLong.
		if (timestamp.length() == 10)
		{
			timestamp += "000";
		}

		return formatDate("yyyy-MM-dd HH:mm", toLong(timestamp));
	}

	public static long toLong(String value)
	{
		return new Long(value);
	}

	/**
	 * A press within 3000 ms of the last toast finishes the activity, stops MusicService and marks
	 * XiQu as not running; the cast needs the application context to be XiQu.
	 */
	public static void exitOnDoubleBack(android.app.Activity activity)
	{
		if (System.currentTimeMillis() - lastBackPressTime > 3000)
		{
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
		else
		{
			activity.finish();
			Intent intent = new Intent();
			intent.setClass(activity, MusicService.class);
			activity.stopService(intent);
			((XiQu) activity.getApplicationContext()).running = false;
		}
	}
}
