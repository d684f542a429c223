package at.gv.justiz.erv.commons.util.xml;

import java.text.ParseException;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Conversions of XML Schema values.
 */
public final class SchemaTypes {

	private SchemaTypes() {
	}

	/**
	 * Reads an xs:dateTime, e.g. "2024-03-01T10:15:00", with optional fraction
	 * and zone. Without a zone the default time zone is used.
	 *
	 * @throws ParseException for any other text
	 */
	public static Date stringToDate(String s) throws ParseException {
		XMLGregorianCalendar c;
		try {
			c = DatatypeFactory.newInstance().newXMLGregorianCalendar(s);
		} catch( IllegalArgumentException e ) {
			throw new ParseException("not an xs:dateTime: " + s, 0);
		} catch( DatatypeConfigurationException e ) {
			throw new IllegalStateException(e);
		}
		if( !DatatypeConstants.DATETIME.equals(c.getXMLSchemaType()) ) {
			throw new ParseException("not an xs:dateTime: " + s, 0);
		}
		return c.toGregorianCalendar().getTime();
	}
}
