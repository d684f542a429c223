package at.gv.justiz.erv.commons.util;

/**
 * Small helpers for Strings.
 */
public final class Strings {

	private Strings() {
	}

	/**
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
