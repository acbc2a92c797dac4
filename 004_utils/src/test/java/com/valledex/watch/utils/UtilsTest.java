/*
 * Pins the behaviour of the Utils helpers against Robolectric's application, toast and Build
 * shadows, with one test per helper.
 */
package com.valledex.watch.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void getPackageInfo() {
		assertNotNull(Utils.getPackageInfo(context, context.getPackageName()));
		// An unknown package gives null rather than an exception.
		assertNull(Utils.getPackageInfo(context, "no.such.package"));
	}

	@Test
	public void toast() {
		Utils.toast(context, "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		Utils.toast(context, android.R.string.ok);
		assertEquals(context.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bytesToHexString() {
		// Each byte becomes two lowercase hex digits with a leading zero, so -1 gives ff, 10 gives
		// 0a and 127 gives 7f; null gives the empty string.
		assertEquals("ff0a7f", Utils.bytesToHexString(new byte[] { -1, 10, 127 }));
		assertEquals("", Utils.bytesToHexString(null));
	}

	@Test
	public void equal() {
		// The third argument turns on case-insensitive comparison. Two nulls count as equal; one
		// null against a value does not.
		assertTrue(Utils.equal("Ab", "aB", true));
		assertFalse(Utils.equal("Ab", "aB", false));
		assertTrue(Utils.equal(null, null, false));
		assertFalse(Utils.equal(null, "a", true));
	}

	@Test
	public void isAllWhitespaces() {
		assertTrue(Utils.isAllWhitespaces(" \t\n"));
		assertTrue(Utils.isAllWhitespaces(""));
		assertFalse(Utils.isAllWhitespaces(" a "));
	}

	@Test
	public void flags() {
		assertTrue(Utils.getFlag(0b101, 0b100));
		assertFalse(Utils.getFlag(0b101, 0b010));
		// setFlag ORs the mask in when true (101 | 010 = 111) and clears it when false (101 with
		// 001 cleared gives 100).
		assertEquals(0b111, Utils.setFlag(0b101, true, 0b010));
		assertEquals(0b100, Utils.setFlag(0b101, false, 0b001));
	}

	@Test
	public void sameObject() {
		assertTrue(Utils.sameObject(null, null));
		// Distinct String instances with equal content count as the same, so the comparison is by
		// value, not by reference identity.
		assertTrue(Utils.sameObject("a", new String("a")));
		assertFalse(Utils.sameObject(null, "a"));
		assertFalse(Utils.sameObject("a", "b"));
	}

	@Test
	public void characterClasses() {
		assertTrue(Utils.isNumber('7'));
		assertFalse(Utils.isNumber('a'));
		// CJK Unified Ideographs, U+4E00-U+9FFF; Hangul is not one
		assertTrue(Utils.isHanzi('\u4E2D'));
		assertTrue(Utils.isHanzi('\u81FF'));
		assertFalse(Utils.isHanzi('\uAC41'));
	}

	@Test
	public void isOnWatch() {
		// isOnWatch decides from the Build manufacturer, which the shadow lets each case set.
		ShadowBuild.setManufacturer("Ingenic");
		assertTrue(Utils.isOnWatch());
		ShadowBuild.setManufacturer("Google");
		assertFalse(Utils.isOnWatch());
	}
}
