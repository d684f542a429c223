/*
 * Builds the example Validation from two rules, with its result texts read from a properties file.
 * AktenzeichenAngegeben is registered as guarded by PayloadVorhanden, so it only runs on a message
 * that has a payload.
 */
package beispiel;

import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Messages;
import at.gv.justiz.erv.commons.validation.api.Result;
import at.gv.justiz.erv.commons.validation.api.Rule;
import at.gv.justiz.erv.commons.validation.api.Validation;
import at.gv.justiz.erv.commons.validation.api.Version;
import at.gv.justiz.erv.commons.validation.impl.PropertiesResultFactory;
import at.gv.justiz.erv.commons.validation.impl.ValidationBuilderImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Der validation-provider von example/beispiel.xml: zwei Regeln,
 * AktenzeichenAngegeben laeuft nur, wenn PayloadVorhanden erfuellt ist.
 */
public class BeispielValidierung {

	public static Validation erzeuge() throws IOException {
		Properties texte = new Properties();
		// The path is relative to the working directory, so erzeuge must be called from the
		// project directory.
		InputStream in = new FileInputStream("example/beispiel.properties");
		// The finally block closes the stream even when load fails.
		try {
			texte.load(in);
		} finally {
			in.close();
		}
		ValidationBuilderImpl builder = new ValidationBuilderImpl();
		// The dependency relies on AktenzeichenAngegeben reading the payload without a null check.
		builder.addDependency(new PayloadVorhanden(), new AktenzeichenAngegeben());
		builder.setResultFactory(new PropertiesResultFactory(texte));
		builder.setVersion(new Version("Beispiel", 1, 0, 0));
		return builder.makeValidation();
	}

	static class PayloadVorhanden extends Rule {
		public String getId() {
			return "PayloadVorhanden";
		}
		public Result validate(Message msg) {
			// A message without a payload gets result() and blocks AktenzeichenAngegeben.
			return Messages.getPayload(msg) != null ? ok() : result();
		}
	}

	static class AktenzeichenAngegeben extends Rule {
		public String getId() {
			return "AktenzeichenAngegeben";
		}
		public Result validate(Message msg) {
			try {
				// Takes the text of the first Aktenzeichen element anywhere in the payload's XML.
				String az = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(Messages.getPayload(msg).getContent())
					.getElementsByTagName("Aktenzeichen").item(0).getTextContent();
				// Text of only spaces counts as missing, so "  " gives result().
				return az.trim().length() > 0 ? ok() : result();
			} catch( Exception e ) {
				// A parse error or a payload with no Aktenzeichen element (item(0) is null) ends
				// here as a RuntimeException, not as a result.
				throw new RuntimeException(e);
			}
		}
	}
}
