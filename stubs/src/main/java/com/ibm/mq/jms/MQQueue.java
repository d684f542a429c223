/*
 * Stand-in for IBM MQ's com.ibm.mq.jms.MQQueue: a javax.jms.Queue named by
 * setBaseQueueName, which ActiveMQ takes by its name. Queue manager name, priority
 * and persistence are kept but not acted on.
 */
package com.ibm.mq.jms;

import javax.jms.Queue;

public class MQQueue implements Queue
{
	private String baseQueueName;
	private String baseQueueManagerName;
	private int priority;
	private int persistence;

	public void setBaseQueueName(String baseQueueName)
	{
		this.baseQueueName = baseQueueName;
	}

	public void setBaseQueueManagerName(String baseQueueManagerName)
	{
		this.baseQueueManagerName = baseQueueManagerName;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setPersistence(int persistence)
	{
		this.persistence = persistence;
	}

	public String getQueueName()
	{
		return baseQueueName;
	}

	public String toString()
	{
		return baseQueueName;
	}
}
