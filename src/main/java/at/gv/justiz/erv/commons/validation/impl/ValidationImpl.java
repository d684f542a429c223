/*
 * Runs a set of rules over one message in dependency order and collects the outcome. The
 * constructor takes a map from each rule to its precondition set and inverts it so that rules with
 * equal precondition sets form one group. It then rejects the map if some rule can never become
 * runnable. `validate` works in rounds: a group is released once all of its preconditions are
 * satisfied. Rules that report ERROR or throw do not satisfy, so their dependents stay blocked.
 * Every rule call goes through a replaceable delegate, and the system properties "slow" and
 * "howslow" can make chosen rules run extra times.
 */
package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.util.LittleParsers;
import at.gv.justiz.erv.commons.util.Range;
import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Result;
import at.gv.justiz.erv.commons.validation.api.ResultFactory;
import at.gv.justiz.erv.commons.validation.api.ResultKind;
import at.gv.justiz.erv.commons.validation.api.Rule;
import at.gv.justiz.erv.commons.validation.api.RuleException;
import at.gv.justiz.erv.commons.validation.api.Validation;
import at.gv.justiz.erv.commons.validation.api.ValidationResult;
import at.gv.justiz.erv.commons.validation.api.Version;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ein Validator, der auf den Regeln beruht, die dem Sockeln zur
 * Konstruktionszeit uebergeben wurden.
 *
 */
public class ValidationImpl implements Validation {

	private ResultFactory resultFactory;

	private Version version;

	private Set rules;

	private Map preconditionsToDependents;

	private Set slowRuleSet;

	private int howSlow;

	private ValidationDelegate delegate;

	/**
	 * Builds the ids of the rules to repeat from the "slow" property, and returns early once
	 * built. Each integer from a range's min up to but not including its max is padded to four
	 * digits after "BR": 7 gives BR0007, 42 gives BR0042, 1234 gives BR1234.
	 */
	private void initSlowRuleSet() {
		if(slowRuleSet != null) {
			return;
		}
		slowRuleSet = new HashSet();
		String ranges = System.getProperty("slow", "");
		List lr = LittleParsers.parseRangeList(ranges);
		for(Iterator i = lr.iterator(); i.hasNext(); ) {
			Range r = (Range) i.next();
			for(int ii = r.min; ii < r.max; ++ii) {
				if(ii < 10) {
					slowRuleSet.add("BR000" + ii);
				} else if(ii < 100) {
					slowRuleSet.add("BR00" + ii);
				} else if(ii < 1000) {
					slowRuleSet.add("BR0" + ii);
				} else {
					slowRuleSet.add("BR" + ii);
				}
			}
		}
	}

	private void initHowSlow() {
		try {
			// A non-numeric value falls back to 0, and 0 or a negative count adds no extra runs,
			// because the repeat loop counts down while above zero.
			howSlow = Integer.parseInt(System.getProperty("howslow", "0"));
		} catch(NumberFormatException nfe) {
			howSlow = 0;
		}
		if(howSlow != 0) {
			System.err.println("-Dhowslow=" + howSlow);
		}
	}
	/**
	 * Konstruktor.
	 *
	 * @param dependentToPreconditions
	 *            Map von Rule zu Set von Rules
	 * @param resultFactory
	 * @param version
	 * @throws ValidationIsCyclicalException
	 */
	ValidationImpl(final Map dependentToPreconditions,
				   final ResultFactory resultFactory, final Version version)
	throws ValidationIsCyclicalException {

		initSlowRuleSet();
		initHowSlow();

		delegate = new ValidationDelegate() {
			public Result performValidate(Rule r, Message m) {
				return r.validate(m);
			}
		};

		this.resultFactory = resultFactory;
		this.version = version;

		// keySet is a view backed by the caller's map, so later changes to that map show through
		// in rules and in the isOk count.
		rules = dependentToPreconditions.keySet();

		// The precondition Set itself is the key, so rules with equal precondition sets share one
		// dependents set. Changing those sets after construction would break the lookups.
		preconditionsToDependents = new HashMap();

		for(Iterator i = dependentToPreconditions.entrySet().iterator(); i
				.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Set preconditions = (Set) e.getValue();
			Rule dependent = (Rule) e.getKey();
			if(!preconditionsToDependents.containsKey(preconditions)) {
				preconditionsToDependents.put(preconditions, new HashSet());
			}
			Collection dependents = (Collection) preconditionsToDependents
				.get(preconditions);
			dependents.add(dependent);
		}

		// The check walks the inverted map, so it must run after the map is filled.
		if(isCyclical()) {
			throw new ValidationIsCyclicalException();
		}
	}

	/**
	 * Grows the set of reachable rules until it stops growing; the first round reaches the rules
	 * whose precondition set is empty. Any rule not reached, whether through a cycle or
	 * through a precondition that is not itself a rule, counts as cyclical.
	 */
	private boolean isCyclical() {
		int n = -1;
		Set done = new HashSet();
		while(done.size() != n) {
			n = done.size();
			for(Iterator i = preconditionsToDependents.entrySet().iterator(); i
					.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				Set prec = (Set) e.getKey();
				// Example: A needs {}, B needs {A}, C needs {C}. The first pass reaches A, the
				// next reaches B, and then nothing grows, so 2 reached of 3 rules means cyclical.
				if(done.containsAll(prec)) {
					done.addAll((Collection) e.getValue());
				}
			}
		}
		return done.size() != rules.size();
	}

