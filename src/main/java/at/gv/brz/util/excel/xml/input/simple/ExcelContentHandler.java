package at.gv.brz.util.excel.xml.input.simple;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the elements of an Excel 2003-XML-document (by local name in the spreadsheet
 * namespace) into a <code>Workbook</code>. Needs a namespace aware reader.
 */
class ExcelContentHandler extends DefaultHandler {

	static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

	/**
	 * The workbook read so far; set when the Workbook element starts.
	 */
	Workbook workbook;

	/**
	 * True once the Workbook element has ended.
	 */
	boolean done;

	private Style style;

	private Worksheet worksheet;

	private int row;

	private int column;

	private Cell cell;

	/**
	 * Element depth of the current Cell, so only its own Data is read (not a Comment's).
	 */
	private int cellDepth;

	private int depth;

	private StringBuffer data;

	public void startElement (String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		depth++;
		if (!SS.equals(uri)) {
			return;
		}
		if ("Workbook".equals(localName)) {
			workbook = new Workbook();
		} else if ("Style".equals(localName)) {
			style = new Style(attributes.getValue(SS, "ID"), attributes.getValue(SS, "Name"));
			workbook.addStyle(style);
		} else if (style != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				style.setAttribute(localName, attributes.getLocalName(i), attributes.getValue(i));
			}
		} else if ("Worksheet".equals(localName)) {
			worksheet = new Worksheet(attributes.getValue(SS, "Name"));
			workbook.addWorksheet(worksheet);
		} else if ("Table".equals(localName)) {
			row = 0;
		} else if ("Row".equals(localName)) {
			row = index(attributes, row);
			column = 0;
		} else if ("Cell".equals(localName)) {
			column = index(attributes, column);
			cell = new Cell();
			cell.style = workbook.getStyle(attributes.getValue(SS, "StyleID"));
			worksheet.setCell(row, column, cell);
			cellDepth = depth;
		} else if ("Data".equals(localName) && cell != null && depth == cellDepth + 1) {
			cell.type = attributes.getValue(SS, "Type");
			data = new StringBuffer();
		}
	}

	public void characters (char[] ch, int start, int length) {
		if (data != null) {
			data.append(ch, start, length);
		}
	}

	public void endElement (String uri, String localName, String qName) {
		depth--;
		if (!SS.equals(uri)) {
			return;
		}
		if ("Data".equals(localName) && data != null) {
			cell.text = data.toString();
			data = null;
		} else if ("Cell".equals(localName)) {
			cell = null;
		} else if ("Style".equals(localName)) {
			style = null;
		} else if ("Worksheet".equals(localName)) {
			worksheet = null;
		} else if ("Workbook".equals(localName)) {
			done = true;
		}
	}

	/**
	 * @return the ss:Index of a Row or Cell, or the position after the previous one.
	 */
	private static int index (Attributes attributes, int previous) throws SAXException {
		String index = attributes.getValue(SS, "Index");
		if (index == null) {
			return previous + 1;
		}
		try {
			return Integer.parseInt(index);
		} catch (NumberFormatException ex) {
			throw new SAXException("Bad ss:Index: " + index);
		}
	}
}
