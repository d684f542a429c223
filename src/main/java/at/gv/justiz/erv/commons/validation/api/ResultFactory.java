package at.gv.justiz.erv.commons.validation.api;

/**
 * Makes the Result for a result id and its parameters.
 */
public interface ResultFactory {
	public Result makeResult(String id, String[] parameters);
}
