/*
 * Exercises ValidationImpl as built by ValidationBuilderImpl, using four rules: BR0001 checks for
 * a payload and sets the environment variable x; BR0002 depends on BR0001 and reports x; BR0003
 * throws; BR0004 asks for a result the Properties don't know. PropertiesResultFactory maps rule
 * ids to category, published id and message pattern. The tests cover blocking of dependent rules,
 * x living for one validate call only, the XML and text renderings, refusal of cyclic
 * dependencies, the profiler steered by the slow and howslow system properties, and
 * LateBoundValidation asking its factory per message. The static fields gesehen and fabrikAufrufe
 * are shared, and each test resets the one it reads.
 */
package at.gv.justiz.erv.commons.validation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Messages;
import at.gv.justiz.erv.commons.validation.api.PartArt;
import at.gv.justiz.erv.commons.validation.api.Result;
import at.gv.justiz.erv.commons.validation.api.ResultKind;
import at.gv.justiz.erv.commons.validation.api.Rule;
import at.gv.justiz.erv.commons.validation.api.Validation;
import at.gv.justiz.erv.commons.validation.api.ValidationResult;
import at.gv.justiz.erv.commons.validation.api.ValidationResults;
import at.gv.justiz.erv.commons.validation.testing.api.LateBoundValidation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class ValidationImplTest {

	/**
	 * The values of x that BR0001 saw before setting it, one entry per run of BR0001.
	 */
	static List gesehen = new ArrayList();
	/**
	 * How many times fabrik was called; reset by the test that reads it.
	 */
	static int fabrikAufrufe = 0;

	/** BR0001: a payload is there; records the variable before it sets it. */
	static final Rule PAYLOAD = new Rule() {
		{ id = "BR0001"; }
		public Result validate(Message msg) {
			// Reads x before writing it, so a second validate call shows whether the value from
			// the first survived.
			gesehen.add(env().var("x").get());
			env().var("x").set("gesetzt");
			// "PAYLOAD" fills {0} of BR0001.msg, giving "PAYLOAD fehlt".
			return Messages.getPayload(msg) == null ? result("PAYLOAD") : ok();
		}
	};
	/** BR0002, guarded by BR0001: reports the variable. */
	static final Rule VARIABLE = new Rule() {
		{ id = "BR0002"; }
		public Result validate(Message msg) {
			// Always violated; the argument is the value BR0001 stored, so the text becomes
			// "Variable gesetzt".
			return result(env().var("x").get());
		}
	};
	static final Rule WIRFT = new Rule() {
		{ id = "BR0003"; }
		public Result validate(Message msg) {
			// The exception does not escape validate; it is recorded in getFailedRules under this
			// rule.
			throw new IllegalStateException("kaputt");
		}
	};
	static final Rule UNBEKANNT = new Rule() {
		{ id = "BR0004"; }
		public Result validate(Message msg) {
			// No properties exist for BR0004, so the result falls back to published id "unbekannt"
			// and message "Internal Error".
			return result("unbekannt", new Object[0]);
		}
	};

	static Validation makeValidation() {
		return builder().makeValidation();
	}

	/**
	 * BR0001 and BR0002 get category ERROR and a message pattern; only BR0002 gets a published id,
	 * E0002. addDependency(PAYLOAD, VARIABLE) makes VARIABLE wait until PAYLOAD is satisfied.
	 */
	static ValidationBuilderImpl builder() {
		Properties p = new Properties();
		p.setProperty("BR0001.cat", "ERROR");
		p.setProperty("BR0001.msg", "{0} fehlt");
		p.setProperty("BR0002.cat", "ERROR");
		p.setProperty("BR0002.id", "E0002");
		p.setProperty("BR0002.msg", "Variable {0}");
		ValidationBuilderImpl builder = new ValidationBuilderImpl();
		builder.addDependency(PAYLOAD, VARIABLE);
		builder.addRule(WIRFT);
		builder.addRule(UNBEKANNT);
		builder.setResultFactory(new PropertiesResultFactory(p));
		return builder;
	}

	/**
	 * Without a payload the message has no parts at all.
	 */
	static SimpleMessage message(boolean withPayload) {
		SimpleMessage msg = new SimpleMessage();
		if (withPayload) {
			SimplePart part = new SimplePart();
			part.setArt(PartArt.PAYLOAD);
			msg.addPart(part);
		}
		return msg;
	}

	/**
	 * Public, static, with a single Message parameter, so LateBoundValidation can call it through
	 * reflection.
	 */
	public static Validation fabrik(Message msg) {
		fabrikAufrufe++;
		return makeValidation();
	}

	@Test
	public void guardedRuleRunsOnlyWhenItsPrerequisiteIsSatisfied() {
		Validation validation = makeValidation();
		// BR0001 is violated here, so BR0002 never runs and is listed as blocked.
		ValidationResult blocked = validation.validate(message(false));
		assertEquals(Arrays.asList(new Rule[] { VARIABLE }), new ArrayList(blocked.getBlockedRules()));
		assertTrue(blocked.getViolatedRules().contains(PAYLOAD));
		assertTrue(ValidationResults.asHumanReadableString(blocked).contains("BR0001: PAYLOAD fehlt"));

		ValidationResult result = validation.validate(message(true));
		assertTrue(result.getBlockedRules().isEmpty());
		// Only PAYLOAD is satisfied: VARIABLE always reports a result and WIRFT throws, so isOk is
		// false.
		assertEquals(Arrays.asList(new Rule[] { PAYLOAD }), new ArrayList(result.getSatisfiedRules()));
		assertTrue(result.getViolatedRules().contains(VARIABLE));
		assertTrue(result.getFailedRules().get(WIRFT) instanceof IllegalStateException);
		assertFalse(result.isOk());
	}

	@Test
	public void resultsComeFromThePropertiesAndVariablesLastOneCall() {
		gesehen.clear();
		Validation validation = makeValidation();
		// A first run that sets x; if x outlived the call, the second run would record "gesetzt"
		// instead of null.
		validation.validate(message(true));
		ValidationResult result = validation.validate(message(true));
		assertEquals(Arrays.asList(new Object[] { null, null }), gesehen);
		// BR0001 is satisfied and BR0003 failed, so only BR0002 and BR0004 produce results, which
		// is why exactly 2 are checked.
		for (Iterator i = result.getResults().iterator(); i.hasNext();) {
			Result r = (Result) i.next();
			assertEquals(ResultKind.ERROR, r.getKind());
			if (r.getInternalId().equals("BR0002")) {
				assertEquals("E0002", r.getPublishedId());
				assertEquals("Variable gesetzt", r.getMessage());
			} else {
				assertEquals("unbekannt", r.getPublishedId());
				assertEquals("Internal Error", r.getMessage());
			}
		}
		assertEquals(2, result.getResults().size());
	}

	@Test
	public void renderingsShowViolatedRulesAndTexts() {
		ValidationResult result = makeValidation().validate(message(true));
		String xml = ValidationResults.asVerboseXmlString(result);
		// The violated rules appear by internal id, separated by spaces; results show the
		// published id, and failures the internal id.
		assertTrue(xml, xml.contains("<unsatisfied>BR0002 BR0004</unsatisfied>"));
		assertTrue(xml, xml.contains("<result id='E0002'>Variable gesetzt"));
		assertTrue(xml, xml.contains("<failure id='BR0003'>"));
		String text = ValidationResults.asHumanReadableString(result);
		assertTrue(text, text.contains("E0002: Variable gesetzt"));
		assertTrue(text, text.contains("failure id='BR0003'"));
	}

	@Test
	public void cyclicRuleSetsAreRefused() {
		// Each rule depends on the other, so no order exists and makeValidation must refuse.
		ValidationBuilderImpl builder = new ValidationBuilderImpl();
		builder.addDependency(PAYLOAD, VARIABLE);
		builder.addDependency(VARIABLE, PAYLOAD);
		try {
			builder.makeValidation();
			fail();
		} catch (ValidationIsCyclicalException expected) {
		}
		// Adding a rule outside the cycle does not make the set acceptable.
		builder.addRule(WIRFT);
		try {
			builder.makeValidation();
			fail();
		} catch (ValidationIsCyclicalException expected) {
		}
	}

	/** Validates a message under a profiler with -Dslow and -Dhowslow set; returns the profile. */
	static String profile(ValidationBuilderImpl builder, String slow, String howSlow) {
		// The properties are set only around makeValidation and cleared in finally, so no later
		// build in the same JVM sees them.
		System.setProperty("slow", slow);
		System.setProperty("howslow", howSlow);
		ValidationImpl validation;
		try {
			validation = (ValidationImpl) builder.makeValidation();
		} finally {
			System.clearProperty("slow");
			System.clearProperty("howslow");
		}
		ProfilingValidationDelegate profiler = new ProfilingValidationDelegate();
		// The profiler is attached as delegate after building, so it collects timings during
		// validate.
		validation.setDelegate(profiler);
		validation.validate(message(true));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		profiler.printProfilingInformation(new PrintStream(out, true));
		return out.toString();
	}

	@Test
	public void profilerSeesEveryRuleAndSlowRulesRepeat() {
		// One profile line per rule, four in all.
		String[] lines = profile(builder(), "1-2", "2").split("\n");
		assertEquals(4, lines.length);
		int repeated = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].contains(" n=2 ")) repeated++;
		}
		// BR0001 and BR0002 ran three times; the first run is not counted
		assertEquals(2, repeated);
	}

	@Test
	public void profilerRanksARuleRunOnceBeforeASlowRule() {
		ValidationBuilderImpl builder = new ValidationBuilderImpl();
		builder.addRule(new Rule() {
			{ id = "BR0001"; }
			public Result validate(Message msg) {
				try {
					// The sleep gives BR0001 a measurable time per run, so it ranks after a rule
					// that averages 0.
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				return ok();
			}
		});
		builder.addRule(WIRFT);
		String profile = profile(builder, "1-2", "1");
		// BR0003 ran once, so no call of it is counted: it averages 0 and comes first
		assertTrue(profile, profile.indexOf(" n=0 ") < profile.indexOf(" n=1 "));
	}

	@Test
	public void lateBoundValidationAsksItsFactoryPerMessage() throws Exception {
		fabrikAufrufe = 0;
		// The factory is found reflectively by name and parameter type.
		Validation validation = new LateBoundValidation(
				ValidationImplTest.class.getMethod("fabrik", new Class[] { Message.class }));
		assertTrue(validation.validate(message(true)).getViolatedRules().contains(VARIABLE));
		validation.validate(message(false));
		// Two validate calls led to two factory calls, so the validation is not reused between
		// messages.
		assertEquals(2, fabrikAufrufe);
	}
}
