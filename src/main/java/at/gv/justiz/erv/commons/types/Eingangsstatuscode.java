/*
 * Holds a fixed, ordered pair of status constants, each entered into a shared label map and a
 * doubly linked chain as it is constructed. The static counters and chain ends are initialized
 * before the constant fields so registration finds them ready. Lookup by label, ordinal comparison
 * and iteration read only this registry. Serialization resolves back to the registered constants,
 * which is what makes identity equality hold.
 */
package at.gv.justiz.erv.commons.types;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Eingangsstatuscode
    implements Comparable, Serializable
{
    private static final long serialVersionUID = 1L;

    private static int size = 0;
    /**
     * Holds the ordinal the one-argument constructor hands out next, advanced past each newly
     * created constant.
     */
    private static int nextOrd = 0;
    private static Map nameMap = new HashMap(3);
    private static Eingangsstatuscode first = null;
    private static Eingangsstatuscode last = null;

    private final int ord;
    private final String label;
    private Eingangsstatuscode prev;
    private Eingangsstatuscode next;

    public int compareTo(Object obj) {
        return ord - ((Eingangsstatuscode) obj).ord;
    }

    /**
     * Identity equality suffices because constructors are private, cloning throws and readResolve
     * returns the registered instance.
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * A deserialized label that is not registered raises InvalidObjectException instead of
     * creating a stray instance.
     */
    private Object readResolve() throws InvalidObjectException {
        Eingangsstatuscode constant = get(label);
        if (constant != null)
            return constant;
        else
            throw new InvalidObjectException("invalid deserialized object:  label = " + label); 
    }

    public static Eingangsstatuscode get(String label) {
        return (Eingangsstatuscode) nameMap.get(label);
    }

    public String toString() {
        return label;
    }
    
    /**
     * Always throws, so no second instance with an existing label can be made by cloning.
     */
    protected Object clone()
        throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    public static Iterator iterator() {
        return new Iterator() {
            private Eingangsstatuscode current = first;

            public boolean hasNext() {
                return current != null;
            }

            public Object next() {
                Eingangsstatuscode constant = current;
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

    public static Eingangsstatuscode first() {
        return first;
    }

    public static Eingangsstatuscode last() {
        return last;
    }

    public Eingangsstatuscode prev() {
        return prev;
    }

    public Eingangsstatuscode next() {
        return next;
    }

    private Eingangsstatuscode(String label)
    {
        this(label, nextOrd);
    }

    /**
     * ANGENOMMEN receives ord 0 and VALIDIERT ord 1; nameMap.put replaces an earlier entry, so
     * with a repeated label get would return the later constant.
     */
    private Eingangsstatuscode(String label, int ord)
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

    public static final Eingangsstatuscode ANGENOMMEN = new Eingangsstatuscode("ANGENOMMEN");
    public static final Eingangsstatuscode VALIDIERT = new Eingangsstatuscode("VALIDIERT");
}
