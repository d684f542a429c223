package at.gv.justiz.erv.queue.access;

/**
 * Settings of the queue access, each read from the system property of its own name.
 */
public class QueueAccessEnvironment
{
	public static String inputQname = System.getProperty("inputQname", "INPUT");
	public static String resultQname = System.getProperty("resultQname", "RESULT");
	public static String outputQname = System.getProperty("outputQname", "OUTPUT");
	public static String qManager = System.getProperty("qManager", "");
	public static String hostname = System.getProperty("hostname", "localhost");
	public static String channel = System.getProperty("channel", "");
	public static String user = System.getProperty("user", "");

	/**
	 * Betriebsart; "P" is production, any other code keeps copies of JMS messages under ERV_HOME/messages.
	 */
	public static String code = System.getProperty("code", "T");

	/**
	 * true: JMS access over SSL.
	 */
	public static boolean security = Boolean.getBoolean("security");
}
