package at.gv.justiz.erv.commons.model;

/**
 * The result sent back for a message.
 */
public class Ergebnis extends Nachricht {
}
