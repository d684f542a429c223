package at.gv.justiz.erv.queue.access;

/**
 * Settings of the queue access, each read from the system property of its own name.
 */
public class QueueAccessEnvironment
{
	public static String inputQname = (System.getProperty("inputQname") == null) ? "INPUT" : System.getProperty("inputQname");
	public static String resultQname = (System.getProperty("resultQname") == null) ? "RESULT" : System.getProperty("resultQname");
	public static String outputQname = (System.getProperty("outputQname") == null) ? "OUTPUT" : System.getProperty("outputQname");
	public static String qManager = (System.getProperty("qManager") == null) ? "" : System.getProperty("qManager");
	public static String hostname = (System.getProperty("hostname") == null) ? "localhost" : System.getProperty("hostname");
	public static String channel = (System.getProperty("channel") == null) ? "" : System.getProperty("channel");
	public static String user = (System.getProperty("user") == null) ? "" : System.getProperty("user");

	/**
	 * Betriebsart; "P" is production, any other code keeps copies of JMS messages under ERV_HOME/messages.
	 */
	public static String code = (System.getProperty("code") == null) ? "T" : System.getProperty("code");

	/**
	 * true: JMS access over SSL.
	 */
	public static boolean security = Boolean.getBoolean("security");
}
