package at.gv.justiz.erv.queue.access;

/**
 * The kinds of queue access that QueueAccess can delegate to.
 */
public final class QueueAccessImplType
{
	public static final String JMS_ACCESS = "JMS_ACCESS";
	public static final String FILE_ACCESS = "FILE_ACCESS";

	private QueueAccessImplType()
	{
	}
}
