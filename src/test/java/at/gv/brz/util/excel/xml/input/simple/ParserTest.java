/*
 * Tests the parser for the XML spreadsheet format. One test writes a workbook with one named style
 * and two worksheets, where cells and rows use ss:Index. It parses the file through a URL and
 * checks cell positions, data types, styles and sheet lookup by position and by name. The other
 * test feeds three broken documents and expects UnparseableWorkbookException for each. Both tests
 * go through the write helper, which gives each document its own temporary file.
 */
package at.gv.brz.util.excel.xml.input.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class ParserTest {

	/**
	 * Parser.parse takes a URL, so the XML is written as UTF-8 bytes to a fresh temp file and
	 * handed over by its file URL; deleteOnExit removes the file when the JVM ends.
	 */
	private static URL write (String xml) throws Exception {
		File file = File.createTempFile("workbook", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file.toURI().toURL();
	}

	@Test
	public void readsWorkbook () throws Exception {
		// In the first row, cell a lands in column 1 and ss:Index="3" puts 42 in column 3, leaving
		// column 2 empty; d then follows in column 4. The second Row has ss:Index="4", so rows 2
		// and 3 stay empty and the row after it becomes row 5.
		String xml = "<?xml version=\"1.0\"?>\n"
			+ "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
			+ " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">"
			+ "<Styles><Style ss:ID=\"s1\" ss:Name=\"Fett\"><Font ss:Bold=\"1\"/></Style></Styles>"
			+ "<Worksheet ss:Name=\"Eins\"><Table>"
			+ "<Row><Cell><Data ss:Type=\"String\">a</Data></Cell>"
			+ "<Cell ss:Index=\"3\" ss:StyleID=\"s1\"><Data ss:Type=\"Number\">42</Data></Cell>"
			+ "<Cell><Data ss:Type=\"String\">d</Data>"
			+ "<Comment><ss:Data>Notiz</ss:Data></Comment></Cell></Row>"
			+ "<Row ss:Index=\"4\"><Cell><Data ss:Type=\"String\">x</Data></Cell></Row>"
			+ "<Row><Cell><Data ss:Type=\"String\">y</Data></Cell></Row>"
			+ "</Table></Worksheet>"
			+ "<Worksheet ss:Name=\"Zwei\"><Table>"
			+ "<Row><Cell><Data ss:Type=\"String\">z</Data></Cell></Row>"
			+ "</Table></Worksheet></Workbook>";
		Workbook workbook = new Parser().parse(write(xml));

		assertEquals(2, workbook.getWorksheets().size());
		Worksheet eins = (Worksheet) workbook.getWorksheets().get(0);
		assertEquals("Eins", eins.getName());
		// getCell takes (row, column), both counted from 1.
		assertEquals("a", eins.getCell(1, 1).getText());
		assertEquals("String", eins.getCell(1, 1).getType());
		// A cell without ss:StyleID has a null style rather than a default one.
		assertNull(eins.getCell(1, 1).getStyle());
		// Column 2 was jumped over by ss:Index="3", so no cell exists there and getCell gives null
		// instead of an empty cell.
		assertNull(eins.getCell(1, 2));

		// ss:Index skips ahead; the next cell and the next row follow it
		Cell styled = eins.getCell(1, 3);
		assertEquals("42", styled.getText());
		assertEquals("Number", styled.getType());
		assertEquals("Fett", styled.getStyle().getName());
		// getAttribute(element, attribute) reads an attribute of a child element of the Style,
		// here ss:Bold of Font.
		assertEquals("1", styled.getStyle().getAttribute("Font", "Bold"));
		// The style reached through the cell equals the one the workbook finds under its ss:ID.
		assertEquals(styled.getStyle(), workbook.getStyle("s1"));
		assertEquals("d", eins.getCell(1, 4).getText());
		// Row 2 is empty because the next Row element jumped straight to index 4.
		assertNull(eins.getCell(2, 1));
		assertEquals("x", eins.getCell(4, 1).getText());
		assertEquals("y", eins.getCell(5, 1).getText());

		// rows count anew in the next sheet
		Worksheet zwei = workbook.getWorksheet("Zwei");
		// Lookup by ss:Name yields the same sheet as position 1 in the ordered sheet list.
		assertEquals(zwei, workbook.getWorksheets().get(1));
		assertEquals("z", zwei.getCell(1, 1).getText());
	}

	@Test
	public void refusesWhatIsNoWorkbook () throws Exception {
		// The first document breaks off without closing tags, the second lacks the spreadsheet
		// namespace, and the third gives ss:Index a non-numeric value.
		String[] documents = {
			"<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"><Worksheet>",
			"<Workbook><Worksheet/></Workbook>",
			"<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
				+ " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">"
				+ "<Worksheet><Table><Row ss:Index=\"zwei\"/></Table></Worksheet></Workbook>",
		};
		for (int i = 0; i < documents.length; i++) {
			URL url = write(documents[i]);
			// The document text is the assertion message, so a failure shows which input was
			// accepted; each input gets its own file and its own Parser.
			assertThrows(documents[i], UnparseableWorkbookException.class, () -> new Parser().parse(url));
		}
	}
}
