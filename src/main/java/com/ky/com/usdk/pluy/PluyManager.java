/*
 * Keeps two static lists of plugin objects and calls a named method on each one by reflection. For
 * each object it picks the first public method whose parameters fit the given arguments. A plugin
 * can be any object; it needs no common type, only a matching public method.
 */
package com.ky.com.usdk.pluy;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls a method by name, through reflection, on every object registered with it: runMethod on
 * the plugin objects, runActivityMethod on the activity objects. An object without a public method
 * of that name taking those arguments is skipped.
 */
public class PluyManager {
    private static final String TAG = "PluyManager";
    private static List<Object> pluyObjects = new ArrayList<>();
    private static List<Object> activityObjects = new ArrayList<>();

    public static void addPluy(Object pluy) {
        pluyObjects.add(pluy);
    }

    public static void addActivityPluy(Object pluy) {
        activityObjects.add(pluy);
    }

    /**
     * Returns the last non-null result of the called methods, or null when none gave one.
     */
    public static Object runMethod(String methodName, Object... args) {
        return run(pluyObjects, methodName, args);
    }

    public static Object runActivityMethod(String methodName, Object... args) {
        return run(activityObjects, methodName, args);
    }

    private static Object run(List<Object> targets, String methodName, Object[] args) {
        Object result = null;
        // Iterating a copy lets a called method register more plugins without a
        // ConcurrentModificationException; the new ones are not called in this round.
        for (Object target : new ArrayList<>(targets)) {
            Method method = findMethod(target.getClass(), methodName, args);
            if (method == null) {
                continue;
            }
            try {
                // Needed for public methods of non-public classes, such as the anonymous objects
                // the channel test registers, which invoke would otherwise refuse.
                method.setAccessible(true);
                Object value = method.invoke(target, args);
                if (value != null) {
                    result = value;
                }
            } catch (Exception e) {
                // A plugin that throws is logged and skipped, so the others still run.
                Log.e(TAG, "run " + methodName + " on " + target.getClass().getName() + " failed", e);
            }
        }
        return result;
    }

    private static Method findMethod(Class<?> clazz, String methodName, Object[] args) {
        // getMethods lists public methods, inherited ones included; the first one that fits wins.
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                fits = accepts(types[i], args[i]);
            }
            if (fits) {
                return method;
            }
        }
        return null;
    }

    /**
     * A null argument fits any object parameter but no primitive one. A primitive parameter needs
     * the exact wrapper: 7, boxed as an Integer, fits int but not long, because no widening is
     * done.
     */
    private static boolean accepts(Class<?> type, Object arg) {
        if (arg == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            return (type == int.class && arg instanceof Integer)
                    || (type == boolean.class && arg instanceof Boolean)
                    || (type == long.class && arg instanceof Long)
                    || (type == double.class && arg instanceof Double)
                    || (type == float.class && arg instanceof Float)
                    || (type == short.class && arg instanceof Short)
                    || (type == byte.class && arg instanceof Byte)
                    || (type == char.class && arg instanceof Character);
        }
        return type.isInstance(arg);
    }
}
