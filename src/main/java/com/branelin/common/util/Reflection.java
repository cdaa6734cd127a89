/*
 * Finds and invokes methods by reflection, searching a class and then its superclasses for
 * declared methods of any visibility. MethodBuilder collects parameter types and values in call
 * order. invoke then looks the method up with findMethod and calls it on the target, or with no
 * receiver after useStaticClass.
 */
package com.branelin.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Reflection {
    /**
     * getDeclaredMethod needs exact parameter types, so int.class and Integer.class do not match
     * each other. Interfaces are not searched, and a null class throws NoSuchMethodException at
     * once.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>... params) throws
            NoSuchMethodException {
        while (cls != null) {
            try {
                return cls.getDeclaredMethod(methodName, params);
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static class MethodBuilder {
        private final Object target;
        private final String methodName;
        private List<Class<?>> paramTypes;
        private List<Object> paramValues;
        private boolean accessible;
        private Class<?> targetClass;
        private boolean isStatic;

        public MethodBuilder(final Object target, final String methodName) {
            this.target = target;
            this.methodName = methodName;
            this.paramTypes = new ArrayList<Class<?>>();
            this.paramValues = new ArrayList<Object>();

            // With a null target and no useStaticClass call, targetClass stays null and invoke
            // fails with NoSuchMethodException.
            this.targetClass = target != null ? target.getClass() : null;
        }

        /**
         * Types and values go into parallel lists, so the order of calls must match the method's
         * parameter order.
         */
        public <T> MethodBuilder withParam(Class<T> clazz, T value) {
            this.paramTypes.add(clazz);
            this.paramValues.add(value);
            return this;
        }

        public MethodBuilder makeAccessible() {
            this.accessible = true;
            return this;
        }

        public MethodBuilder useStaticClass(Class<?> cls) {
            this.isStatic = true;
            this.targetClass = cls;
            return this;
        }

        public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Class<?>[] paramTypes = new Class[this.paramTypes.size()];
            paramTypes = this.paramTypes.toArray(paramTypes);
            Method method = findMethod(this.targetClass, this.methodName, paramTypes);

            // This is needed to call private or otherwise inaccessible methods found anywhere in
            // the class chain.
            if (accessible) {
                method.setAccessible(true);
            }

            Object[] paramValues = this.paramValues.toArray();
            Object target = null;
            if (!this.isStatic) {
                target = this.target;
            }

            return method.invoke(target, paramValues);
        }
    }
}
