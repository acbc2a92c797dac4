package com.valledex.watch.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.widget.Toast;

import java.util.Locale;

public class Utils {
	/**
	 * 得到某个应用的包信息，未安装时返回null
	 * 
	 * @param packageName
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// GET_GIDS also requests the package's group ids; an uninstalled package throws
			// NameNotFoundException, which is swallowed so the method returns null instead.
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
		} catch (NameNotFoundException e) {

		}
		return packageInfo;
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
				.show();
	}

	public static String bytesToHexString(byte[] bytes) {

		// A null array yields an empty string rather than an exception.
		if (bytes == null)
			return "";

		StringBuffer sb = new StringBuffer();
		for (byte b : bytes) {
			// Masking with 255 turns a signed byte such as -1 into 255, so it prints as "ff"
			// rather than "ffffffff".
			int t = b & 255;
			// Values below 16 would print as a single digit; the leading zero keeps every byte two
			// characters wide, so 10 becomes "0a".
			if (t < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(t));
		}
		return sb.toString();
	}

	public static boolean equal(String source, String target, boolean ignoreCase) {
		// Two nulls count as equal, while one null against a string does not.
		if (source == null || target == null) {
			if (source == null && target == null) {
				return true;
			} else {
				return false;
			}
		}

		if (ignoreCase) {
			return source.equalsIgnoreCase(target);
		} else {
			return source.equals(target);
		}
	}

	/**
	 * if the source is full of WhiteSpaces
	 * 
	 * @param source
	 * @return true:full of whitespaces,false:not full of whitespace
	 */
	public static boolean isAllWhitespaces(String source) {
		boolean ret = true;
		// An empty string skips the loop and counts as all whitespace, whereas a null string
		// throws.
		for (int i = 0; i < source.length(); ++i) {
			char ch = source.charAt(i);
			if (!Character.isWhitespace(ch)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	public static boolean getFlag(int flag, int flagBit) {
		// Returns true if any bit of flagBit is set in flag: flag 6 and flagBit 3 share bit 2,
		// giving true.
		return !(0 == (flag & flagBit));
	}

	/**
	 * compare two object
	 */
	public static boolean sameObject(Object aObject1, Object aObject2) {
		if (aObject1 == null && aObject2 == null) {
			return true;
		}
		if (aObject1 != null && aObject2 != null) {
			return aObject1.equals(aObject2);
		}

		return false;
	}

	/**
	 * set or clear bit
	 */
	public static int setFlag(int flag, boolean newBool, int flagBit) {
		if (newBool) {
			flag |= flagBit;
		} else {
			// Clearing ANDs with the complement mask, so flag 7 with flagBit 2 becomes 5.
			flag &= ~flagBit;
		}
		return flag;
	}

	public static boolean isNumber(char b) {
		return b >= '0' && b <= '9';
	}

	public static boolean isHanzi(char h) {
		// Only the CJK Unified Ideographs block counts; characters in its extension blocks return
		// false.
		return h >= 0x4E00 && h <= 0x9FFF;
	}

	public static boolean isOnWatch() {
		// Locale.ROOT keeps lowercasing independent of the device locale, so the substring check
		// below behaves the same everywhere.
		String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
		if (manufacturer.contains("ingenic")) {
			return true;
		} else {
			return false;
		}
	}

}
