/*
 * Stand-in for IBM MQ's com.ibm.mq.jms.MQQueueConnectionFactory: only the members
 * JMSAccess calls. It connects to an ActiveMQ broker at tcp://<hostname>:<port>
 * (see QueueManager); transport type, queue manager, channel and SSL cipher suite
 * are kept but not acted on.
 */
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.QueueConnection;

import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueConnectionFactory
{
	private int transportType;
	private String queueManager;
	private String hostName;
	private String channel;
	private int port;
	private String sslCipherSuite;

	public void setTransportType(int transportType)
	{
		this.transportType = transportType;
	}

	public void setQueueManager(String queueManager)
	{
		this.queueManager = queueManager;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setSSLCipherSuite(String sslCipherSuite)
	{
		this.sslCipherSuite = sslCipherSuite;
	}

	/**
	 * Opens a connection to the broker. Prefetch 0, so that receiveNoWait asks the broker;
	 * no redelivery delay, so that a rolled back message is at once there again.
	 */
	public QueueConnection createQueueConnection(String user, String password) throws JMSException
	{
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
			"tcp://" + hostName + ":" + port
			+ "?jms.prefetchPolicy.all=0"
			+ "&jms.redeliveryPolicy.initialRedeliveryDelay=0&jms.redeliveryPolicy.redeliveryDelay=0");
		return factory.createQueueConnection(user, password);
	}
}
