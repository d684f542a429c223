/*
 * Models a small ordered set of status constants, each registered by its private constructor in a
 * label map and a doubly linked chain. The chain is built in declaration order and shares static
 * counters for size and the next ordinal. Lookup, ordering and iteration all read that shared
 * state. Deserialized instances are mapped back onto the registered constants.
 */
package at.gv.justiz.erv.commons.types;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Ausgangsstatuscode
    implements Comparable, Serializable
{
    private static final long serialVersionUID = 1L;

    private static int size = 0;
    private static int nextOrd = 0;
    private static Map nameMap = new HashMap(3);
    private static Ausgangsstatuscode first = null;
    private static Ausgangsstatuscode last = null;

    private final int ord;
    private final String label;
    private Ausgangsstatuscode prev;
    private Ausgangsstatuscode next;

    /**
     * ABGEHOLT.compareTo(BEREITGESTELLT) gives 0 - 1 = -1; an argument of another type fails the
     * cast.
     */
    public int compareTo(Object obj) {
        return ord - ((Ausgangsstatuscode) obj).ord;
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Keeps == meaningful after deserialization by returning the constant registered under the
     * same label, or throwing if none matches.
     */
    private Object readResolve() throws InvalidObjectException {
        Ausgangsstatuscode constant = get(label);
        if (constant != null)
            return constant;
        else
            throw new InvalidObjectException("invalid deserialized object:  label = " + label); 
    }

    public static Ausgangsstatuscode get(String label) {
        return (Ausgangsstatuscode) nameMap.get(label);
    }

    public String toString() {
        return label;
    }
    
    protected Object clone()
        throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    /**
     * Follows next links from first, yielding ABGEHOLT then BEREITGESTELLT; removal is refused
     * because the set is fixed.
     */
    public static Iterator iterator() {
        return new Iterator() {
            private Ausgangsstatuscode current = first;

            public boolean hasNext() {
                return current != null;
            }

            public Object next() {
                Ausgangsstatuscode constant = current;
                current = current.next();
                return constant;
            }
            
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public int ord() {
        return ord;
    }

    public static int size() {
        return size;
    }

    public static Ausgangsstatuscode first() {
        return first;
    }

    public static Ausgangsstatuscode last() {
        return last;
    }

    public Ausgangsstatuscode prev() {
        return prev;
    }

    public Ausgangsstatuscode next() {
        return next;
    }

    private Ausgangsstatuscode(String label)
    {
        this(label, nextOrd);
    }

    /**
     * ABGEHOLT gets ord 0 and becomes both first and last; BEREITGESTELLT then gets ord 1, is
     * linked after it and becomes last, leaving size at 2.
     */
    private Ausgangsstatuscode(String label, int ord)
    {
        this.label = label;
        this.ord = ord;
        size++;
        nextOrd = ord + 1;
        nameMap.put(label, this);
        if (first == null)
            first = this;
        if (last != null) {
            prev = last;
            last.next = this;
        }
        last = this;
    }

    public static final Ausgangsstatuscode ABGEHOLT = new Ausgangsstatuscode("ABGEHOLT");
    public static final Ausgangsstatuscode BEREITGESTELLT = new Ausgangsstatuscode("BEREITGESTELLT");
}
