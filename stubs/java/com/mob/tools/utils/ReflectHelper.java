package com.mob.tools.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Stand-in for a MobTech MobTools/MobCommons internal, which no registry serves. Calls methods by name through reflection. */
public class ReflectHelper {

    public static Class<?> importClass(String name) throws Throwable {
        return Class.forName(name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeStaticMethod(Class<?> clazz, String name, Object... args) throws Throwable {
        return (T) find(clazz, name, args, true).invoke(null, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object target, String name, Object... args) throws Throwable {
        return (T) find(target.getClass(), name, args, false).invoke(target, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object target, String name, Object[] args, Class<?>[] types) throws Throwable {
        Method method = target.getClass().getMethod(name, types);
        return (T) method.invoke(target, args);
    }

    /** The first public method with that name whose parameters take the arguments. */
    private static Method find(Class<?> clazz, String name, Object[] args, boolean isStatic) throws NoSuchMethodException {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) == isStatic
                    && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
