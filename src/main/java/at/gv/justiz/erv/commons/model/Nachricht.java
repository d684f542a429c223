package at.gv.justiz.erv.commons.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: its ID (mid://...) and its attachments in order.
 */
public class Nachricht {
	private String messageID;
	private List anhaenge = new ArrayList();
	public String getMessageID() {
		return messageID;
	}
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	/**
	 * The attachments in order, each an Anhang.
	 */
	public List getAnhaenge() {
		return anhaenge;
	}
	public void addAnhang(Anhang anhang) {
		this.anhaenge.add(anhang);
	}
}
