package at.gv.justiz.erv.commons.validation.api;

/**
 * An ERV v2 message, which also carries Uebermittler and Justizanwendung.
 */
public interface Message2 extends Message {
	public String getUebermittler();
	public String getJustizanwendung();
}
