/*
 * Provides four ordered status constants with single-letter labels, each registered by its private
 * constructor in a shared label map and a doubly linked chain. Ordinals follow declaration order,
 * and the static size, first and last fields track the chain as constants are appended. Lookup,
 * comparison and iteration all read that shared registry. Deserialization resolves to the
 * registered instance, keeping identity comparisons valid.
 */
package at.gv.justiz.erv.commons.types;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Teilnehmerstatuscode
    implements Comparable, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Declared above the constants so they are already initialized when the constant constructors
     * update them during class initialization.
     */
    private static int size = 0;
    private static int nextOrd = 0;
    private static Map nameMap = new HashMap(5);
    private static Teilnehmerstatuscode first = null;
    private static Teilnehmerstatuscode last = null;

    private final int ord;
    private final String label;
    private Teilnehmerstatuscode prev;
    private Teilnehmerstatuscode next;

    /**
     * Difference of ordinals, e.g. N (0) against T (3) gives -3; equal constants give 0.
     */
    public int compareTo(Object obj) {
        return ord - ((Teilnehmerstatuscode) obj).ord;
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    private Object readResolve() throws InvalidObjectException {
        Teilnehmerstatuscode constant = get(label);
        if (constant != null)
            return constant;
        else
            throw new InvalidObjectException("invalid deserialized object:  label = " + label); 
    }

    /**
     * Matches the exact label, so only "N", "E", "R" and "T" are found; any other string returns
     * null.
     */
    public static Teilnehmerstatuscode get(String label) {
        return (Teilnehmerstatuscode) nameMap.get(label);
    }

    public String toString() {
        return label;
    }
    
    protected Object clone()
        throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    public static Iterator iterator() {
        return new Iterator() {
            private Teilnehmerstatuscode current = first;

            public boolean hasNext() {
                return current != null;
            }

            // Returns the current constant and steps along its next link; after T the link is
            // null, so hasNext turns false.
            public Object next() {
                Teilnehmerstatuscode constant = current;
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

    public static Teilnehmerstatuscode first() {
        return first;
    }

    public static Teilnehmerstatuscode last() {
        return last;
    }

    public Teilnehmerstatuscode prev() {
        return prev;
    }

    public Teilnehmerstatuscode next() {
        return next;
    }

    private Teilnehmerstatuscode(String label)
    {
        this(label, nextOrd);
    }

    /**
     * Sets nextOrd to ord + 1, so any later one-argument constructor continues numbering after an
     * explicitly given ordinal.
     */
    private Teilnehmerstatuscode(String label, int ord)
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

    public static final Teilnehmerstatuscode N = new Teilnehmerstatuscode("N");
    public static final Teilnehmerstatuscode E = new Teilnehmerstatuscode("E");
    public static final Teilnehmerstatuscode R = new Teilnehmerstatuscode("R");
    public static final Teilnehmerstatuscode T = new Teilnehmerstatuscode("T");
}
