package at.gv.justiz.erv.commons.validation.api;

import java.util.List;

/**
 * A message to be validated, made of Parts.
 */
public interface Message {
	/**
	 * @return the Parts of this message in their order. Never null.
	 */
	public List getParts();
}
