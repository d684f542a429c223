/*
 * Mutable holder for a message's header values and its ordered list of parts, filled through
 * setters and addPart. Every header value stays null until it is set.
 */
package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.validation.api.Message2;
import at.gv.justiz.erv.commons.validation.api.Part;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SimpleMessage implements Message2 {
	/**
	 * A LinkedList keeps the parts in the order addPart received them.
	 */
	private List parts = new LinkedList();
	private Date einbringungszeitpunkt = null;
	private Date erstellzeitpunkt = null;
	private String messageId = null;

	public List getParts() {
		// Read-only view, so parts can be added only through addPart; the view still shows parts
		// added after it was returned.
		return Collections.unmodifiableList(parts);
	}
	/**
	 * @return the einbringungszeitpunkt date value,
	 * or null when it was not set.
	 */
	public Date getEinbringungszeitpunkt() {
		return einbringungszeitpunkt;
	}
	/**
	 * @return the erstellzeitpunkt date value,
	 * or null when it was not set.
	 */
	public Date getErstellzeitpunkt() {
		return erstellzeitpunkt;
	}
	public String getMessageId() {
		return messageId;
	}
	/**
	 * Parts are not checked, so duplicates and null are kept as given.
	 */
	public void addPart(Part p) {
		parts.add(p);
	}
	public void setEinbringungszeitpunkt(Date einbringungszeitpunkt) {
		this.einbringungszeitpunkt = einbringungszeitpunkt;
	}
	public void setErstellzeitpunkt(Date erstellzeitpunkt) {
		this.erstellzeitpunkt = erstellzeitpunkt;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	private String anschriftcode = null;
	public String getAnschriftcode() {
		return anschriftcode;
	}
	private String anwendungsKennung = null;
	private String justizanwendung;
	private String uebermittler;
	public String getAnwendungsKennung() {
		return anwendungsKennung;
	}
	public void setAnschriftcode(String anschriftcode) {
		this.anschriftcode = anschriftcode;
	}
	public void setAnwendungsKennung(String anwendungsKennung) {
		this.anwendungsKennung = anwendungsKennung;
	}
	public void setUebermittler(String uebermittler) {
		this.uebermittler = uebermittler;
	}
	public void setJustizanwendung(String justizanwendung) {
		this.justizanwendung = justizanwendung;
	}
	public String getUebermittler() {
		return uebermittler;
	}
	public String getJustizanwendung() {
		return justizanwendung;
	}
}
