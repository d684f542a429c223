/*
 * Renders a ValidationResult as text in two forms: an XML-like report with one element per
 * section, and a plainer listing of results and failures. The XML form sorts rules by id through
 * Rule.compareTo, results by published id and failures by their rule, so the same result renders
 * the same way, and it escapes message text and stack traces through xml. Both forms put each
 * extra message of a Result2 on its own line and write failure stack traces through
 * appendThrowable.
 */
package at.gv.justiz.erv.commons.validation.api;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides methods for verbose String rendering of
 * validation results.
 * <p>
 * The String representation is reasonable for handling the results
 * non-interactively. In particular, there is a verbose XML
 * representaion that covers all information available in a validation
 * result.
 * </p>
 */
public final class ValidationResults {

    /**
     * Throwing here keeps the class static-only even if the private constructor is reached by
     * reflection.
     */
    private ValidationResults() {
        throw new RuntimeException("Not Constructable");
    }

    public static String asVerboseXmlString(ValidationResult vr) {
        StringBuffer buf = new StringBuffer();
        buf.append("<ValidationResult class='").append(vr.getClass().getName()).append("'>\n");
        buf.append("  <ok>").append(vr.isOk()).append("</ok>\n");
        // An empty set renders as a self-closing element such as <blocked/>, while a non-empty one
        // lists the sorted rule ids separated by single spaces, with no trailing space because of
        // the hasNext check.
        if (vr.getBlockedRules().size() > 0) {
            buf.append("  <blocked>");
            for (Iterator i = sorted(vr.getBlockedRules()).iterator(); i.hasNext();) {
                Rule r = (Rule) i.next();
                buf.append(r.getId());
                if (i.hasNext()) buf.append(" ");
            }
            buf.append("</blocked>\n");
        } else {
            buf.append("  <blocked/>\n");
        }
        if (vr.getViolatedRules().size() > 0) {
            buf.append("  <unsatisfied>");
            for (Iterator i = sorted(vr.getViolatedRules()).iterator(); i.hasNext();) {
                Rule r = (Rule) i.next();
                buf.append(r.getId());
                if (i.hasNext()) buf.append(" ");
            }
            buf.append("</unsatisfied>\n");
        } else {
            buf.append("  <unsatisfied/>\n");
        }
        if (vr.getSatisfiedRules().size() > 0) {
            buf.append("  <satisfied>");
            for (Iterator i = sorted(vr.getSatisfiedRules()).iterator(); i.hasNext();) {
                Rule r = (Rule) i.next();
                buf.append(r.getId());
                if (i.hasNext()) buf.append(" ");
            }
            buf.append("</satisfied>\n");
        } else {
            buf.append("  <satisfied/>\n");
        }
        if (vr.getResults().size() > 0) {
            buf.append("  <results>\n");
            // Published ids are compared as strings, so an id of "10" sorts before "9".
            Comparator resultComparator = new Comparator() {
                public int compare(Object a, Object b) {
                    return ((Result)a).getPublishedId().compareTo(((Result)b).getPublishedId());
                }
            };
            List results = sorted(vr.getResults(), resultComparator);
            for (Iterator i = results.iterator(); i.hasNext(); ) {
                Result r = (Result) i.next();
                buf.append("    ").append("<result id='").append(r.getPublishedId()).append("'>").append(xml(r.getMessage()));
                // For a Result2 the closing tag moves to its own line after the extra messages;
                // any other result closes on the same line as its message.
                if (r instanceof Result2) {
                    buf.append("\n");
                    Result2 x = (Result2) r;
                    for (Iterator j = x.getAdditionalMessages().iterator(); j.hasNext();) {
                        Object extendedInfo = j.next();
                        String info = extendedInfo.toString();
                        buf.append("      ").append(xml(info)).append("\n");
                    }
                    buf.append("    ").append("</result>\n");
                } else {
                    buf.append("</result>\n");
                }
            }
            buf.append("  </results>\n");
        } else {
            buf.append("  <results/>\n");
        }
        if (vr.getFailedRules().size() > 0) {
            buf.append("  <failures>\n");
            Comparator failureMapEntryComparator = new Comparator() {
                public int compare(Object a, Object b) {
                    Rule ruleA = (Rule)((Map.Entry)a).getKey();
                    Rule ruleB = (Rule)((Map.Entry)b).getKey();
                    return ruleA.compareTo(ruleB);
                }
            };
            // Map entries are copied and sorted by their Rule keys, which compare by rule id.
            List failures = sorted(vr.getFailedRules().entrySet(), failureMapEntryComparator);
            for (Iterator i = failures.iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                Rule r = (Rule) entry.getKey();
                Throwable t = (Throwable) entry.getValue();
                buf.append("    <failure id='").append(r.getId()).append("'>\n");
                // The trace is built in a separate buffer so it can be escaped as a whole before
                // it joins the report.
                StringBuffer trace = new StringBuffer();
                appendThrowable(trace, t, "      ");
                buf.append(xml(trace.toString()));
                buf.append("    </failure>\n");
            }
            buf.append("  </failures>\n");
        } else {
            buf.append("  <failures/>\n");
        }
        buf.append("</ValidationResult>\n");
        return buf.toString();
    }

