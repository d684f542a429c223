/*
 * Signals a failed queue operation, with or without a cause.
 */
package at.gv.justiz.erv.queue.access;

/**
 * A queue could not be accessed.
 */
public class QueueAccessException extends Exception
{
	private static final long serialVersionUID = 1L;

	public QueueAccessException(String message)
	{
		super(message);
	}

	public QueueAccessException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
