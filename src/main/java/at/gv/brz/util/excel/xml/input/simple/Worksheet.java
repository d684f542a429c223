package at.gv.brz.util.excel.xml.input.simple;

import java.util.HashMap;
import java.util.Map;

/**
 * A worksheet of a <code>Workbook</code>; rows and columns count from 1, as ss:Index does.
 */
public class Worksheet {

	private String name;

	/**
	 * Row number to a map of column number to <code>Cell</code>.
	 */
	private Map rows = new HashMap();

	Worksheet (String name) {
		this.name = name;
	}

	public String getName () {
		return name;
	}

	/**
	 * @return the <code>Cell</code> at this row and column, or null where no cell stands.
	 */
	public Cell getCell (int row, int column) {
		Map columns = (Map) rows.get(Integer.valueOf(row));
		if (columns == null) {
			return null;
		}
		return (Cell) columns.get(Integer.valueOf(column));
	}

	void setCell (int row, int column, Cell cell) {
		Map columns = (Map) rows.get(Integer.valueOf(row));
		if (columns == null) {
			columns = new HashMap();
			rows.put(Integer.valueOf(row), columns);
		}
		columns.put(Integer.valueOf(column), cell);
	}
}
