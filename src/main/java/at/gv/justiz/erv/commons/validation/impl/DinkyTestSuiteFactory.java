package at.gv.justiz.erv.commons.validation.impl;

import at.gv.brz.util.dinky.Node;
import at.gv.brz.util.dinky.NodeIterator;
import at.gv.brz.util.dinky.NodeList;
import at.gv.brz.util.dinky.xml.XmlToDinkyParser;
import at.gv.justiz.erv.commons.util.Reflection;
import at.gv.justiz.erv.commons.util.Strings;
import at.gv.justiz.erv.commons.util.URLs;
import at.gv.justiz.erv.commons.validation.api.FactoryException;
import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Validation;
import at.gv.justiz.erv.commons.validation.api.ValidationResult;
import at.gv.justiz.erv.commons.validation.api.Version;
import at.gv.justiz.erv.commons.validation.testing.api.ValidationTestCase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.xpath.XPathExpressionException;

import junit.framework.TestSuite;

import org.xml.sax.SAXException;

/**
 * Generate a JUnit TestSuite from a "test-descriptor" XML-Document.
 * <p>
 * The descriptor contains a &lt;validation-provider&gt; element
 * (with &lt;package&gt;, &lt;class&gt; and &lt;method&gt; children naming
 * a static factory method for the Validation) and &lt;testcase&gt; elements.
 * Each &lt;testcase&gt; may contain &lt;enabled&gt;, an &lt;info&gt; element
 * with &lt;goodcase&gt; and &lt;rule&gt; children, and a &lt;message&gt; element.
 */
public class DinkyTestSuiteFactory {
	private DinkyTestSuiteFactory() {		
	}
	
	/**
	 * Makes a TestSuite from the test-descriptor at a location.
	 * The location is tried as a class path resource, then as a readable file,
	 * then as a URL.
	 * 
	 * @param location class path resource, file name or URL of the descriptor
	 * @return a TestSuite containing every enabled &lt;testcase /&gt; from the descriptor file.
	 * @throws FactoryException
	 */
	public static TestSuite makeTestSuite(String location) throws FactoryException {
		// The lookup order is class path resource, then local file, then URL. The first one that
		// yields a URL wins.
		ClassLoader loader = DinkyTestSuiteFactory.class.getClassLoader();
		URL url = loader.getResource(location);
		if( url == null ) {
			File f = new File(location);
			// Only an existing, readable regular file is used. A directory or unreadable path
			// falls through to the URL attempt.
			if( f.exists() && f.isFile() && f.canRead() ) {
				try {
					url = f.toURL();
				} catch( MalformedURLException e ) {
					// A file path that cannot become a URL is not an error here; the string is
					// then tried as a URL.
					url = null;
				}
			}
		}
		if( url == null ) {
			try {
				url = new URL(location);
			} catch( MalformedURLException e ) {
				throw new FactoryException(e);
			}
		}
		return makeTestSuite(url);
	}

	/**
	 * Makes a TestSuite from a parsed descriptor document and a Validation instance.
	 * 
	 * @param name name of the TestSuite
	 * @param testSuiteDescription
	 * @param validation
	 * @param base the URL of testSuiteDescription
	 * @return a TestSuite containing every enabled &lt;testcase /&gt; from the descriptor file.
	 * @throws FactoryException
	 */
	static TestSuite makeTestSuite(String name, Node testSuiteDescription, Validation validation, URL base) throws FactoryException {
		try {			
			TestSuiteWithValidation tests = new TestSuiteWithValidation(name, validation);
			System.err.print("Found ");
			NodeList testcaseList = getTestcases(testSuiteDescription);
			System.err.print(testcaseList.length());
			System.err.println(" test cases.");
			int created = 0;
			int skipped = 0;
			int i = 0;
			for( NodeIterator it = testcaseList.iterator(); it.hasNext(); ++i ) {
				Node testcase = it.nextNode();
				
				// A testcase is skipped only when its enabled value reads as false; any other
				// value keeps it.
				if( !testcase.children("enabled").first().value().isFalse() ) {
					ValidationTestCase vtc = makeValidationTestCase(testcase, validation, base);
					tests.addTest(vtc);
					// Progress output goes to stderr: "." for each created testcase and " " for
					// each skipped one.
					System.err.print(".");
					created++;
				} else {
					System.err.print(" ");
					skipped++;
				}
				// After every 75 testcases the line ends with the running created count. For
				// example, 150 testcases give two such lines.
				if( (i+1) % 75 == 0 ) {
					System.err.println(" " + (created) );
				}
			}
			System.err.println();
			System.err.print("Created " + created + " test cases. ");
			System.err.print("(" + skipped +" were skipped.)");
			System.err.println();
			return tests;
		} catch (XPathExpressionException e) {
			 throw new FactoryException(e);
		}
	}
	/**
	 * Makes a TestSuite from a descriptor document; the Validation is
	 * obtained from its &lt;validation-provider&gt;.
	 * 
	 * @param testSuiteDescription URL of the descriptor document
	 * @return a TestSuite containing every enabled &lt;testcase /&gt; from the descriptor file.
	 * @throws FactoryException
	 */
	public static TestSuite makeTestSuite(URL testSuiteDescription) throws FactoryException {
		try {
			// The suite is named after the descriptor's base name.
			final String name = URLs.baseName(testSuiteDescription);
			final Node doc = new XmlToDinkyParser().parseXml(testSuiteDescription.openStream());
			// Message files are resolved against the descriptor's parent URL, so paths in the
			// descriptor are relative to its directory.
			final URL base = URLs.parent(testSuiteDescription);
			Validation validation = getValidation(doc);
			return makeTestSuite(name ,doc, validation, base);
		} catch( MalformedURLException e ) {
			throw new FactoryException(e);
		} catch( SAXException e ) {
			throw new FactoryException(e);
		} catch( IOException e ) {
			throw new FactoryException(e);
		}
	}

