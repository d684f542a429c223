package at.gv.justiz.erv.commons.validation.impl;

/**
 * The rules' dependencies form a cycle, so some rules could never run.
 */
public class ValidationIsCyclicalException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
