/*
 * JUnit test for one message against one validation. A good case passes only if the result is ok.
 * A bad case passes only if every listed rule id is among the violated rules. With an empty list,
 * a bad case needs at least a result that is not ok. The test name combines the payload's content
 * name with G or B and the count of listed ids, as in "name [B3]".
 */
package at.gv.justiz.erv.commons.validation.testing.api;

import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Messages;
import at.gv.justiz.erv.commons.validation.api.Rule;
import at.gv.justiz.erv.commons.validation.api.Validation;
import at.gv.justiz.erv.commons.validation.api.ValidationResult;
import at.gv.justiz.erv.commons.validation.api.ValidationResults;
import at.gv.justiz.erv.commons.validation.impl.SimplePart;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.TestCase;

/**
 * Test a bc or a gc.
 *
 */
public class ValidationTestCase extends TestCase {

	private Validation validation;

	private boolean goodcase;

	private Message message;

	private Set rules;

	/**
	 * Konstruktor.
	 * @param validation Das Objekt, das validate anbieten wird.
	 * @param message Eine Message die validate als Eingabe erhalten
	 * @param rules Ein Set von Strings von Rule IDs, die fehlschlagen
	 * werden. Laut Metadaten, Test Fixtures, Protokollakte, welche
	 * Metapher auch immer man verwenden moechte.
	 */
	public ValidationTestCase(
			final Validation validation,
			final boolean goodcase,
			final Message message,
			final Set rules) {
		this.validation = validation;
		this.goodcase = goodcase;
		this.message = message;
		this.rules = rules;
		setName(computeName());
	}

	private String computeName() {
		// The payload must be a SimplePart, or constructing the test throws ClassCastException.
		SimplePart payload = (SimplePart) Messages.getPayload(message);
		String xmlPayloadName = payload.getContentName();
		return xmlPayloadName
			+ " [" + (goodcase ? "G" : "B") + rules.size() + "]";
	}

	private Set idSet(Set rules) {
		// A TreeSet needs the rule ids to be mutually comparable.
		Set ids = new TreeSet();
		Iterator i = idIterator(rules);
		while(i.hasNext()) {
			ids.add(i.next());
		}
		return ids;
	}

	/**
	 * Maps rules to their ids lazily; remove is passed through to the underlying collection.
	 */
	private Iterator idIterator(final Collection rules) {
		final Iterator ruleIterator = rules.iterator();
		return new Iterator() {

			public boolean hasNext() {
				return ruleIterator.hasNext();
			}

			public Object next() {
				return ((Rule) ruleIterator.next()).getId();
			}

			public void remove() {
				ruleIterator.remove();
			}
		};
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see junit.framework.TestCase#runTest()
	 */
	protected void runTest() throws Throwable {
		try {
			ValidationResult result = validation.validate(message);
			if(goodcase) {
				if(!result.isOk()) {
					fail("gc failed\n" + ValidationResults.asVerboseXmlString(result));
				}
			} else {
				// Removing the violated ids leaves those that should have failed but did not.
				// Example: expected {BR0001, BR0002} and violated {BR0002, BR0009} reports "should
				// have failed: BR0001". Extra violations never fail the test.
				Set notFailed = new HashSet(rules);
				if(notFailed.size() == 0 && result.isOk()) {
					// no failing rules, *should* fail
					fail("failed (bc) \n"
						 + " Should have failed but had no errors."
						 + ValidationResults.asVerboseXmlString(result));
				}
				Set violatedRules = idSet(result.getViolatedRules());
				notFailed.removeAll(violatedRules);
				if(notFailed.size() > 0) {
					StringBuffer buf = new StringBuffer();
					buf.append("\n");
					buf.append("should have failed: ");

					Iterator i = notFailed.iterator();

					while(i.hasNext()) {
						buf.append(i.next());
						if(i.hasNext()) {
							buf.append(" ");
						}
					}
					fail("failed (bc)" + buf.toString()
						 + ValidationResults.asVerboseXmlString(result));
				}
			}
		} catch(Exception e) {
			// Only Exceptions from validation land here and become a failure carrying their
			// message; the assertion failures raised by fail are not Exceptions, so they pass
			// through.
			fail(e.getMessage());
			e.printStackTrace();
		}
	}

}
