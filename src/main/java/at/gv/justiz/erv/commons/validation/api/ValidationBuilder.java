package at.gv.justiz.erv.commons.validation.api;

/**
 * Collects rules and their dependencies and makes a Validation of them.
 */
public interface ValidationBuilder {
	public void addRule(Rule rule);

	/**
	 * The guarded rule runs only when the prerequisite rule is satisfied.
	 */
	public void addDependency(Rule prerequisiteRule, Rule guardedRule);
	public void setResultFactory(ResultFactory resultFactory);
	public void setVersion(Version version);
	public Validation makeValidation();
}
