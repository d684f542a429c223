package at.gv.justiz.erv.commons.validation.api;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The outcome of one validate call.
 */
public interface ValidationResult {
	/**
	 * @return the Rules that did not run because a prerequisite was not satisfied.
	 */
	public Set getBlockedRules();

	/**
	 * @return a Map from each Rule that threw to its exception.
	 */
	public Map getFailedRules();

	/**
	 * @return the Results that are not OK.
	 */
	public Collection getResults();
	public Set getSatisfiedRules();
	public Set getViolatedRules();

	/**
	 * @return true when every rule was satisfied.
	 */
	public boolean isOk();
}
