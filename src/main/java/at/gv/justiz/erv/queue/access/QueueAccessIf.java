/*
 * Declares the operations on the input, result and output queues: opening, committing with a flag
 * and closing access, receiving incoming messages, sending an Ergebnis or Ausgang, and recovering
 * an incoming Nachricht.
 */
package at.gv.justiz.erv.queue.access;

import at.gv.justiz.erv.commons.model.Ausgang;
import at.gv.justiz.erv.commons.model.Ergebnis;
import at.gv.justiz.erv.commons.model.Nachricht;

/**
 * Access to the input, result and output queues.
 */
public interface QueueAccessIf
{
	public void openAccess() throws QueueAccessException;

	public void commitAccess(boolean ok) throws QueueAccessException;

	public void closeAccess();

	public Nachricht receiveNextIncomingMessage() throws QueueAccessException;

	/**
	 * Ergebnis and Ausgang both extend Nachricht.
	 */
	public void sendResultMessage(Ergebnis ergebnis) throws QueueAccessException;

	public void recoverIncomingMessage(Nachricht nachricht) throws QueueAccessException;

	public void sendOutgoingMessage(Ausgang ausgang) throws QueueAccessException;
}
