package at.gv.justiz.erv.commons.validation.api;

import at.gv.justiz.erv.commons.validation.impl.PerThread;

import java.util.Collections;
import java.util.List;

/**
 * Equality, hashing and ordering use only getId(). Two rule classes with the same id count as the
 * same rule in sets, maps and sorted output.
 */
public abstract class Rule implements Comparable {

    protected String id;

    /**
     * The default id is the class name after the last dot: "a.b.FooRule" becomes "FooRule". A
     * class without a package keeps its whole name (lastDot is -1).
     */
    protected Rule() {
        String className = this.getClass().getName();
        int lastDot = className.lastIndexOf('.');
        assert -1 <= lastDot && lastDot < className.length();
        this.id = className.substring(lastDot + 1);
        assert this.id.length() > 0;
    }

    /**
     * Override this to perform the actual test.
     *
     * @param msg {@link Message} that should be verified
     * @return {@link Result} that this rule produced, which might be {@link Result#OK}.
     */
    public abstract Result validate(Message msg);

    /**
     * Implementations should override this but do not have to if the class name
     * is sufficiently descriptive of the rule's logic.
     */
    public String getId() {
        return id;
    }

    protected final static Environment env() {
        return env;
    }

    /**
     * A Variable holds only its name. Every get and set goes to PerThread.getEnvironment() at call
     * time, so Variables with equal names share one value.
     */
    private static Environment env = new Environment() {

        public Variable var(final String name) {
            return new Variable() {

                public void set(Object value) {
                    PerThread.getEnvironment().put(name, value);
                }

                public Object get() {
                    return PerThread.getEnvironment().get(name);
                }

                public String name() {
                    return name;
                }

            };
        }

    };

    /**
     * All result overloads without an explicit id use this. Override it to report under an id
     * other than getId().
     */
    protected String getErrorMessageId() {
        return getId();
    }

    protected final Result ok() {
        return Result.OK;
    }

    /**
     * Returns a <code>Result</code> with inherited status code and ID, and an empty
     * parameter set.
     */
    protected final Result result() {
        return result(getErrorMessageId(), new Object[0]);
    }

    protected final Result result(List additionalMessages) {
        return result(getErrorMessageId(), new Object[0], additionalMessages);
    }

    /**
     * Returns a <code>Result</code> with inherited status code and ID, and a
     * single <code>parameter</code>.
     */
    protected final Result result(Object parameter) {
        return result(getErrorMessageId(), new Object[] { parameter });
    }

    /**
     * Returns a <code>Result</code> with inherited status code and ID, and a
     * parameter array, <code>parameters</code>.
     */
    protected final Result result(Object[] parameters) {
        return result(getErrorMessageId(), parameters);
    }

    protected Result result(String id, Object[] parameters) {
        return result(id, parameters, Collections.EMPTY_LIST);
    }

    protected Result result(String id, Object[] parameters, List additionalMessages) {
        // Each parameter goes through String.valueOf, so a null parameter becomes "null".
        String[] sparameters = new String[parameters.length];
        for (int i = 0; i < sparameters.length; i++) {
            sparameters[i] = String.valueOf(parameters[i]);
        }
        ResultFactory f = PerThread.getResultFactory();
        // Additional messages reach only a ResultFactory2. A plain ResultFactory gets the id and
        // parameters and the list is dropped.
        if (f instanceof ResultFactory2)
          return ((ResultFactory2)f).makeResult(id, sparameters, additionalMessages);
        else
          return f.makeResult(id, sparameters);
    }

    public final boolean equals(Object rule) {
        return rule != null && getId().equals(((Rule) rule).getId());
    }

    public final int hashCode() {
        return getId().hashCode();
    }

    public final int compareTo(Object that) {
        return getId().compareTo(((Rule) that).getId());
    }

    public String toString() {
        return this.getClass().getName();
    }

}
