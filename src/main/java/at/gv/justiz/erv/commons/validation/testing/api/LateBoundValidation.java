/*
 * Defers the choice of validation to a static factory method, called by reflection with the
 * message each time validate runs; the message is then checked by the Validation it returns. When
 * the call fails, the cause chain is printed to standard error and a RuntimeException is thrown.
 * The reported version is fixed with all numbers zero, whatever validation is obtained.
 */
package at.gv.justiz.erv.commons.validation.testing.api;

import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Validation;
import at.gv.justiz.erv.commons.validation.api.ValidationResult;
import at.gv.justiz.erv.commons.validation.api.Version;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A Validation that obtains the actual Validation from a static factory
 * method each time a message is validated.
 *
 */
public final class LateBoundValidation implements Validation {

	private final Method m;

	/**
	 * @param m a static method taking a Message and returning a Validation.
	 */
	public LateBoundValidation(final Method m) {
		this.m = m;
	}


	public Version getVersion() {
		return new Version("LateBoundValidation", 0, 0, 0);
	}

	/**
	 * Prints each throwable in the cause chain, indented one tab per level, then the full stack
	 * trace, and then throws. The loop ends at the end of the chain or at a throwable that reports
	 * itself as its own cause.
	 */
	private void fail(final Method m, final Exception e) {
		Throwable t = e;
		int depth = 0;
		do {
			for(int ii = 0; ii < depth; ++ii) {
				System.err.print("\t");
			}
			System.err.print(t.getClass());
			System.err.print(": ");
			System.err.println(t.getMessage());
			t = t.getCause();
			depth++;
		} while (t != null && t.getCause() != t);
		System.err.println("--");
		e.printStackTrace(System.err);
		throw new RuntimeException(m.getDeclaringClass().getName()
								   + "." + m.getName() + "(Message) "
								   + "failed to return a Validation.", e);
	}
	public ValidationResult validate(final Message message) {
		Validation validation = null;
		try {
			validation = (Validation) m.invoke(null, new Object[] { message });
		} catch (IllegalArgumentException e) {
			fail(m, e);
		} catch (IllegalAccessException e) {
			fail(m, e);
		} catch (InvocationTargetException e) {
			fail(m, e);
		}
		// fail always throws, so here validation holds the method's return value; a null return
		// makes this line throw NullPointerException.
		return validation.validate(message);
	}
}
