package at.gv.brz.util.dinky.xml;

import at.gv.brz.util.dinky.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads an XML document into Nodes with the JDK's DOM parser.
 * External DTDs and entities are not loaded.
 */
public class XmlToDinkyParser {

	/**
	 * @param in the document; the parser closes it
	 * @return the root element
	 */
	public Node parseXml(InputStream in) throws SAXException, IOException {
		DocumentBuilder builder;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
		} catch( ParserConfigurationException e ) {
			throw new SAXException(e);
		}
		return new Node(builder.parse(in).getDocumentElement());
	}
}
