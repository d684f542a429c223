package at.gv.justiz.erv.commons.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Small helpers for reflection.
 */
public final class Reflection {

	private Reflection() {
	}

	/**
	 * @return the class pkg.cls, or null when it cannot be found
	 */
	public static Class getClass(String pkg, String cls) {
		try {
			return Class.forName(pkg + "." + cls);
		} catch( ClassNotFoundException e ) {
			return null;
		}
	}

	/**
	 * @return the public method with that name and exactly those parameter types,
	 * whose return type can be assigned to returnType and whose modifiers include
	 * the given bits; null when there is none
	 */
	public static Method getMethod(Class cls, String name, Class[] parameterTypes, Class returnType, int modifiers) {
		Method m;
		try {
			m = cls.getMethod(name, parameterTypes);
		} catch( NoSuchMethodException e ) {
			return null;
		}
		if( !returnType.isAssignableFrom(m.getReturnType()) || (m.getModifiers() & modifiers) != modifiers ) {
			return null;
		}
		return m;
	}

	/**
	 * Calls method on target (null for a static method).
	 * A failure is thrown as a RuntimeException that carries the cause.
	 */
	public static Object invoke(Method method, Object target, Object[] args) {
		try {
			return method.invoke(target, args);
		} catch( IllegalAccessException e ) {
			throw new RuntimeException(method + " failed", e);
		} catch( InvocationTargetException e ) {
			throw new RuntimeException(method + " failed", e.getCause());
		}
	}
}
