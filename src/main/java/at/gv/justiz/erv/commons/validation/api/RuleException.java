package at.gv.justiz.erv.commons.validation.api;

/**
 * A rule failed with something other than an Exception.
 */
public class RuleException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleException(String message, Throwable cause) {
		super(message, cause);
	}
}
