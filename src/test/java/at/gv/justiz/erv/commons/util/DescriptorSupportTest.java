/*
 * Pins down three helpers. The URL helpers find a base name and a parent and resolve a reference
 * against a base, also inside jar: URLs. SchemaTypes.stringToDate turns dateTime text with or
 * without a zone offset into a Date and rejects incomplete or invalid text. The dinky node tree
 * from XmlToDinkyParser supports name-based child selection over node sets, boolean tests on
 * values, and empty selections that can still be navigated.
 */
package at.gv.justiz.erv.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.gv.brz.util.dinky.Node;
import at.gv.brz.util.dinky.NodeIterator;
import at.gv.brz.util.dinky.Value;
import at.gv.brz.util.dinky.xml.XmlToDinkyParser;
import at.gv.justiz.erv.commons.util.xml.SchemaTypes;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.text.ParseException;
import java.time.Instant;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The rules the test-descriptor reader rests on.
 */
public class DescriptorSupportTest {

	@Test
	public void urls() throws Exception {
		// A jar: URL, whose part after "!" must be handled like an ordinary path.
		URL u = new URL("jar:file:/a/lib.jar!/d/order.xml");
		assertEquals("order.xml", URLs.baseName(u));
		// The parent keeps its trailing slash, so make can append a bare name to it.
		assertEquals("jar:file:/a/lib.jar!/d/", URLs.parent(u).toString());
		assertEquals("jar:file:/a/lib.jar!/d/x.xml", URLs.make(URLs.parent(u), "x.xml").toString());
		// A reference starting with "/" replaces the whole path but keeps the base's scheme.
		assertEquals("file:/abs/y.xml", URLs.make(new URL("file:/a/b/c.xml"), "/abs/y.xml").toString());
		// A reference that is a complete URL replaces the base entirely.
		assertEquals("http://localhost/z.xml", URLs.make(u, "http://localhost/z.xml").toString());
	}

	@Test
	public void dateTimes() throws Exception {
		// Text without an offset is read in the default time zone; GregorianCalendar counts months
		// from 0, so 2 is March.
		assertEquals(new GregorianCalendar(2024, 2, 1, 10, 15).getTime(), SchemaTypes.stringToDate("2024-03-01T10:15:00"));
		// The offset -05:30 is undone to get UTC: 10:15 plus 5:30 gives 15:45, and the fraction
		// .25 is 250 ms.
		assertEquals(Date.from(Instant.parse("2024-03-01T15:45:00.250Z")), SchemaTypes.stringToDate("2024-03-01T10:15:00.25-05:30"));
		// Rejected are a date alone, a time without seconds, month 13, and text that is no date;
		// fail is reached only when no ParseException is thrown.
		String[] bad = { "2024-03-01", "2024-03-01T10:15", "2024-13-01T10:15:00", "morgen" };
		for( int i = 0; i < bad.length; ++i ) {
			try {
				SchemaTypes.stringToDate(bad[i]);
				fail(bad[i]);
			} catch( ParseException e ) {
			}
		}
	}

	@Test
	public void dinkyNodes() throws Exception {
		// The DOCTYPE points to a SYSTEM DTD, and the parse must still succeed.
		String xml = "<!DOCTYPE r SYSTEM \"nirgends.dtd\"><r><a> TRUE </a><a>nein</a>"
			+ "<b><c>1</c></b><b><c>2</c><d>false</d></b></r>";
		Node doc = new XmlToDinkyParser().parseXml(new ByteArrayInputStream(xml.getBytes()));
		NodeIterator a = doc.children("a").iterator();
		Value wahr = a.nextNode().value();
		Value nein = a.nextNode().value();
		// " TRUE ", with spaces and in upper case, counts as true, while "nein" is neither true
		// nor false; both tests return Boolean objects.
		assertTrue(wahr.isTrue().booleanValue() && !wahr.isFalse().booleanValue());
		assertFalse(nein.isTrue().booleanValue() || nein.isFalse().booleanValue());
		// children on a node set gathers across all its members: each b has one c, giving 2.
		assertEquals(2, doc.children("b").children("c").length());
		StringBuffer s = new StringBuffer();
		// children() without a name yields every child element in document order: the c of the
		// first b, then c and d of the second.
		for( NodeIterator it = doc.children("b").children().iterator(); it.hasNext(); ) {
			Node n = it.nextNode();
			s.append(n.name()).append(n.value()).append(' ');
		}
		assertEquals("c1 c2 dfalse ", s.toString());
		// first() on an empty selection still gives a node, not null. Its children do not exist,
		// and its value is an empty string that is neither true nor false.
		Node leer = doc.children("x").first();
		assertFalse(doc.children("x").exists() || leer.children("y").exists());
		assertEquals("", leer.value().toString());
		assertFalse(leer.value().isTrue().booleanValue() || leer.value().isFalse().booleanValue());
	}
}
