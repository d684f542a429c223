/*
 * Defines a closed, ordered set of named constants that can be looked up by label, compared by
 * position and walked in declaration order. Each constant's private constructor registers it in
 * shared static state. It takes the next ordinal, stores itself in the label map and appends
 * itself to a doubly linked chain that the static accessors and the iterator read. Deserialization
 * resolves back to the registered instance, so comparing constants with == or equals stays valid.
 */
package at.gv.justiz.erv.commons.types;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Anhangsart
    implements Comparable, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * These static fields are declared above the constants because static initializers run top to
     * bottom; if they came later, nameMap would still be null when the first constructor runs.
     */
    private static int size = 0;
    private static int nextOrd = 0;
    private static Map nameMap = new HashMap(7);
    private static Anhangsart first = null;
    private static Anhangsart last = null;

    private final int ord;
    private final String label;
    private Anhangsart prev;
    private Anhangsart next;

    /**
     * Orders constants by declaration position, e.g. DOKUMENT (ord 0) against PAYLOAD (ord 4)
     * gives 0 - 4 = -4.
     */
    public int compareTo(Object obj) {
        return ord - ((Anhangsart) obj).ord;
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Swaps a freshly deserialized copy for the registered constant with the same label; a label
     * with no registered constant is rejected.
     */
    private Object readResolve() throws InvalidObjectException {
        Anhangsart constant = get(label);
        if (constant != null)
            return constant;
        else
            throw new InvalidObjectException("invalid deserialized object:  label = " + label); 
    }

    /**
     * Lookup uses the exact label, not the field name, so JUSTIZARCHIVREFERENZ is found under
     * "JUSTIZARCHIVREF"; an unknown label yields null.
     */
    public static Anhangsart get(String label) {
        return (Anhangsart) nameMap.get(label);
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
            private Anhangsart current = first;

            public boolean hasNext() {
                return current != null;
            }

            public Object next() {
                Anhangsart constant = current;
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

    public static Anhangsart first() {
        return first;
    }

    public static Anhangsart last() {
        return last;
    }

    public Anhangsart prev() {
        return prev;
    }

    public Anhangsart next() {
        return next;
    }

    private Anhangsart(String label)
    {
        this(label, nextOrd);
    }

    /**
     * Ords come out 0 to 6 in declaration order, and each new constant links back to the previous
     * last one, while the first keeps a null prev.
     */
    private Anhangsart(String label, int ord)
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

    public static final Anhangsart DOKUMENT = new Anhangsart("DOKUMENT");
    public static final Anhangsart ARCHIVREFERENZ = new Anhangsart("ARCHIVREFERENZ");
    public static final Anhangsart METADATEN = new Anhangsart("METADATEN");
    public static final Anhangsart ZUSATZINFO = new Anhangsart("ZUSATZINFO");
    public static final Anhangsart PAYLOAD = new Anhangsart("PAYLOAD");
    public static final Anhangsart ENVELOPE = new Anhangsart("ENVELOPE");
    public static final Anhangsart JUSTIZARCHIVREFERENZ = new Anhangsart("JUSTIZARCHIVREF");
}
