package at.gv.brz.util.dinky;

import java.util.Iterator;

/**
 * Iterates over the nodes of a NodeList.
 */
public class NodeIterator {
	private final Iterator it;

	NodeIterator(Iterator it) {
		this.it = it;
	}

	public boolean hasNext() {
		return it.hasNext();
	}

	public Node nextNode() {
		return (Node) it.next();
	}
}
