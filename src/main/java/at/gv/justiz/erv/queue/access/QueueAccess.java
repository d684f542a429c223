package at.gv.justiz.erv.queue.access;

import at.gv.justiz.erv.commons.model.Ausgang;
import at.gv.justiz.erv.commons.model.Ergebnis;
import at.gv.justiz.erv.commons.model.Nachricht;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class QueueAccess implements QueueAccessIf
{
// ---------------------------------------------- STATIC SECTION -------------
	private static final HashMap accessImplementations = new HashMap() { {
		put(QueueAccessImplType.JMS_ACCESS, JMSAccess.class);
		put(QueueAccessImplType.FILE_ACCESS, FileAccess.class);
	} };

// ---------------------------------------------- DYNAMIC SECTION ------------

	private String accessType;
	private Class accessClass;
	private QueueAccessIf delegate;

	public QueueAccess(String type)
	{
		assert (type != null);
		this.accessType = type;
		this.accessClass = (Class)accessImplementations.get(accessType);
		assert (accessClass != null);
	}

	/**
	 * Open Queue access; has to be called before other methods.
	 */
	public void openAccess() throws QueueAccessException
	{
		try {
			Constructor ctor = accessClass.getConstructor();
			delegate = (QueueAccessIf)ctor.newInstance();
		}
		catch (Exception e) {
			throw new QueueAccessException("creating queue access delegate", e);
		}
		
		delegate.openAccess();
	}

	/**
	 * Confirm or rollback pending transaction.
	 *
	 * @param ok should the transaction be committed or rolled back?
	 */
	public void commitAccess(boolean ok) throws QueueAccessException
	{
		delegate.commitAccess(ok);
	}

	/**
	 * Close Queue access; has to be called after other methods.
	 * Delegate class is responsible for releasing all acquired resources.
	 */
	public void closeAccess()
	{
		delegate.closeAccess();
	}

	public Nachricht receiveNextIncomingMessage() throws QueueAccessException
	{
		return delegate.receiveNextIncomingMessage();
	}

	public void recoverIncomingMessage(Nachricht nachricht) throws QueueAccessException
	{
		delegate.recoverIncomingMessage(nachricht);
	}

	public void sendResultMessage(Ergebnis ergebnis) throws QueueAccessException
	{
		delegate.sendResultMessage(ergebnis);
	}

	public void sendOutgoingMessage(Ausgang ausgang) throws QueueAccessException
    {
        delegate.sendOutgoingMessage(ausgang);
    }
}
