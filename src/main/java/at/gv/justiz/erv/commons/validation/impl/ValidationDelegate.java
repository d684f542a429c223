package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Result;
import at.gv.justiz.erv.commons.validation.api.Rule;

/**
 * Runs a Rule on behalf of ValidationImpl.
 */
public interface ValidationDelegate {
	public Result performValidate(Rule rule, Message message);
}
