/*
 * Collects rules together with the set of prerequisite rules for each, plus a result factory and a
 * version. makeValidation then passes all of these to a new ValidationImpl.
 */
package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.validation.api.ResultFactory;
import at.gv.justiz.erv.commons.validation.api.Rule;
import at.gv.justiz.erv.commons.validation.api.Validation;
import at.gv.justiz.erv.commons.validation.api.ValidationBuilder;
import at.gv.justiz.erv.commons.validation.api.Version;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ValidationBuilderImpl implements ValidationBuilder {
	Version version;
	Map ruleToPrerequisites = new HashMap();
	ResultFactory resultFactory;
	
	public void addRule(Rule rule) {
		// Adding a rule that is already known keeps its existing prerequisites.
		if( !this.ruleToPrerequisites.containsKey(rule) ) {
			this.ruleToPrerequisites.put(rule,new HashSet());
		}
	}
	
	public void addDependency(Rule prerequisiteRule, Rule guardedRule) {
		// Both rules are registered first, so dependencies can be declared before or without
		// addRule, and a repeated dependency is stored once.
		addRule(prerequisiteRule);
		addRule(guardedRule);
		((Set)this.ruleToPrerequisites.get(guardedRule)).add(prerequisiteRule);
	}
	
	public void setResultFactory(ResultFactory resultFactory) {
		this.resultFactory = resultFactory;
	}
	
	public void setVersion(Version version) {
		this.version = version;
	}

	public Validation makeValidation() {
		return new ValidationImpl(this.ruleToPrerequisites, this.resultFactory, this.version);
	}
	
}
