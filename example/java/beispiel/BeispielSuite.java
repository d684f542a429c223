package beispiel;

import at.gv.justiz.erv.commons.validation.api.FactoryException;
import at.gv.justiz.erv.commons.validation.impl.DinkyTestSuiteFactory;

import junit.framework.Test;

/**
 * Die Testfaelle aus example/beispiel.xml als JUnit-Suite.
 * Aus dem Projektverzeichnis: mvn -B test-compile exec:java
 * (startet junit.textui.TestRunner beispiel.BeispielSuite).
 */
public class BeispielSuite {

	public static Test suite() throws FactoryException {
		return DinkyTestSuiteFactory.makeTestSuite("example/beispiel.xml");
	}
}
