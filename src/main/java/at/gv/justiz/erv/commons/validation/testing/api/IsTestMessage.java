package at.gv.justiz.erv.commons.validation.testing.api;

/**
 * Marks a Message that was made for a test.
 */
public interface IsTestMessage {
	public boolean isTestMessage();
}
