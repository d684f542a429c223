package at.gv.brz.util.dinky;

/**
 * The text of a node.
 */
public class Value {
	private final String text;

	Value(String text) {
		this.text = text;
	}

	/**
	 * @return true only for the text "true", ignoring case and surrounding space
	 */
	public Boolean isTrue() {
		return Boolean.valueOf(text.trim().equalsIgnoreCase("true"));
	}

	/**
	 * @return true only for the text "false", ignoring case and surrounding space
	 */
	public Boolean isFalse() {
		return Boolean.valueOf(text.trim().equalsIgnoreCase("false"));
	}

	public String toString() {
		return text;
	}
}
