/*
 * Holds a named version with major, minor, fix and build numbers and renders it once at
 * construction, e.g. ("X",1,2,3,4) as "X 1.2.3b4", dropping the b part when build is 0 so
 * ("X",1,2,3) gives "X 1.2.3". equals and hashCode use this cached string, while compareTo orders
 * by identifier, then major, minor, fix and build.
 */
package at.gv.justiz.erv.commons.validation.api;

import java.io.Serializable;

public final class Version implements Comparable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Delegates with build 0, so the result equals a five-argument version whose build is 0.
	 */
	public Version(String identifier, int major, int minor, int fix) {
		this(identifier, major, minor, fix, 0);
	}

	/**
	 * Constructs a new Version object.
	 */
	public Version(String identifier, int major, int minor, int fix, int build) {
		this.major = major;
		this.minor = minor;
		this.fix = fix;
		this.id = identifier;
		this.build = build;

		string = id + " " + major + "." + minor + "." + fix + (this.build != 0?"b" + this.build:"");
	}

	@Override
	public String toString() {
		return string;
	}

	@Override
	public boolean equals(Object obj) {
		// Two versions are equal when their rendered strings match, and hashCode uses the same
		// string, so the two stay consistent.
		return obj != null && obj instanceof Version && string.equals(((Version)obj).string);
	}

	@Override
	public int hashCode() {
		return string.hashCode();
	}

	public int compareTo(Object o) {
		Version that = (Version) o;
		int c = cmp(this.id, that.id);
		if (c != 0)
			return c;
		c = cmp(this.major, that.major);
		if (c != 0)
			return c;
		c = cmp(this.minor, that.minor);
		if (c != 0)
			return c;
		c = cmp(this.fix, that.fix);
		if (c != 0)
			return c;
		c = cmp(this.build, that.build);
		if (c != 0)
			return c;
		return 0;
	}

	/**
	 * Compares by sign instead of subtracting, since a subtraction could overflow for far-apart
	 * values such as Integer.MIN_VALUE and 1.
	 */
	private static int cmp(int a, int b) {
		if (a < b)
			return -1;
		if (a > b)
			return 1;
		return 0;
	}

	@SuppressWarnings("unchecked")
	private static int cmp(Comparable a, Comparable b) {
		return a.compareTo(b);
	}

	public int getFix() { return fix; }

	public String getId() { return id; }

	public int getMajor() { return major; }

	public int getMinor() { return minor; }

        public int getBuild() { return build; }

	private final int major;

	private final int minor;

	private final int fix;

        private final int build;

	private final String id;

	/**
	 * Assigned only in the constructor and read by toString, equals and hashCode.
	 */
	private String string = null;

}
