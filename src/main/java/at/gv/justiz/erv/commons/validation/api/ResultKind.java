/*
 * Defines the fixed result kinds as singletons: each private constructor call counts the instance,
 * registers it by label for get and links it after the previous one, so iterator, first and next
 * follow declaration order. Unlike an auto-numbered scheme, each constant passes its ordinal
 * explicitly, so ordinals need not be consecutive.
 */
package at.gv.justiz.erv.commons.validation.api;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ResultKind implements Comparable, Serializable {

    private static final long				serialVersionUID		= -3506733973870826191L;


    /**
     * Must stay declared above the constants, since static initializers run in textual order and
     * the constructor writes to these fields.
     */
    private static int        size = 0;
    private static Map<String,ResultKind>        nameMap = new HashMap<String,ResultKind>(3);
    private static ResultKind first = null;
    private static ResultKind last = null;

    private final int     ord;
    private final String label;
    
    private ResultKind prev;
    private ResultKind next;

    private ResultKind(String label, int ord) {
        this.label = label;
        this.ord = ord;
        size++;
        nameMap.put(label, this);
        if (first == null)
            first = this;
        if (last != null) {
            prev = last;
            last.next = this;
        }
        last = this;
    }

    /**
     * With OK at 0 and ERROR at 3, OK.compareTo(ERROR) is -3; only the sign carries meaning, not
     * the gap.
     */
    public int compareTo(Object obj) {
        return ord - ((ResultKind)obj).ord;
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Swaps a deserialized copy for the registered constant with the same label, so identity-based
     * equals still matches it; an unknown label fails deserialization.
     */
    private Object readResolve() throws InvalidObjectException {
        ResultKind r = ResultKind.get(label);
        if (r != null)
            return r;
        throw new InvalidObjectException("invalid deserialized object:  label = " + label);
    }

    public static ResultKind get(String label) {
        return nameMap.get(label);
    }

    public String toString() {
        return label;
    }

    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Callers must check hasNext before next, because next reads the successor of current.
     */
    public static Iterator iterator() {
        return new Iterator() {

            private ResultKind current = ResultKind.first;

            public boolean hasNext() {
                return current != null;
            }

            public Object next() {
                ResultKind r = current;
                current = current.next();
                return r;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

        };
    }

    public int ord() { return ord; }
    public static int size() { return size; }
    public static ResultKind first() { return first; }
    public static ResultKind last() { return last; }
    public ResultKind prev() { return prev; }
    public ResultKind next() { return next; }


    public static final ResultKind OK = new ResultKind("OK",    0);
    public static final ResultKind ERROR = new ResultKind("ERROR",   3);

}
