package at.gv.justiz.erv.commons.validation.impl;

import at.gv.brz.util.dinky.Node;
import at.gv.brz.util.dinky.NodeIterator;
import at.gv.brz.util.dinky.NodeList;
import at.gv.justiz.erv.commons.util.URLs;
import at.gv.justiz.erv.commons.util.xml.SchemaTypes;
import at.gv.justiz.erv.commons.validation.api.FactoryException;
import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.PartArt;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;

/**
 * Instances of this factory create (SimpleMessage) Message objects
 * from Erv_*Message XML-Documents.
 */
public final class DinkySimpleMessageFactory {
	/**
	 * Create (SimpleMessage) Message objects
	 * from Erv_*Message XML-Documents.
	 * @param msgElem An XML Erv_*Message Document
	 * @param base The URL from which the xml
	 * was loaded (e.g. something like "http://host.example/path/xyz1#1").
	 * This is needed to resolve relative URLs
	 * when there are references to message parts.
	 * @return a Message implementation
	 */
	public static Message makeMessage(Node msgElem, URL base) throws FactoryException {
		try {
			// Always a SimpleTestMessage, so every message built here reports itself as a test
			// message.
			SimpleMessage msg = new SimpleTestMessage();
			copyPropertiesFromElement(msgElem, msg);
			NodeList partList = getPartElements(msgElem);
			// Parts are added in document order, so getParts() keeps the order of the part
			// elements.
			for(NodeIterator it = partList.iterator(); it.hasNext(); ) {
				Node partElement = it.nextNode();
				SimplePart part = new SimplePart();
				copyPropertiesFromElement(partElement, part);
				// The file path in the descriptor may be relative; it is resolved against base,
				// the URL the XML was loaded from.
				part.setContent(getContentUrl(base, partElement));
				msg.addPart(part);
			}
			return msg;
		} catch( MalformedURLException e ) {
			throw new FactoryException(e);
		} catch( ParseException e) {
			throw new FactoryException(e);
		}
	}
	
	/**
	 * @param base URL for resolving content relative url reference 
	 * @param partElement
	 * @return absolute URL for a part.
	 * @throws MalformedURLException 
	 */
	private static URL getContentUrl(URL base, Node partElement) throws MalformedURLException {
		String contentPath = partElement.children("file").first().value().toString();
		// This is checked only when assertions are enabled; otherwise an empty path goes on to
		// URLs.make.
		assert( contentPath != null && contentPath.length() > 0 );
		return URLs.make(base, contentPath);
	}
	
	/**
	 * @param msgElem
	 * @return a NodeList of all part elements within msgElem
	 */
	private static NodeList getPartElements(Node msgElem) {
		return msgElem.children("part");
	}
	
	/**
	 * Recover all Message properties from a msgElem.
	 * @param msgElem
	 * @param msg a (Simple)Message instance
	 */
	private static void copyPropertiesFromElement(Node msgElem, SimpleMessage msg) throws ParseException {
		NodeList propertyList = getPropertyAttributes(msgElem);
		for (NodeIterator it = propertyList.iterator(); it.hasNext();) {
			Node a = it.nextNode();
			String name = a.name();
			String value = a.value().toString();
			// Unknown property names are ignored. If a name occurs twice, the later value
			// overwrites the earlier one.
			if( "MessageId".equals(name) ) {
				msg.setMessageId(value);
			} else if( "Erstellzeitpunkt".equals(name) ) {
				// A date that SchemaTypes cannot parse throws ParseException, which makeMessage
				// turns into a FactoryException for the whole message.
				msg.setErstellzeitpunkt(SchemaTypes.stringToDate(value));
			} else if( "Einbringungszeitpunkt".equals(name) ) {
				msg.setEinbringungszeitpunkt(SchemaTypes.stringToDate(value));
			} else if( "Anschriftcode".equals(name) ) {
				msg.setAnschriftcode(value);
			} else if( "AnwendungsKennung".equals(name) ) {
				msg.setAnwendungsKennung(value);
			} else if( "Uebermittler".equals(name) ) {
				msg.setUebermittler(value);
			} else if( "Justizanwendung".equals(name) ) {
				msg.setJustizanwendung(value);
			}
		}		
	}

	/**
	 * Recover all Part properties from a partElem.
	 * @param partElem
	 * @param part a SimplePart
	 */
	private static void copyPropertiesFromElement(Node partElem, SimplePart part) {
		NodeList propertyList = getPropertyAttributes(partElem);
		for (NodeIterator it = propertyList.iterator(); it.hasNext();) {
			Node a = it.nextNode();			
			String name = a.name();
			String value = a.value().toString();
			// Same rules as for messages: unknown names are ignored and the last duplicate wins.
			if( "Art".equals(name) ) {
				part.setArt(PartArt.get(value));
			} else if( "AnhangId".equals(name) ) {
				part.setAnhangId(value);
			} else if( "ReferenzId".equals(name) ) {
				part.setReferenzId(value);
			} else if( "ContentType".equals(name) ) {
				part.setContentType(value);
			}
		}
	}

	/**
	 * @param msgElem a message or part element
	 * @return NodeList of the children of its props element
	 */
	private static NodeList getPropertyAttributes(Node msgElem) {
		// Each child of the props element is one property: its name is the property name and its
		// value is the property value.
		return msgElem.children("props").children();
	}
}