	private static Validation getValidation(final Node doc) throws FactoryException {
		String pkg = null, cls = null, mth = null;
		try {
			if( hasValidationProvider(doc) ) {
				pkg = getValidationProviderPackage(doc);
				cls = getValidationProviderClass(doc);
				mth = getValidationProviderMethod(doc);
			}
		} catch (XPathExpressionException e) {
			throw new FactoryException("Failed to parse " +
					"/testcases/validation-provider",e);
		}
		// A missing validation-provider element leaves all three unset, so it also ends here.
		// Package, class and method are all required.
		if( Strings.isEmpty(pkg) || 
			Strings.isEmpty(cls) || 
			Strings.isEmpty(mth) ) 
		{
			throw new FactoryException("/testcases/validation-provider is missing attributes");
		}
		Class factoryClass = Reflection.getClass(pkg, cls);
		if( factoryClass == null ) {
			throw new FactoryException(pkg + "." + cls +" could not be loaded.");
		}
		Validation validation;
		// A static no-argument method returning Validation is looked for first and wins over the
		// Message variant.
		Method factoryMethod = Reflection.getMethod(factoryClass, mth, new Class[] { }, Validation.class, Modifier.STATIC);
		if( factoryMethod != null ) {
			
			// Called once; the returned Validation is shared by every testcase of the suite.
			validation = (Validation) Reflection.invoke(factoryMethod, null, new Object[0]);
			if( validation != null ) {
				return validation;
			} else {
				throw new FactoryException(pkg + "." + cls + "." + mth + "()" + " returned null");
			}
			
		} else {
			// Fallback: a static method taking a Message, called again for every validate() call.
			factoryMethod = Reflection.getMethod(factoryClass, mth, new Class[] { Message.class }, Validation.class, Modifier.STATIC);
			if( factoryMethod != null ) {
				final Method _factoryMethod = factoryMethod;
				// the Validation is created anew for each message
				validation = new Validation() {
					public Version getVersion() {
						// The version is fixed because no real Validation exists until a message
						// is validated.
						return new Version("LateBoundValidation",0,0,0);
					}
					// Prints the cause chain, indenting each level by one more tab, then the full
					// stack trace. It always throws.
					private void fail(Method factoryMethod, Exception e) {
						Throwable t = e; 
						int n = 0; 
						do {
							for( int i = 0; i < n; ++i ) {
								System.err.print("\t");
							}
							System.err.print(t.getClass());
							System.err.print(": ");
							System.err.println(t.getMessage());
							t = t.getCause();
							++n;
						} while( t != null && t.getCause() != t );
						System.err.println("--");							
						e.printStackTrace(System.err);
						throw new RuntimeException( factoryMethod.getDeclaringClass().getName() + "." +
								factoryMethod.getName() + "(Message) " +
								"failed to return a Validation.", e );
					}
					public ValidationResult validate(Message message) {
						Validation val = null;
						try {
							val = (Validation)_factoryMethod.invoke(null, message);
						} catch( IllegalArgumentException e ) {
							fail(_factoryMethod, e);
						} catch( IllegalAccessException e ) {
							fail(_factoryMethod, e);
						} catch( InvocationTargetException e ) {
							fail(_factoryMethod, e);
						}
						// fail() always throws, so this line is reached only after invoke
						// returned.
						return val.validate(message);
					}
				};
				return validation;
			} else {
				// Neither signature matched.
				throw new FactoryException(pkg + "." + cls + "." + mth + " " +
						"must be static, " +
						"must take either no arguments or a single instance of Message, " +
						"and must return a Validation.");
			}
		}
	}

