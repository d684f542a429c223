/*
 * Defines a fixed set of part kinds as singletons, each built by a private constructor that
 * assigns the next ordinal, registers its label for lookup by get, and links it after the
 * previously built instance. The order of the constants at the bottom therefore sets both the
 * ordinals (JUSTIZARCHIVREFERENZ 0 up to XMLDOKUMENT 7) and the iteration order. Equality is
 * identity, which readResolve and the blocked clone keep meaningful across serialization and
 * copying.
 */
package at.gv.justiz.erv.commons.validation.api;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PartArt implements Comparable, Serializable {

    private static final long serialVersionUID = -4858811549506648362L;


    /**
     * These statics must stay declared above the constants, because static initializers run in
     * textual order and the constructor already writes to them; a nameMap declared below would
     * still be null when the first constant is built.
     */
    private static int                               size = 0;
    private static int                               nextOrd = 0;
    private static Map<String,PartArt>             nameMap = new HashMap<String,PartArt>(7);
    private static PartArt                           first = null;
    private static PartArt                            last = null;

    private final int     ord;
    private final String label;
    
    private PartArt prev;
    private PartArt next;

    /**
     * Labels must stay distinct, since a repeated label would replace the earlier entry in nameMap
     * while both instances would stay in the chain.
     */
    private PartArt(String label) { this(label, nextOrd); }
    private PartArt(String label, int ord) {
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

    /**
     * Ordinals are small and non-negative, so the subtraction cannot overflow; ENVELOPE (3)
     * against PAYLOAD (6) gives -3.
     */
    public int compareTo(Object obj) {
        return ord - ((PartArt)obj).ord;
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Returns the registered instance for the stored label, so a deserialized value is the very
     * constant object and identity-based equals still matches it; an unknown label fails
     * deserialization.
     */
    private Object readResolve() throws InvalidObjectException {
        PartArt p = PartArt.get(label);
        if (p != null)
            return p;
        throw new InvalidObjectException("invalid deserialized object:  label = " + label);
    }

    public static PartArt get(String label) {
        return nameMap.get(label);
    }

    public String toString() {
        return label;
    }

    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Walks the chain from first in declaration order; hasNext must be checked before each next,
     * because next reads the successor of current.
     */
    public static Iterator iterator() {
        return new Iterator() {

            private PartArt current = PartArt.first;

            public boolean hasNext() {
                return current != null;
            }

            public Object next() {
                PartArt p = current;
                current = current.next();
                return p;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

        };
    }

    public int ord() { return ord; }
    public static int size() { return size; }
    public static PartArt first() { return first; }
    public static PartArt last() { return last; }
    public PartArt prev() { return prev; }
    public PartArt next() { return next; }


    public static final PartArt JUSTIZARCHIVREFERENZ = new PartArt("JUSTIZARCHIVREF");
    public static final PartArt ARCHIVREFERENZ = new PartArt("ARCHIVREFERENZ");
    public static final PartArt DOKUMENT = new PartArt("DOKUMENT");
    public static final PartArt ENVELOPE = new PartArt("ENVELOPE");
    public static final PartArt METADATEN = new PartArt("METADATEN");
    public static final PartArt ZUSATZINFO = new PartArt("ZUSATZINFO");
    public static final PartArt PAYLOAD = new PartArt("PAYLOAD");
    public static final PartArt XMLDOKUMENT = new PartArt("XMLDOKUMENT");
}