	public ValidationResult validate(final Message message) {
		class Closure implements ValidationResult {
			/**
			 * All state is created per validate call, so each result is independent, and every
			 * rule starts as blocked.
			 */
			final Set blocked = new HashSet(rules);

			final Set satisfied = new HashSet();

			final Set unsatisfied = new HashSet();

			final Map failed = new HashMap();

			final List results = new ArrayList();

			/**
			 * Each precondition group is released at most once; removing it here stops its
			 * dependents from being queued again in later rounds.
			 */
			final Set availablePreconditionSets = new HashSet(
					preconditionsToDependents.keySet());

			/**
			 * Moves every unreleased group whose preconditions are all satisfied from blocked into
			 * ready. A group with an empty precondition set is released in the first round. The
			 * caller clears ready after each round, so the loop ends when a round releases
			 * nothing.
			 */
			private boolean moveBlockedToReady(final Set ready) {
				for(Iterator i = preconditionsToDependents.entrySet()
						.iterator(); i.hasNext();) {
					Map.Entry e = (Map.Entry) i.next();
					Set precondition = (Set) e.getKey();
					if(availablePreconditionSets.contains(precondition)
							&& satisfied.containsAll(precondition)) {
						availablePreconditionSets.remove(precondition);
						Set d = (Set) e.getValue();
						assert blocked.containsAll(d) : "\n"
							+ "Blocked should contain all of d, but it does not.\n"
							+ "blocked = " + str(blocked) + "\n" + "d = "
							+ str(d);
						blocked.removeAll(d);
						ready.addAll(d);
					}
				}
				return ready.size() > 0;

			}

			Closure() {
				try {
					// The per-thread factory and environment are set up before any rule runs, and
					// the finally block resets both however the loop ends.
					PerThread.setResultFactory(resultFactory);
					PerThread.clearEnvironment();
					Set ready = new HashSet();
					while(moveBlockedToReady(ready)) {
						for(Iterator i = ready.iterator(); i.hasNext();) {
							Rule rule = (Rule) i.next();
							try {
								Result result = delegate.performValidate(rule, message);

								// A listed slow rule runs howSlow more times and the last result
								// is kept: howslow=3 gives four calls.
								if(slowRuleSet.contains(rule.getId())) {
									for(int ii = howSlow; ii > 0; --ii) {
										result = delegate.performValidate(rule, message);
									}
								}

								// Only ERROR marks a rule violated; every other kind counts as
								// satisfied, and every non-OK result is kept for reporting.
								if(result.getKind().equals(ResultKind.ERROR)) {
									unsatisfied.add(rule);
								} else {
									satisfied.add(rule);
								}
								if(!result.getKind().equals(ResultKind.OK)) {
									results.add(result);
								}
							} catch(Throwable throwable) {
								// A throwing rule is recorded as failed only, neither satisfied
								// nor violated, so the groups that need it stay blocked.
								failed.put(rule, maybeWrap(throwable));
							}
						}
						ready.clear();
					}
				} finally {
					PerThread.setResultFactory(null);
					PerThread.clearEnvironment();
				}
			}

			public Set getBlockedRules() {
				return blocked;
			}

			public Map getFailedRules() {
				return failed;
			}

			public Collection getResults() {
				return results;
			}

			public Set getSatisfiedRules() {
				return satisfied;
			}

			public Set getViolatedRules() {
				return unsatisfied;
			}

			/**
			 * True only when every rule is satisfied; any blocked, failed or violated rule makes
			 * it false, while non-OK results of other kinds do not.
			 */
			public boolean isOk() {
				return satisfied.size() == rules.size();
			}
		}
		return new Closure();
	}

	/**
	 * Joins the items inside braces with ", " and starts a new line after a separator once the
	 * current line exceeds 70 characters; it feeds the assertion message above.
	 */
	static String str(final Collection items) {
		StringBuffer builder = new StringBuffer();
		int lineStart = 0;

		builder.append("{");
		for(Iterator iterator = items.iterator(); iterator.hasNext();) {
			builder.append(String.valueOf(iterator.next()));
			if(iterator.hasNext()) {
				builder.append(", ");
				if(builder.length() - lineStart > 70) {
					builder.append("\n");
					lineStart = builder.length();
				}
			}
		}
		builder.append("}");
		return builder.toString();
	}

	public Version getVersion() {
		return version;
	}

	public void setDelegate(final ValidationDelegate delegate) {
		// Rejecting null keeps validate able to call the delegate unconditionally.
		if(delegate == null) {
			throw new NullPointerException();
		}
		this.delegate = delegate;
	}

	public ValidationDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Wrapping.
	 * <p>
	 *
	 * Exceptions are returned unchanged. Any other Throwable is wrapped in
	 * a RuleException whose message starts with "Assertion failed",
	 * "Error" or "Throwable", followed by the original message or, if
	 * there is none, the class name.
	 *
	 * @param throwable
	 *            the Throwable to be wrapped
	 * @return an Exception
	 */
	static Exception maybeWrap(final Throwable throwable) {
		StringBuffer w = new StringBuffer();
		if(throwable instanceof RuleException) {
			return (RuleException) throwable;
		} else if(throwable instanceof RuntimeException) {
			return (RuntimeException) throwable;
		} else if(throwable instanceof Exception) {
			return (Exception) throwable;
		} else if(throwable instanceof AssertionError) {
			w.append("Assertion failed");
		} else if(throwable instanceof Error) {
			w.append("Error");
		} else {
			assert throwable instanceof Throwable;
			w.append("Throwable");
		}

		// Example: an AssertionError without a message becomes "Assertion failed:
		// java.lang.AssertionError".
		w.append(": ");
		if(throwable.getMessage() != null && throwable.getMessage().length() > 0) {
			w.append(throwable.getMessage());
		} else {
			w.append(throwable.getClass().getName());
		}
		return new RuleException(w.toString(), throwable);
		}

}
