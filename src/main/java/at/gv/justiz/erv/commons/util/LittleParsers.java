package at.gv.justiz.erv.commons.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Small parsers for settings.
 */
public final class LittleParsers {

	private LittleParsers() {
	}

	/**
	 * Parses a comma-separated list such as "3,7-9" into Ranges; "n" alone is [n,n+1) and "a-b"
	 * is [a,b+1). Blank input gives an empty list.
	 */
	public static List parseRangeList(String s) {
		List ranges = new ArrayList();
		String[] items = s.trim().split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() == 0) {
				continue;
			}
			int dash = item.indexOf('-');
			if (dash < 0) {
				int n = Integer.parseInt(item);
				ranges.add(new Range(n, n + 1));
			} else {
				int min = Integer.parseInt(item.substring(0, dash).trim());
				int max = Integer.parseInt(item.substring(dash + 1).trim());
				ranges.add(new Range(min, max + 1));
			}
		}
		return ranges;
	}
}
