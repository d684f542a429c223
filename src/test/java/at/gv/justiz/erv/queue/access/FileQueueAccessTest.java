/*
 * Tests the file-based QueueAccess, which keeps one directory per queue name from
 * QueueAccessEnvironment under ERV_HOME/queues. openAccess creates the directories. A recovered
 * incoming message can be received again until the access is committed with true. Result and
 * outgoing messages become MIME files named after the message id, and an input file that is not
 * MIME makes receiving fail with QueueAccessException. The last test checks that Translator's
 * automatic transfer encoding keeps binary content. The @Before method deletes the queue
 * directories, so each test starts without them.
 */
package at.gv.justiz.erv.queue.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.gv.justiz.erv.commons.model.Anhang;
import at.gv.justiz.erv.commons.model.Ausgang;
import at.gv.justiz.erv.commons.model.Ergebnis;
import at.gv.justiz.erv.commons.model.Nachricht;
import at.gv.justiz.erv.commons.types.Anhangsart;
import at.gv.justiz.erv.commons.util.mime.Translator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class FileQueueAccessTest
{
	/**
	 * A path relative to the working directory; JMSAccessTest uses the same one.
	 */
	private static final File HOME = new File("target/erv-home");

	static {
		// FileAccess reads ERV_HOME once, when it is first used
		HOME.mkdirs();
		// The static block runs when the class is loaded, before any instance creates its
		// QueueAccess, so the property is set before first use.
		System.setProperty("ERV_HOME", HOME.getAbsolutePath());
	}

	/**
	 * JUnit makes a new instance per test method, so each test gets its own QueueAccess.
	 */
	private QueueAccess access = new QueueAccess(QueueAccessImplType.FILE_ACCESS);

	private static File queue(String name)
	{
		return new File(new File(HOME, "queues"), name);
	}

	@Before
	public void removeQueues()
	{
		String[] names = { QueueAccessEnvironment.inputQname, QueueAccessEnvironment.resultQname, QueueAccessEnvironment.outputQname };
		for (int i = 0; i < names.length; i++) {
			// listFiles gives null for a missing directory, which the loop guard allows. The files
			// are deleted first because File.delete removes only an empty directory.
			File[] files = queue(names[i]).listFiles();
			for (int j = 0; files != null && j < files.length; j++) {
				files[j].delete();
			}
			queue(names[i]).delete();
		}
	}

	private static Nachricht fill(Nachricht nachricht, String id)
	{
		nachricht.setMessageID(id);
		// The payload carries a non-ASCII character and mixed line endings, and the second Anhang
		// carries binary bytes; both must come back byte for byte.
		nachricht.addAnhang(anhang(Anhangsart.PAYLOAD, "text/xml; charset=UTF-8", "<a>\u00e4\n</a>\r\n".getBytes()));
		nachricht.addAnhang(anhang(Anhangsart.JUSTIZARCHIVREFERENZ, "application/pdf", new byte[] { 0, -1, 13, 10, 10, 45, 45, 13 }));
		return nachricht;
	}

	static Anhang anhang(Anhangsart art, String contentType, byte[] content)
	{
		Anhang anhang = new Anhang();
		anhang.setArt(art);
		anhang.setContentType(contentType);
		anhang.setContent(content);
		return anhang;
	}

	/**
	 * Compares the message id and, in order, each Anhang: the same Art instance, the same content
	 * type and the same bytes.
	 */
	static void assertSameNachricht(Nachricht expected, Nachricht actual)
	{
		assertEquals(expected.getMessageID(), actual.getMessageID());
		assertEquals(expected.getAnhaenge().size(), actual.getAnhaenge().size());
		for (int i = 0; i < expected.getAnhaenge().size(); i++) {
			Anhang e = (Anhang) expected.getAnhaenge().get(i);
			Anhang a = (Anhang) actual.getAnhaenge().get(i);
			assertSame(e.getArt(), a.getArt());
			assertEquals(e.getContentType(), a.getContentType());
			assertArrayEquals(e.getContent(), a.getContent());
		}
	}

	@Test
	public void recoveredMessageIsReceivedUntilCommitted() throws Exception
	{
		// The directories were removed in @Before, so this shows that openAccess creates them.
		assertFalse(queue(QueueAccessEnvironment.inputQname).exists());
		access.openAccess();
		assertTrue(queue(QueueAccessEnvironment.inputQname).isDirectory());
		assertTrue(queue(QueueAccessEnvironment.resultQname).isDirectory());
		assertTrue(queue(QueueAccessEnvironment.outputQname).isDirectory());

		Nachricht sent = fill(new Nachricht(), "mid://in.1@test");
		access.recoverIncomingMessage(sent);
		// A rollback with commitAccess(false) puts the message back, so it is received again;
		// commitAccess(true) consumes it, after which receiving gives null.
		assertSameNachricht(sent, access.receiveNextIncomingMessage());
		access.commitAccess(false);
		assertSameNachricht(sent, access.receiveNextIncomingMessage());
		access.commitAccess(true);
		assertNull(access.receiveNextIncomingMessage());
		access.closeAccess();
	}

	@Test
	public void resultsAndOutgoingMessagesAreWrittenAsFiles() throws Exception
	{
		access.openAccess();
		Nachricht ergebnis = fill(new Ergebnis(), "mid://res.1@test");
		access.sendResultMessage((Ergebnis) ergebnis);
		Nachricht ausgang = fill(new Ausgang(), "mid://out.1@test");
		access.sendOutgoingMessage((Ausgang) ausgang);
		access.closeAccess();

		File file = new File(queue(QueueAccessEnvironment.resultQname), "res.1@test.msg");
		assertSameNachricht(ergebnis, Translator.readNachrichtFromMIME(Files.readAllBytes(file.toPath())));
		file = new File(queue(QueueAccessEnvironment.outputQname), "out.1@test.msg");
		assertSameNachricht(ausgang, Translator.readNachrichtFromMIME(Files.readAllBytes(file.toPath())));
	}

	@Test(expected = QueueAccessException.class)
	public void inputThatIsNoMimeMessageFails() throws Exception
	{
		access.openAccess();
		// A file that is not MIME is written straight into the input directory; receiving it must
		// throw.
		Files.write(new File(queue(QueueAccessEnvironment.inputQname), "bad.msg").toPath(), "no MIME message".getBytes());
		access.receiveNextIncomingMessage();
	}

	@Test
	public void autoTransferEncodingKeepsBinaryContent()
	{
		Nachricht nachricht = new Nachricht();
		nachricht.setMessageID("mid://auto.1@test");
		nachricht.addAnhang(anhang(Anhangsart.DOKUMENT, "application/pdf", new byte[] { 0, -1, 13, 10, 10, 45, 45, 13 }));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// TC_AUTO must choose base64 for this binary content, and reading the MIME back must
		// restore the bytes unchanged.
		Translator.writeNachrichtAsMIME(nachricht, out, Translator.TC_AUTO);
		assertTrue(out.toString().contains("Content-Transfer-Encoding: base64"));
		assertSameNachricht(nachricht, Translator.readNachrichtFromMIME(out.toByteArray()));
	}
}
