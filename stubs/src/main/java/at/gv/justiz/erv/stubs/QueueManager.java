/*
 * Stand-in for an IBM MQ queue manager: an ActiveMQ broker on localhost:1414,
 * non-persistent and without JMX, running until the process is stopped.
 */
package at.gv.justiz.erv.stubs;

import org.apache.activemq.broker.BrokerService;

public class QueueManager
{
	public static void main(String[] args) throws Exception
	{
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:1414");
		broker.start();
		broker.waitUntilStopped();
	}
}
