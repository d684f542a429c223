package at.gv.brz.util.excel.xml.input.simple;

import java.util.HashMap;
import java.util.Map;

/**
 * A style of a <code>Workbook</code>: its ss:ID, ss:Name and the attributes of its child
 * elements (Font, Alignment, Interior, ...), by local name.
 */
public class Style {

	private String id;

	private String name;

	/**
	 * Element local name to a map of attribute local name to value.
	 */
	private Map elements = new HashMap();

	Style (String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId () {
		return id;
	}

	/**
	 * @return the ss:Name, or null.
	 */
	public String getName () {
		return name;
	}

	/**
	 * @return the value of an attribute of a child element, e.g. ("Font", "Bold"), or null.
	 */
	public String getAttribute (String element, String attribute) {
		Map attributes = (Map) elements.get(element);
		if (attributes == null) {
			return null;
		}
		return (String) attributes.get(attribute);
	}

	void setAttribute (String element, String attribute, String value) {
		Map attributes = (Map) elements.get(element);
		if (attributes == null) {
			attributes = new HashMap();
			elements.put(element, attributes);
		}
		attributes.put(attribute, value);
	}
}
