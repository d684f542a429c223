package at.gv.brz.util.excel.xml.input.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple view of an Excel 2003-XML-workbook: its worksheets and styles.
 */
public class Workbook {

	private List worksheets = new ArrayList();

	private Map worksheetsByName = new HashMap();

	private Map styles = new HashMap();

	/**
	 * @return the <code>Worksheet</code>s in document order.
	 */
	public List getWorksheets () {
		return worksheets;
	}

	/**
	 * @return the <code>Worksheet</code> with this name, or null.
	 */
	public Worksheet getWorksheet (String name) {
		return (Worksheet) worksheetsByName.get(name);
	}

	/**
	 * @return the <code>Style</code> with this ss:ID, or null.
	 */
	public Style getStyle (String id) {
		return (Style) styles.get(id);
	}

	void addWorksheet (Worksheet worksheet) {
		worksheets.add(worksheet);
		worksheetsByName.put(worksheet.getName(), worksheet);
	}

	void addStyle (Style style) {
		styles.put(style.getId(), style);
	}
}
