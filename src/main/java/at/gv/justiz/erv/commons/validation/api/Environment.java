package at.gv.justiz.erv.commons.validation.api;

/**
 * The variables that rules share during one validate call.
 */
public interface Environment {
	public Variable var(String name);
}
