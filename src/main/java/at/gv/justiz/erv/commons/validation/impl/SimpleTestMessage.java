package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.validation.testing.api.IsTestMessage;

/**
 * Java representation of a TestMessage
 */
final class SimpleTestMessage extends SimpleMessage implements IsTestMessage {
	/**
	 * Instances of this class represent dummy messages 
	 * created by test cases.
	 * @return true
	 */
	public boolean isTestMessage( ) {
		// Marks every message built by DinkySimpleMessageFactory as a test message.
		return true;
	}
}
