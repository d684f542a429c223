package at.gv.justiz.erv.commons.util.mime;

import at.gv.justiz.erv.commons.model.Anhang;
import at.gv.justiz.erv.commons.model.Nachricht;
import at.gv.justiz.erv.commons.types.Anhangsart;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Reads and writes a Nachricht as a MIME multipart message: the Message-ID header carries the
 * message ID, each attachment is a body part with its content type and its Anhangsart label in
 * the Content-Description. Failures are unchecked exceptions with their cause.
 */
public class Translator
{
	/**
	 * Write the parts with transfer encoding binary.
	 */
	public static final int TC_BINARY = 0;

	/**
	 * Let the content choose the transfer encoding (7bit, quoted-printable or base64).
	 */
	public static final int TC_AUTO = 1;

	public static Nachricht readNachrichtFromMIME(byte[] data)
	{
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data));
			if (! message.isMimeType("multipart/*")) {
				throw new MessagingException("no multipart message: " + message.getContentType());
			}
			MimeMultipart multipart = (MimeMultipart) message.getContent();
			Nachricht nachricht = new Nachricht();
			nachricht.setMessageID(message.getMessageID());
			for (int i = 0; i < multipart.getCount(); i++) {
				BodyPart part = multipart.getBodyPart(i);
				Anhang anhang = new Anhang();
				anhang.setArt(Anhangsart.get(part.getDescription()));
				anhang.setContentType(part.getContentType());
				anhang.setContent(part.getInputStream().readAllBytes());
				nachricht.addAnhang(anhang);
			}
			return nachricht;
		}
		catch (MessagingException | IOException e) {
			throw new IllegalArgumentException("reading a Nachricht from MIME", e);
		}
	}

	public static void writeNachrichtAsMIME(Nachricht nachricht, OutputStream out, int tc)
	{
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(new Properties())) {
				// keep the message ID; writeTo would otherwise replace it
				protected void updateMessageID() {
				}
			};
			message.setHeader("Message-ID", nachricht.getMessageID());
			MimeMultipart multipart = new MimeMultipart();
			for (Iterator it = nachricht.getAnhaenge().iterator(); it.hasNext();) {
				Anhang anhang = (Anhang) it.next();
				MimeBodyPart part = new MimeBodyPart();
				// setDataHandler drops the content headers, so they are set after it
				part.setDataHandler(new DataHandler(new ByteArrayDataSource(anhang.getContent(), anhang.getContentType())));
				part.setHeader("Content-Type", anhang.getContentType());
				if (tc == TC_BINARY) {
					part.setHeader("Content-Transfer-Encoding", "binary");
				}
				part.setDescription(anhang.getArt().toString());
				multipart.addBodyPart(part);
			}
			message.setContent(multipart);
			message.writeTo(out);
		}
		catch (MessagingException | IOException e) {
			throw new IllegalStateException("writing " + nachricht.getMessageID() + " as MIME", e);
		}
	}
}
