/*
 * Tests the JMS-based QueueAccess against an embedded ActiveMQ broker on localhost:1414, started
 * once for the class without persistence or JMX. A recovered incoming message can be received
 * again until the access is committed with true. A result goes to the result queue as MIME bytes,
 * and a copy goes under ERV_HOME/messages except while QueueAccessEnvironment.code is "P". A
 * Nachricht that cannot be written as MIME makes sending fail with QueueAccessException. Message
 * building and comparison reuse FileQueueAccessTest's helpers.
 */
package at.gv.justiz.erv.queue.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import at.gv.justiz.erv.commons.model.Ausgang;
import at.gv.justiz.erv.commons.model.Ergebnis;
import at.gv.justiz.erv.commons.model.Nachricht;
import at.gv.justiz.erv.commons.types.Anhangsart;
import at.gv.justiz.erv.commons.util.mime.Translator;

import java.io.File;
import java.nio.file.Files;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JMSAccessTest
{
	/**
	 * The same directory FileQueueAccessTest uses.
	 */
	private static final File HOME = new File("target/erv-home");

	static {
		// JMSAccess reads ERV_HOME once, when it is loaded
		HOME.mkdirs();
		System.setProperty("ERV_HOME", HOME.getAbsolutePath());
	}

	private static BrokerService broker;

	@BeforeClass
	public static void startBroker() throws Exception
	{
		// One broker serves every test in the class; port 1414 must be free, and without
		// persistence the queues disappear when the broker stops.
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:1414");
		broker.start();
	}

	@AfterClass
	public static void stopBroker() throws Exception
	{
		broker.stop();
	}

	private QueueAccess access = new QueueAccess(QueueAccessImplType.JMS_ACCESS);

	private static Nachricht fill(Nachricht nachricht, String id)
	{
		nachricht.setMessageID(id);
		nachricht.addAnhang(FileQueueAccessTest.anhang(Anhangsart.PAYLOAD, "text/xml; charset=UTF-8", "<a>\u00e4</a>\r\n".getBytes()));
		nachricht.addAnhang(FileQueueAccessTest.anhang(Anhangsart.DOKUMENT, "application/pdf", new byte[] { 0, -1, 13, 10, 45, 45 }));
		return nachricht;
	}

	@Test
	public void recoveredMessageIsReceivedUntilCommitted() throws Exception
	{
		access.openAccess();
		Nachricht sent = fill(new Nachricht(), "mid://jms.in.1@test");
		access.recoverIncomingMessage(sent);
		// The recover is committed before the first receive; after that, the receive, rollback and
		// commit steps repeat those of the file test.
		access.commitAccess(true);
		FileQueueAccessTest.assertSameNachricht(sent, access.receiveNextIncomingMessage());
		access.commitAccess(false);
		FileQueueAccessTest.assertSameNachricht(sent, access.receiveNextIncomingMessage());
		access.commitAccess(true);
		assertNull(access.receiveNextIncomingMessage());
		access.closeAccess();
	}

	@Test
	public void resultReachesResultQueueAndIsKeptUnlessProduction() throws Exception
	{
		File kept = new File(new File(HOME, "messages"), "jms.res.1@test.msg");
		File notKept = new File(new File(HOME, "messages"), "jms.res.2@test.msg");
		kept.delete();
		notKept.delete();
		access.openAccess();
		Nachricht ergebnis = fill(new Ergebnis(), "mid://jms.res.1@test");
		access.sendResultMessage((Ergebnis) ergebnis);
		// code is a static field, so it is saved and restored in finally to keep other tests on
		// the original value.
		String code = QueueAccessEnvironment.code;
		QueueAccessEnvironment.code = "P";
		try {
			access.sendResultMessage((Ergebnis) fill(new Ergebnis(), "mid://jms.res.2@test"));
		}
		finally {
			QueueAccessEnvironment.code = code;
		}
		// The sends are committed before closing, and the result queue is then read below.
		access.commitAccess(true);
		access.closeAccess();

		// A separate plain ActiveMQ connection reads the result queue directly; receive waits up
		// to 5000 ms.
		Connection connection = new ActiveMQConnectionFactory("tcp://localhost:1414").createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			BytesMessage message = (BytesMessage) session.createConsumer(session.createQueue(QueueAccessEnvironment.resultQname)).receive(5000);
			// The body is read whole into a byte array sized by getBodyLength, which is cast to
			// int.
			byte[] data = new byte[(int) message.getBodyLength()];
			message.readBytes(data);
			FileQueueAccessTest.assertSameNachricht(ergebnis, Translator.readNachrichtFromMIME(data));
			// The kept copy holds exactly the bytes that went to the queue.
			assertArrayEquals(data, Files.readAllBytes(kept.toPath()));
			// No copy is written for the result sent while code was "P".
			assertFalse(notKept.exists());
		}
		finally {
			connection.close();
		}
	}

	@Test
	public void failedSendsAreReported() throws Exception
	{
		// a Nachricht without Anhang cannot be written as MIME
		Nachricht leer = new Nachricht();
		leer.setMessageID("mid://jms.leer.1@test");
		Ausgang ausgang = new Ausgang();
		ausgang.setMessageID("mid://jms.leer.2@test");
		access.openAccess();
		try {
			// Both recoverIncomingMessage and sendOutgoingMessage report the failure as
			// QueueAccessException; closeAccess runs in finally either way.
			access.recoverIncomingMessage(leer);
			fail("recoverIncomingMessage");
		}
		catch (QueueAccessException expected) {
		}
		try {
			access.sendOutgoingMessage(ausgang);
			fail("sendOutgoingMessage");
		}
		catch (QueueAccessException expected) {
		}
		finally {
			access.closeAccess();
		}
	}
}
