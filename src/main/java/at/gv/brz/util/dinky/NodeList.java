package at.gv.brz.util.dinky;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Nodes in document order.
 */
public class NodeList {
	private final List nodes;

	NodeList(List nodes) {
		this.nodes = nodes;
	}

	/**
	 * @return the child elements with that name of every node in the list
	 */
	public NodeList children(String name) {
		List all = new ArrayList();
		for( Iterator it = nodes.iterator(); it.hasNext(); ) {
			all.addAll(((Node) it.next()).children(name).nodes);
		}
		return new NodeList(all);
	}

	/**
	 * @return all child elements of every node in the list
	 */
	public NodeList children() {
		return children(null);
	}

	/**
	 * @return the first node, or the empty node when the list is empty
	 */
	public Node first() {
		return nodes.isEmpty() ? Node.EMPTY : (Node) nodes.get(0);
	}

	public NodeIterator iterator() {
		return new NodeIterator(nodes.iterator());
	}

	public int length() {
		return nodes.size();
	}

	/**
	 * @return true when the list is not empty
	 */
	public boolean exists() {
		return !nodes.isEmpty();
	}
}