	private static boolean hasValidationProvider(final Node doc)
			throws XPathExpressionException {
		return doc.children("validation-provider").exists();
	}
	private static String getValidationProviderMethod(final Node doc) 
			throws XPathExpressionException {
		return doc.children("validation-provider").children("method").first().value().toString();
	}
	private static String getValidationProviderClass(final Node doc) 
			throws XPathExpressionException {
		return doc.children("validation-provider").children("class").first().value().toString();
	}
	private static String getValidationProviderPackage(final Node doc) 
			throws XPathExpressionException {
		return doc.children("validation-provider").children("package").first().value().toString();
	}

	public static class TestSuiteWithValidation extends TestSuite {
		ValidationDelegate delegate = null;

		/**
		 * A delegate is kept only for a ValidationImpl with a ProfilingValidationDelegate.
		 * Otherwise getDelegate() returns null, so callers must check for it.
		 */
		TestSuiteWithValidation(String name, Validation val) {
			super(name);
			if( val instanceof ValidationImpl && 
				((ValidationImpl)val).getDelegate() instanceof ProfilingValidationDelegate ) {
				delegate = ((ValidationImpl)val).getDelegate();
			}
		}
		public ValidationDelegate getDelegate() {
			return delegate;
		}
	}

	private static NodeList getTestcases(Node doc) throws XPathExpressionException {
		return doc.children("testcase");
	}
	
	/**
	 * Make one testcase for a &lt;testcase /&gt; element of the descriptor.
	 * 
	 * @param testcase
	 * @param validation
	 * @param base
	 * @return a ValidationTestCase created from the specified parameters
	 * @throws FactoryException
	 */
	static ValidationTestCase makeValidationTestCase(Node testcase, Validation validation, URL base) throws FactoryException {
		try {
			boolean goodcase = isGoodcase(testcase);
			// Rule ids are trimmed into a TreeSet, so duplicates collapse and ids come out sorted.
			Set rules = getRuleIds(testcase);
			Message message = DinkySimpleMessageFactory.makeMessage(getMessageElement(testcase), base);
			return new ValidationTestCase(validation, goodcase, message, rules);
		} catch (XPathExpressionException e) {
			throw new FactoryException(e);
		}
	}
	/**
	 * @param testcase &lt;testcase /&gt; element from testcases.xml
	 * @return the first &lt;message /&gt; child element of a &lt;testcase /&gt;
	 */
	private static Node getMessageElement(Node testcase) throws XPathExpressionException {
		// Only the first message child is used; further ones are ignored.
		return testcase.children("message").first();
	}
	/**
	 * @param testcase &lt;testcase /&gt; element from testcases.xml
	 * @return a set of the trimmed Rule ids of its &lt;rule&gt; elements
	 */
	private static Set getRuleIds(Node testcase) throws XPathExpressionException {
		Set rules = new TreeSet();

		NodeList ruleIdList = getRuleElements(testcase);
		for( NodeIterator it = ruleIdList.iterator(); it.hasNext(); ) {
			Node ruleId = it.nextNode();
			rules.add(ruleId.value().toString().trim());
		}

		return rules;
	}
	/**
	 * @param testcase &lt;testcase /&gt; element from testcases.xml
	 * @return a NodeList of all &lt;rule&gt; elements within &lt;info&gt;
	 */
	private static NodeList getRuleElements(Node testcase) throws XPathExpressionException {
		return testcase.children("info").children("rule");
	}
	/**
	 * @param testcase &lt;testcase /&gt; element from testcases.xml
	 * @return true when the &lt;goodcase&gt; element within &lt;info&gt; is true
	 */
	private static boolean isGoodcase(Node testcase) throws XPathExpressionException {
		return testcase.children("info").children("goodcase").first().value().isTrue().booleanValue();
	}
}
