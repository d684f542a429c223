package at.gv.justiz.erv.commons.model;

/**
 * An outgoing message.
 */
public class Ausgang extends Nachricht {
}
