package at.gv.brz.util.excel.xml.input.simple;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Takes some Excel 2003-XML-documents and translate it to a
 * <code>Workbook</code>.
 */

public class Parser {

	/**
	 * @return a <code>XMLReader</code>-instance. Helperfunction.
	 */
	private static XMLReader createXMLReader () throws SAXException {
		// Keeps the latest failure so the final throw reports why the last attempt failed.
		SAXException mostRecentException = null;
		try {
			return XMLReaderFactory.createXMLReader();
		} catch (SAXException ex) {
			mostRecentException = ex;
		}

		// Fallback reader classes, tried in this order only when the default lookup fails; the
		// first one that loads is used.
		String xmlReaders[] = {
			"org.apache.crimson.parser.XMLReaderImpl",
			"com.sun.org.apache.xerces.parsers.SAXParser",
			"com.sun.org.apache.xerces.parsers.SAXParser$JAXPSAXParser",
			"org.apache.xerces.parsers.SAXParser",
			"org.apache.xerces.parsers.SAXParser$JAXPSAXParser",
		};

		for (int i = 0; i < xmlReaders.length; i++) {
			try {
				return XMLReaderFactory.createXMLReader(xmlReaders[i]);
			} catch (SAXException ex) {
				mostRecentException = ex;
			}
		}
		// Reached only after every name failed, so this holds the failure of the last name and is
		// never null.
		throw mostRecentException;
	}

	/**
	 * Sets a feature on the reader, ignoring readers that do not know it.
	 */
	private static void setFeatureIfSupported (XMLReader reader, String feature, boolean value) {
		try {
			reader.setFeature(feature, value);
		} catch (SAXException ex) {
			// reader does not support this feature
		}
	}


	/**
	 * Gives an "simple" point of view on the <code>Workbook</code> to allow
	 * access to the values and for a lesser degree to its styling information.
	 * 
	 * @param excelXML
	 *            anyone containing XML in 'Excel 2003 Document' fashion.
	 * @return a <code>Workbook</code>
	 * @throws UnparseableWorkbookException
	 *             if the document is not parseable
	 */
	public Workbook parse (URL excelXML) throws UnparseableWorkbookException {
		// Declared outside the try so it can be used below; both catch blocks throw, so it is
		// always assigned when it is read below.
		ExcelContentHandler contentHandler;
		try {
			XMLReader reader = createXMLReader();
			// external entities and DTDs are never needed for workbooks
			setFeatureIfSupported(reader, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(reader, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			contentHandler = new ExcelContentHandler();
			reader.setContentHandler(contentHandler);
			InputStream in = excelXML.openStream();
			try {
				reader.parse(new InputSource(in));
			} finally {
				in.close();
			}
		} catch (SAXException ex) {
			throw new UnparseableWorkbookException(ex);
		} catch (IOException ex) {
			throw new UnparseableWorkbookException(ex);
		}
		// A parse that ends without an exception but leaves the handler not done is still rejected
		// instead of returning a partial workbook.
		if (contentHandler.done) {
			return contentHandler.workbook;
		} else {
			throw new UnparseableWorkbookException("Internal error.");
		}
	}

}