    /**
     * Unlike the XML form, this one neither sorts nor escapes, so output follows the iteration
     * order of the result collection and of the failure map.
     */
    public static String asHumanReadableString(ValidationResult vr) {
        StringBuffer buf = new StringBuffer();
        for (Iterator i = vr.getResults().iterator(); i.hasNext();) {
            Result r = (Result) i.next();
            buf.append("    ").append(r.getPublishedId()).append(": ").append(r.getMessage());
            if (r instanceof Result2) {
                buf.append("\n");
                Result2 x = (Result2) r;
                for (Iterator j = x.getAdditionalMessages().iterator(); j.hasNext();) {
                    Object extendedInfo = j.next();
                    String info = extendedInfo.toString();
                    buf.append("      ").append(info).append("\n");
                }
            }
            buf.append("\n");
        }
        if (vr.getFailedRules().size() > 0) {
            for (Iterator i = vr.getFailedRules().entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                Rule r = (Rule) entry.getKey();
                Throwable t = (Throwable) entry.getValue();
                buf.append("    failure id='").append(r.getId()).append("'\n");
                appendThrowable(buf, t, "      ");
                buf.append(" \n");
            }
        }
        buf.append("\n");
        return buf.toString();
    }

    /**
     * The fallback comparator uses the natural order of whichever argument is Comparable; when
     * only b is, its result is negated to give a's view, and Integer.MIN_VALUE is first raised by
     * one because negating it overflows back to itself, so k = MIN_VALUE yields MAX_VALUE. When
     * neither is Comparable, the toString values are compared with null read as the empty string.
     */
    private static List sorted(Collection items) {
        Comparator defaultComparator = new Comparator() {
            public int compare(Object a, Object b) {
                if (a instanceof Comparable)
                    return ((Comparable)a).compareTo(b);
                if (b instanceof Comparable) {
                    int k = ((Comparable)b).compareTo(a);
                    if (k == Integer.MIN_VALUE)
                        k++; // for -'ability
                    return -k;
                }
                return nonull(a.toString()).compareTo(nonull(b.toString()));
            }
       };
       return sorted(items, defaultComparator);
    }

    private static String nonull(String s) { return s == null ? "" : s; }

    /**
     * Escapes the XML markup characters of a text; null gives "null", as append does.
     */
    private static String xml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static List sorted(Collection items, Comparator comparator) {
        // Sorting a copy leaves the passed collection, which may be a set or a map's entry view,
        // unchanged.
        List res = new ArrayList(items);
        Collections.sort(res, comparator);
        return res;
    }

    /**
     * Prints the stack trace into a string and makes sure it ends in a newline, so the following
     * closing tag or line starts on a fresh line; the last-character check needs a non-empty
     * trace, which standard printStackTrace output is since it begins with the throwable's
     * toString.
     */
    private static void appendThrowable(StringBuffer buf, Throwable t, String indent) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        pw.close();
        String stackTrace = sw.getBuffer().toString();
        buf.append(stackTrace);
        if (stackTrace.charAt(stackTrace.length() - 1) != '\n') {
            buf.append('\n');
        }
    }

}
