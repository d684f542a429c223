package at.gv.justiz.erv.commons.validation.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class provides static access to parts of
 * possibly multi-part messages.
 */
public class Messages {
	
	/**
	 * @deprecated please use getAnhangInfos, allows for multiple AnhangInfo structures ATM.
	 */
	@Deprecated
	public static Part getAnhangInfo(Message msg) {
		return getFirstPart(msg, PartArt.METADATEN);
	}

	/**
	 * Returns the Parts in META-DATA structure containing meta-data for generated attachment files.
	 * @param msg the Message containing the Parts to retrieve.
	 * @return a non-null Collection of the requested Parts. May return
	 * an empty Collection if there are no such Parts.
	 */
	public static Collection getAnhangInfos(Message msg) {
		return getPartsWithArt(msg, PartArt.METADATEN);
	}
	
	/**
	 * Returns the Part that carries the payload. This should
	 * be a single document.
	 * @param msg the Message containing the Part to retrieve.
	 * @return the Part or null if there is no such Part.
	 */
	public static Part getPayload(Message msg) {
		return getFirstPart(msg, PartArt.PAYLOAD);
	}
	
	/**
	 * Returns the Part that carries the envelope structured
	 * meta-data.
	 * @param msg the Message containing the Part to retrieve.
	 * @return the Part or null if there is no such Part.
	 */
	public static Part getEnvelope(Message msg) {
		return getFirstPart(msg, PartArt.ENVELOPE);
	}

	/**
	 * Checks if the given message contains a Part that
	 * represents Archivreferenz-Metadaten.
	 * @param msg the Message containing the Part to check for.
	 * @return false if no such Part exists, true otherwise.
	 */
	public static boolean hasArchivreferenz(Message msg) {
		return getFirstPart(msg, PartArt.ARCHIVREFERENZ) != null;
	}

	/**
	 * Scans in the order getParts() iterates and returns the first match, so later Parts of the
	 * same art are ignored. Returns null when none match.
	 */
	private static Part getFirstPart(Message msg, PartArt art) {
		Iterator iterator = msg.getParts().iterator();
		while (iterator.hasNext()) {
			Part part = (Part) iterator.next();
			// Called on art, not on part.getArt(), so a Part with a null art is skipped instead of
			// throwing.
			if (art.equals(part.getArt())) return part;
		}
		return null;
	}

	/**
	 * Always returns a new list, in iteration order, which is empty rather than null when nothing
	 * matches.
	 */
	public static Collection getPartsWithArt(Message msg, PartArt art) {
		Collection parts = new ArrayList();
		Iterator iterator = msg.getParts().iterator();
		while (iterator.hasNext()) {
			Part part = (Part) iterator.next();
			if (art.equals(part.getArt())) parts.add(part);
		}
		return parts;
	}

	/**
	 * If this message is an ERV v2 message, returns the uebermittler value from the message.
	 * If it is an ERV v1 message, returns <code>null</code>.
	 * @param msg the Message.
	 * @return the uebermittler value, if present, null otherwise. 
	 */
	public static String getUebermittler(Message msg) {
		// Only a Message2 carries this value. Any other Message yields null rather than an error.
		if (msg instanceof Message2) {
			return ((Message2) msg).getUebermittler();
		} else {
			return null; // Not available in version 1
		}
	}

	/**
	 * If this message is an ERV v2 message, returns the justizanwendung value from the message.
	 * If it is an ERV v1 message, returns <code>null</code>.
	 * @param msg the Message.
	 * @return the justizanwendung value, if present, null otherwise. 
	 */
	public static String getJustizanwendung(Message msg) {
		if (msg instanceof Message2) {
			return ((Message2) msg).getJustizanwendung();
		} else {
			return null; // Not available in version 1
		}
	}



}
