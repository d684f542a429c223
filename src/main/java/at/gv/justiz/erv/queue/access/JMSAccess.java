/*
 * Moves queue messages as MIME byte messages over one transacted JMS session to a message queue
 * manager whose settings come from QueueAccessEnvironment. openAccess must run first: it builds
 * the connection, the session, one receiver on the input queue and senders for the input, result
 * and output queues, then starts the connection. Receives and sends stay pending until
 * commitAccess commits or rolls them back, and closeAccess releases everything. Outside code "P",
 * received messages and results are also copied as files below ERV_HOME/messages.
 */
package at.gv.justiz.erv.queue.access;

import at.gv.justiz.erv.commons.model.Ausgang;
import at.gv.justiz.erv.commons.model.Ergebnis;
import at.gv.justiz.erv.commons.model.Nachricht;
import at.gv.justiz.erv.commons.util.mime.Translator;

import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.NamingException;

public class JMSAccess implements QueueAccessIf
{
// ---------------------------------------------- STATIC SECTION -------------
	/**
	 * Zustand-1-Nachrichten werden in der Input-Queue vorgelegt, als Bytemessages im MIME-Format

	 * Ergebnisse werden in einem Companion der Input-Queue (Result-Queue) hinterlassen,
	 * als Bytemessages im MIME-Format.
	 */
	private QueueReceiver receiverInput;
	/**
	 * Writes to the same input queue the receiver reads, so recoverIncomingMessage can put a
	 * message back for a later receive.
	 */
	private QueueSender senderInput;
	private QueueSender senderOutput;
	private QueueSender senderResult;
	private QueueSession session;
	private QueueConnection connection;

	QueueSession getSession()
	{
		return this.session;
	}
	
	/**
	 * Builds a new connection on each call from the host, channel, queue manager and user held in
	 * QueueAccessEnvironment.
	 */
	QueueConnection getConnection() throws NamingException, JMSException
	{
		MQQueueConnectionFactory factory = new MQQueueConnectionFactory();
		factory.setTransportType(1);
		factory.setQueueManager(QueueAccessEnvironment.qManager);
		factory.setHostName(QueueAccessEnvironment.hostname);
		factory.setChannel(QueueAccessEnvironment.channel);
		factory.setPort(1414);
		// TLS is requested only when the security flag is set; otherwise the channel is used
		// without a cipher suite.
		if (QueueAccessEnvironment.security) {
			factory.setSSLCipherSuite("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384");
		}
		return factory.createQueueConnection(QueueAccessEnvironment.user,"");
	}

	/**
	 * Creates a destination object for the named queue on the configured queue manager.
	 */
	Queue getQueue(String name) throws NamingException, JMSException
	{
		//Prepare queue destination
		MQQueue q = new MQQueue();
		q.setBaseQueueManagerName(QueueAccessEnvironment.qManager);
		q.setBaseQueueName(name);
		q.setPriority(-1);
		q.setPersistence(1);		
		return q;
	}
	
	public void openAccess() throws QueueAccessException
	{
		try {
			this.connection = getConnection();
			// The session is transacted, so nothing received or sent takes effect until
			// commitAccess.
			this.session = connection.createQueueSession(true, Session.SESSION_TRANSACTED);
			receiverInput = session.createReceiver(getQueue(QueueAccessEnvironment.inputQname));
			senderInput = session.createSender(getQueue(QueueAccessEnvironment.inputQname));
			senderResult = session.createSender(getQueue(QueueAccessEnvironment.resultQname));			
			senderOutput = session.createSender(getQueue(QueueAccessEnvironment.outputQname));
			// Started last, after every receiver and sender exists, because a connection delivers
			// no messages until it is started.
			connection.start();			
		}
		catch(JMSException je){
			je.printStackTrace();
			if (je.getLinkedException() != null) {
				je.getLinkedException().printStackTrace();
			}
			throw new QueueAccessException("JMSAccess.openAccess()", je);
		}
		catch (NamingException ne){
			ne.printStackTrace();
			throw new QueueAccessException("JMSAccess.openAccess()", ne);
		}
	}

	/**
	 * With true, commits every receive and send since the last commit; with false, rolls them
	 * back, which returns a received message to the input queue. Does nothing while no session
	 * exists.
	 */
	public void commitAccess(boolean ok) throws QueueAccessException
	{
		try {
			if (ok) {
				if (session != null){
					session.commit();
				}
			} else {
				if (session != null)	session.rollback();
			}
		}
		catch (JMSException je){
			throw new QueueAccessException("JMSAccess.commitAccess("+ok+")", je);
		}
	}

	/**
	 * Closes consumers and producers before the session, and the session before stopping and
	 * closing the connection.
	 */
	public void closeAccess()
	{
		try {
			if (receiverInput != null) {
				receiverInput.close();
			}
			if (senderInput != null) {
				senderInput.close();
			}
			if (senderOutput != null) {
				senderOutput.close();
			}
			if (senderResult != null) {
				senderResult.close();
			}
			if (session != null) {
				session.close();
			}
			if (connection != null) {
				connection.stop();
				connection.close();
			}
		}
		// wir sind eh am Ende der Verbindung, da können wir schweigen;
		catch (JMSException e) {
			// Failures are only printed, so callers of closeAccess never see an exception; the
			// first failing close skips the ones after it.
			new QueueAccessException("JMSAccess.closeAccess()", e).printStackTrace();
		}
	}

