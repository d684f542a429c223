package at.gv.justiz.erv.commons.validation.api;

/**
 * A named value in the Environment.
 */
public interface Variable {
	public void set(Object value);
	public Object get();
	public String name();
}
