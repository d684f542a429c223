package at.gv.justiz.erv.commons.validation.api;

/**
 * Something could not be made, such as a Message or a test suite.
 */
public class FactoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public FactoryException(String message) {
		super(message);
	}

	public FactoryException(Throwable cause) {
		super(cause);
	}

	public FactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