	/**
	 * Returns null at once when the input queue is empty; otherwise the message is consumed within
	 * the open transaction.
	 */
	public Nachricht receiveNextIncomingMessage() throws QueueAccessException
	{
		Nachricht nachricht = null;		
		
		try {
			Message message = receiverInput.receiveNoWait();		
			if (message != null) {
				BytesMessage bm = (BytesMessage) message;
				// Reads the whole body in one call; a shorter read is treated as an error rather
				// than parsed.
				byte[] data = new byte[(int) bm.getBodyLength()];
				int read = bm.readBytes(data);
				if (read != data.length) {
					throw new QueueAccessException("Received data incomplete");
				}
				
				nachricht = Translator.readNachrichtFromMIME(data);				
				if (!QueueAccessEnvironment.code.equals("P")) {// production?
					writeMessageFile(nachricht.getMessageID(), data);
				}				
			}
			return nachricht;
		}
		catch (JMSException e) {
			// Rolls the session back before reporting, so any message received in this transaction
			// goes back to the queue.
			try {
				session.rollback();
			} catch (JMSException er) {
				throw new QueueAccessException("JMSAccess.getNextMessage()", er);
			}
			throw new QueueAccessException("JMSAccess.getNextMessage()", e);
		}
	}	
	
	/* tmp konstruktion wie bei file access um erzeugte nachrichten abzuspeichern*/
	private static String ERV_HOME = (System.getProperty("ERV_HOME") == null) ? "" : System.getProperty("ERV_HOME");
	private static File MSG_DIR = new File(ERV_HOME+File.separator+"messages");
	/**
	 * Resolves both paths canonically and rejects names that land outside dir, for example
	 * "../x.msg" raises an IOException.
	 */
	private static File fileInDirectory(File dir, String name) throws IOException
	{
		File file = new File(dir, name);
		String base = dir.getCanonicalPath() + File.separator;
		if (! file.getCanonicalPath().startsWith(base)) {
			throw new IOException(name + " is not located in " + dir);
		}
		return file;
	}
	/**
	 * Errors are printed and swallowed, so a failed copy never stops a receive or a send.
	 */
	private void writeMessageFile(String fileName, byte[] data)
	{
		// mkdir creates only the last level, so ERV_HOME itself must already exist for the copy to
		// succeed.
		if (! MSG_DIR.exists()) {
			MSG_DIR.mkdir();
		}

		try {
			File file = fileInDirectory(MSG_DIR, fileName.replaceAll("mid://","")+".msg");
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file),data.length);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {					
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendResultMessage(Ergebnis ergebnis) throws QueueAccessException 
	{
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Translator.writeNachrichtAsMIME(ergebnis, bos, Translator.TC_AUTO);
			BytesMessage message = session.createBytesMessage();			
			byte[] data = bos.toByteArray();
			message.writeBytes(data); // write the MIME bytes into the message			
			// The copy is written before the send, so it exists even if the send then fails.
			if (!QueueAccessEnvironment.code.equals("P")) {// production?
				writeMessageFile(ergebnis.getMessageID(), data);
			}
			senderResult.send(message);
		}
		catch (JMSException e) {
			try {
				// A failed send rolls back the whole session, including the incoming message
				// received in the same transaction.
				session.rollback();
			} catch (JMSException er) {
				throw new QueueAccessException("JMSAccess.getNextMessage()", er);
			}
			throw new QueueAccessException("JMSAccess.putResult()", e);
		}
	}

	public void recoverIncomingMessage(Nachricht nachricht) throws QueueAccessException
	{		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Translator.writeNachrichtAsMIME(nachricht, bos, Translator.TC_AUTO);
			BytesMessage message = session.createBytesMessage();
			message.writeBytes(bos.toByteArray()); // write the MIME bytes into the message
			// The message becomes visible on the input queue only after commitAccess(true).
			senderInput.send(message);
		}
		catch (Exception e) {
			throw new QueueAccessException("JMSAccess.recoverIncomingMessage()", e);
		}
	}

	/**
	 * The outgoing message goes to the output queue and is held, like the other sends, until the
	 * session commits.
	 */
	public void sendOutgoingMessage(Ausgang ausgang) throws QueueAccessException
	{
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Translator.writeNachrichtAsMIME(ausgang, bos, Translator.TC_AUTO);
			BytesMessage message = session.createBytesMessage();
			message.writeBytes(bos.toByteArray()); // write the MIME bytes into the message
			senderOutput.send(message);
		}
		catch (Exception e) {
			throw new QueueAccessException("JMSAccess.sendOutgoingMessage()", e);
		}
	}	
}
