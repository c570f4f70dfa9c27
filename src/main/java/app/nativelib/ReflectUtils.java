/*
 * Finds and invokes static methods by reflection, given a class name, a method name and an
 * argument list. invokeStatic takes the parameter types from the arguments' runtime classes via
 * toClassArray and the values via unwrapArgs. findMethod then walks the class and its
 * superclasses, testing each declared method with parametersMatch. ReflectArg supplies an explicit
 * type next to a value, and WRAPPER_TO_PRIMITIVE lets boxed arguments match primitive parameters.
 */
package app.nativelib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {
    /**
     * Maps each wrapper class and each primitive class to the primitive class, so Integer and int
     * both give the value int.
     */
    public static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE = new HashMap();

    /**
     * Pairs a value with the type to match on, so a null value or a supertype parameter can still
     * be targeted.
     */
    public static class ReflectArg<T> {
        public Class<? extends T> type;
        public T value;
    }

    static {
        WRAPPER_TO_PRIMITIVE.put(Boolean.class, Boolean.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Byte.class, Byte.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Character.class, Character.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Short.class, Short.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Integer.class, Integer.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Float.class, Float.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Long.class, Long.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Double.class, Double.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Boolean.TYPE, Boolean.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Byte.TYPE, Byte.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Character.TYPE, Character.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Short.TYPE, Short.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Integer.TYPE, Integer.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Float.TYPE, Float.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Long.TYPE, Long.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Double.TYPE, Double.TYPE);
    }

    /**
     * Only declared methods along the superclass chain are searched, so interface default methods
     * are missed, while private superclass methods are found and made accessible.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class... argTypes) throws NoSuchMethodException {
        Method method = findMatchingMethod(cls.getDeclaredMethods(), methodName, argTypes);
        if (method == null) {
            if (cls.getSuperclass() != null) {
                return findMethod(cls.getSuperclass(), methodName, argTypes);
            }
            throw new NoSuchMethodException();
        }
        method.setAccessible(true);
        return method;
    }

    public static Method findMatchingMethod(Method[] methods, String methodName, Class<?>[] argTypes) {
        if (methodName != null) {
            for (Method method : methods) {
                // The first match in getDeclaredMethods order wins; that order is unspecified, so
                // when two overloads both match, either may be chosen.
                if (method.getName().equals(methodName) && parametersMatch(method.getParameterTypes(), argTypes)) {
                    return method;
                }
            }
            return null;
        }
        throw new NullPointerException("Method name must not be null.");
    }

    public static void invokeStatic(Class<?> cls, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        findMethod(cls, methodName, toClassArray(args)).invoke(null, unwrapArgs(args));
    }

    public static void invokeStaticByName(String className, String methodName, Object... args) {
        try {
            // Errors from finding the class or method, or from invoking it, are all swallowed, so
            // the caller gets no signal of failure.
            invokeStatic(Class.forName(className), methodName, args);
        } catch (Exception unused) {
        }
    }

    public static boolean parametersMatch(Class<?>[] paramTypes, Class<?>[] argTypes) {
        if (paramTypes == null) {
            return argTypes == null || argTypes.length == 0;
        }
        if (argTypes == null) {
            return paramTypes.length == 0;
        }
        if (paramTypes.length != argTypes.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            // A slot matches if the argument type is assignable to the parameter type or both map
            // to the same primitive. For example, int against Integer fails isAssignableFrom but
            // both map to int. Argument types must be non-null here.
            if (!paramTypes[i].isAssignableFrom(argTypes[i]) && !(WRAPPER_TO_PRIMITIVE.containsKey(paramTypes[i]) && WRAPPER_TO_PRIMITIVE.get(paramTypes[i]).equals(WRAPPER_TO_PRIMITIVE.get(argTypes[i])))) {
                return false;
            }
        }
        return true;
    }

    public static Class<?>[] toClassArray(Object... args) {
        // Null or empty args give null, which parametersMatch accepts only for parameterless
        // methods.
        if (args == null || args.length <= 0) {
            return null;
        }
        Class<?>[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null || !(arg instanceof ReflectArg)) {
                types[i] = arg == null ? null : arg.getClass();
            } else {
                types[i] = ((ReflectArg) arg).type;
            }
        }
        return types;
    }

    public static Object[] unwrapArgs(Object... args) {
        if (args == null || args.length <= 0) {
            return null;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null || !(arg instanceof ReflectArg)) {
                values[i] = arg;
            } else {
                values[i] = ((ReflectArg) arg).value;
            }
        }
        return values;
    }
}
