package at.gv.brz.util.dinky;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * An element of a parsed document, or the empty node, which stands for a
 * missing element: its children are empty and its value is empty.
 */
public class Node {
	/**
	 * The empty node.
	 */
	static final Node EMPTY = new Node(null);

	private final Element element;

	public Node(Element element) {
		this.element = element;
	}

	/**
	 * @return the child elements with that name (all for null), in document order
	 */
	public NodeList children(String name) {
		List nodes = new ArrayList();
		if( element != null ) {
			for( org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling() ) {
				if( n instanceof Element && (name == null || name.equals(n.getNodeName())) ) {
					nodes.add(new Node((Element) n));
				}
			}
		}
		return new NodeList(nodes);
	}

	/**
	 * @return the element name, "" for the empty node
	 */
	public String name() {
		return element == null ? "" : element.getNodeName();
	}

	/**
	 * @return the element's text, empty for the empty node
	 */
	public Value value() {
		return new Value(element == null ? "" : element.getTextContent());
	}
}
