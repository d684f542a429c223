package at.gv.brz.util.excel.xml.input.simple;

/**
 * A cell of a <code>Worksheet</code>: the text and ss:Type of its Data, and its style.
 */
public class Cell {

	String text;

	String type;

	Style style;

	/**
	 * @return the text of the cell's Data, or null if it has none.
	 */
	public String getText () {
		return text;
	}

	/**
	 * @return the ss:Type of the cell's Data (String, Number, DateTime, Boolean, Error), or null.
	 */
	public String getType () {
		return type;
	}

	/**
	 * @return the <code>Style</code> named by the cell's ss:StyleID, or null.
	 */
	public Style getStyle () {
		return style;
	}
}
