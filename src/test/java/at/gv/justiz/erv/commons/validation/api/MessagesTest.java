/*
 * Checks the Messages helpers that pick parts out of a message by PartArt: the first payload, the
 * envelope, every METADATEN part in order, whether an archive reference exists, and the
 * Uebermittler. It also checks that a bare Message with no parts gets null answers instead of
 * exceptions.
 */
package at.gv.justiz.erv.commons.validation.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import at.gv.justiz.erv.commons.validation.impl.SimpleMessage;
import at.gv.justiz.erv.commons.validation.impl.SimplePart;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MessagesTest {

	/**
	 * Builds a part of the given art; a null art is allowed and matches none of the lookups.
	 */
	static SimplePart part(PartArt art) {
		SimplePart part = new SimplePart();
		part.setArt(art);
		return part;
	}

	@Test
	public void findsThePartsOfAMessage() {
		SimplePart payload = part(PartArt.PAYLOAD);
		SimplePart envelope = part(PartArt.ENVELOPE);
		SimplePart info1 = part(PartArt.METADATEN);
		SimplePart info2 = part(PartArt.METADATEN);
		SimpleMessage msg = new SimpleMessage();
		// A part without art comes first and a second PAYLOAD comes later, so getPayload must skip
		// the first and stop at the first match.
		msg.addPart(part(null));
		msg.addPart(info1);
		msg.addPart(payload);
		msg.addPart(envelope);
		msg.addPart(part(PartArt.PAYLOAD));
		msg.addPart(info2);
		msg.setUebermittler("R123456");
		assertSame(payload, Messages.getPayload(msg));
		assertSame(envelope, Messages.getEnvelope(msg));
		// getAnhangInfos keeps the order in which the METADATEN parts were added, with other parts
		// in between.
		assertEquals(Arrays.asList(new Object[] { info1, info2 }), Messages.getAnhangInfos(msg));
		assertFalse(Messages.hasArchivreferenz(msg));
		assertEquals("R123456", Messages.getUebermittler(msg));

		Message v1 = new Message() {
			public List getParts() {
				return Collections.EMPTY_LIST;
			}
		};
		// A Message that only offers an empty part list yields null for both lookups.
		assertNull(Messages.getUebermittler(v1));
		assertNull(Messages.getPayload(v1));
	}
}
