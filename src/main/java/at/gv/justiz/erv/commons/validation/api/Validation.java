package at.gv.justiz.erv.commons.validation.api;

/**
 * Validates a Message against a set of rules.
 */
public interface Validation {
	public ValidationResult validate(Message message);
	public Version getVersion();
}
