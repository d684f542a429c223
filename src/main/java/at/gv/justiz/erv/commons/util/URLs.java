package at.gv.justiz.erv.commons.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Small helpers for URLs.
 */
public final class URLs {

	private URLs() {
	}

	/**
	 * Resolves a path against a base URL; an absolute path or URL stays as it is.
	 */
	public static URL make(URL base, String path) throws MalformedURLException {
		return new URL(base, path);
	}

	/**
	 * @return the last segment of the URL's path, e.g. "order.xml"
	 */
	public static String baseName(URL url) {
		String path = url.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * @return the URL of the folder that holds url, ending in "/"
	 */
	public static URL parent(URL url) throws MalformedURLException {
		return new URL(url, ".");
	}
}
