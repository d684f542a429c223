package at.gv.justiz.erv.commons.util;

/**
 * A range of ints from min (included) to max (excluded).
 */
public class Range {
	public final int min;
	public final int max;

	public Range(int min, int max) {
		this.min = min;
		this.max = max;
	}
}
