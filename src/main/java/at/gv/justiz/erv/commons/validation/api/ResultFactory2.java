package at.gv.justiz.erv.commons.validation.api;

import java.util.List;

/**
 * A ResultFactory that also takes additional messages.
 */
public interface ResultFactory2 extends ResultFactory {
	public Result2 makeResult(String id, String[] parameters, List additionalMessages);
}
