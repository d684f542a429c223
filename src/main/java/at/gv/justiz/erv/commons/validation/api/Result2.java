package at.gv.justiz.erv.commons.validation.api;

import java.util.List;

/**
 * A Result with additional messages.
 */
public interface Result2 extends Result {
	/**
	 * @return the additional messages, never null.
	 */
	public List getAdditionalMessages();
}
