package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.validation.api.Message;
import at.gv.justiz.erv.commons.validation.api.Result;
import at.gv.justiz.erv.commons.validation.api.Rule;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Record each invocation of Rule.validate() and report
 * accumulated statistics.
 */
public class ProfilingValidationDelegate implements ValidationDelegate
{
	/**
	 * Invoke rule.validate(message). Record timing.
	 */
	public Result performValidate(Rule rule, Message msg) {
		// Time is measured in milliseconds. The finally block records it even when the rule
		// throws.
		long t = System.currentTimeMillis();
		try {
			return rule.validate(msg);
		} finally {
			t = System.currentTimeMillis() - t;
			record(rule, t);
		}
	}
	/**
	 * Maps each Rule to its Counter, which is created on the rule's first record.
	 */
	private Map counters = new HashMap();

	static class Counter implements Comparable {
		boolean virgin = true;
		Rule r;
		int n = 0;
		long ms = 0;
		// the first invocation of a rule is not counted
		void record(long ms) {
			if( this.virgin ) {
				this.virgin = false;
			} else {
				this.ms += ms;
				++n;
			}
		}
		Counter(Rule r) {
			this.r = r;
		}
		public String toString() {
			return r + " n=" + n + " ms=" + ms;
		}
		public int compareTo(Object o) {
			Counter that = (Counter)o;
			// Compares average time per counted call. For example, ms=30 and n=3 gives 10.0; a rule
			// with no counted call averages 0. Equal averages fall back to the rules' own order.
			float this_r = this.n == 0 ? 0 : ((float)this.ms)/this.n;
			float that_r = that.n == 0 ? 0 : ((float)that.ms)/that.n;
			if( this_r < that_r ) {
				return -1;
			} else if( this_r > that_r ) {
				return 1;
			} else {
				return r.compareTo(that.r);
			}
		}
	}
	
	private void record(Rule r, long ms) {
		if( !counters.containsKey(r) ) {
			counters.put(r, new Counter(r));
		}
		((Counter)counters.get(r)).record(ms);
	}
	/**
	 * Print the recorded statistics of each rule,
	 * ordered by average time per invocation.
	 */
	public void printProfilingInformation(PrintStream ps) {
		List sorted = new ArrayList(counters.values());
		// Sorted by ascending average time, so the slowest rules print last.
		Collections.sort(sorted);
		for( Iterator i = sorted.iterator(); i.hasNext(); ) {
			Counter c = (Counter)i.next();
			ps.println(c);
		}
	}
}
