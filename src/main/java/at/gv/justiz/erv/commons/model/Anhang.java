/*
 * Holds one attachment of a Nachricht as plain mutable fields, with getters and setters and no
 * checks.
 */
package at.gv.justiz.erv.commons.model;

import at.gv.justiz.erv.commons.types.Anhangsart;

/**
 * An attachment of a Nachricht: its Anhangsart, content type and bytes.
 */
public class Anhang {
	private Anhangsart art;
	private String contentType;
	private byte[] content;
	public Anhangsart getArt() {
		return art;
	}
	public void setArt(Anhangsart art) {
		this.art = art;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	/**
	 * Returns the stored array itself, so changes to it change this Anhang.
	 */
	public byte[] getContent() {
		return content;
	}
	public void setContent(byte[] content) {
		this.content = content;
	}
}
