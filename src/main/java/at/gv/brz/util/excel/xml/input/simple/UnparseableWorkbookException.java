package at.gv.brz.util.excel.xml.input.simple;

/**
 * The document could not be read as a <code>Workbook</code>.
 */
public class UnparseableWorkbookException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnparseableWorkbookException(String message) {
		super(message);
	}

	public UnparseableWorkbookException(Throwable cause) {
		super(cause);
	}
}
