package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.validation.api.ResultFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The result factory and the rule environment of the current thread.
 */
public final class PerThread {

	private static final ThreadLocal resultFactory = new ThreadLocal();

	private static final ThreadLocal environment = new ThreadLocal() {
		protected Object initialValue() {
			return new HashMap();
		}
	};

	private PerThread() {
	}

	public static void setResultFactory(ResultFactory factory) {
		resultFactory.set(factory);
	}

	public static ResultFactory getResultFactory() {
		return (ResultFactory) resultFactory.get();
	}

	/**
	 * @return the environment Map of this thread, never null.
	 */
	public static Map getEnvironment() {
		return (Map) environment.get();
	}

	public static void clearEnvironment() {
		getEnvironment().clear();
	}
}
