/*
 * Builds a JUnit 3 TestSuite from the descriptor dinky/suite.xml through DinkyTestSuiteFactory and
 * runs it. For each message, the factory calls the static provider proNachricht, which records the
 * message in gesehen and returns a validation with a single rule, IdRule. The test then checks the
 * pass and fail outcome and the fields the factory read into the first message. A second test
 * checks the FactoryException texts for an unknown location, a missing provider and a provider
 * that is not static.
 */
package at.gv.justiz.erv.commons.validation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.gv.justiz.erv.commons.validation.api.FactoryException;
import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Messages;
import at.gv.justiz.erv.commons.validation.api.Result;
import at.gv.justiz.erv.commons.validation.api.Rule;
import at.gv.justiz.erv.commons.validation.api.Validation;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;

public class DinkyTestSuiteFactoryTest {
	/**
	 * Shared by the provider and the test through a static field; it keeps the messages in the
	 * order the provider was called.
	 */
	static List gesehen = new ArrayList();

	/** Provider of suite.xml, called per message: IdRule is violated by MessageIds starting with "bad". */
	public static Validation proNachricht(Message m) {
		gesehen.add(m);
		// Each call builds a fresh validation, with results produced from empty Properties.
		ValidationBuilderImpl b = new ValidationBuilderImpl();
		b.addRule(new Rule() {
			{ id = "IdRule"; }
			public Result validate(Message msg) {
				// result() reports a violation of IdRule; ok() satisfies it.
				return ((SimpleMessage) msg).getMessageId().startsWith("bad") ? result() : ok();
			}
		});
		b.setResultFactory(new PropertiesResultFactory(new Properties()));
		return b.makeValidation();
	}

	@Test
	public void suiteFromDescriptor() throws Exception {
		// Cleared first because the static list would otherwise keep messages from an earlier run.
		gesehen.clear();
		TestSuite suite = DinkyTestSuiteFactory.makeTestSuite("dinky/suite.xml");
		// One test case for each message in the descriptor.
		assertEquals(3, suite.countTestCases());
		TestResult r = new TestResult();
		suite.run(r);
		// the good case and bad2 pass; ok3 does not violate IdRule
		assertEquals(0, r.errorCount());
		assertEquals(1, r.failureCount());
		// The failure text names the rule that was expected to be violated.
		assertTrue(((TestFailure) r.failures().nextElement()).exceptionMessage().contains("should have failed: IdRule"));
		assertEquals(3, gesehen.size());
		SimpleMessage m = (SimpleMessage) gesehen.get(0);
		assertEquals("M1", m.getMessageId());
		// The creation time from the descriptor arrives as the instant 09:15:00.5 UTC.
		assertEquals(Date.from(Instant.parse("2024-03-01T09:15:00.500Z")), m.getErstellzeitpunkt());
		assertEquals("U1", Messages.getUebermittler(m));
		SimplePart p = (SimplePart) Messages.getPayload(m);
		assertEquals("text/xml", p.getContentType());
		assertEquals("A1", p.getAnhangId());
		// The payload text is trimmed, so whitespace around the descriptor content does not
		// matter.
		assertEquals("<p/>", new String(p.getContent().readAllBytes()).trim());
	}

	@Test
	public void refusesUnknownLocationAndMissingOrWrongProvider() {
		// Each pair holds a descriptor path and a text the FactoryException message must contain.
		String[][] cases = { { "dinky/fehlt.xml", "no protocol" }, { "dinky/ohne.xml", "missing" }, { "dinky/falsch.xml", "must be static" } };
		for( int i = 0; i < cases.length; ++i ) {
			try {
				DinkyTestSuiteFactory.makeTestSuite(cases[i][0]);
				fail(cases[i][0]);
			} catch( FactoryException e ) {
				// The actual message is passed as the assertion message, so a mismatch shows what
				// the factory said.
				assertTrue(e.getMessage(), e.getMessage().contains(cases[i][1]));
			}
		}
	}
}
