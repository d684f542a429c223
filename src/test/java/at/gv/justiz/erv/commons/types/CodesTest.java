/*
 * Checks the contract of the code types. A constant read back from Java serialization is the very
 * same instance. Lookup goes by code string. Iteration runs in ordinal order, with each element
 * linked to the one before and compareTo agreeing with that order.
 */
package at.gv.justiz.erv.commons.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.gv.justiz.erv.commons.validation.api.PartArt;
import at.gv.justiz.erv.commons.validation.api.ResultKind;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import org.junit.Test;

public class CodesTest {

	/**
	 * Serializes into a byte array and reads the result back through a new ObjectInputStream.
	 * assertSame on the result then holds only if the class hands back its existing constant
	 * instead of the freshly read object.
	 */
	static Object roundTrip(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void constantsKeepTheirIdentity() throws Exception {
		Object[] constants = { Anhangsart.PAYLOAD, Ausgangsstatuscode.BEREITGESTELLT,
				Eingangsstatuscode.VALIDIERT, Teilnehmerstatuscode.T, PartArt.XMLDOKUMENT, ResultKind.ERROR };
		for (int i = 0; i < constants.length; i++) {
			assertSame(constants[i], roundTrip(constants[i]));
		}
	}

	@Test
	public void lookUpIterateAndCompare() {
		// get looks up by the code string, which differs from the constant's name:
		// JUSTIZARCHIVREFERENZ is found under "JUSTIZARCHIVREF", and its field name gives null.
		assertSame(Anhangsart.JUSTIZARCHIVREFERENZ, Anhangsart.get("JUSTIZARCHIVREF"));
		assertNull(Anhangsart.get("JUSTIZARCHIVREFERENZ"));
		int n = 0;
		Anhangsart previous = null;
		// Walks every element and checks three things: ord counts up from 0, prev is the element
		// seen before (null for the first), and compareTo rises strictly from one element to the
		// next.
		for (Iterator i = Anhangsart.iterator(); i.hasNext(); n++) {
			Anhangsart a = (Anhangsart) i.next();
			assertEquals(n, a.ord());
			assertSame(previous, a.prev());
			if (previous != null) assertTrue(previous.compareTo(a) < 0);
			previous = a;
		}
		// After the loop n equals the number of elements, so size() must match it and last() must
		// be the final element visited.
		assertEquals(Anhangsart.size(), n);
		assertSame(Anhangsart.last(), previous);
		assertTrue(ResultKind.OK.compareTo(ResultKind.ERROR) < 0);
	}
}
