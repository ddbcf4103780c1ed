package com.obraren.sceneadsdk.adapters;

import java.lang.reflect.Field;

/**
 * 反射读取对象的字段（含私有字段）
 */
public class ReflectionUtils {

    /**
     * Reads the field declared by the given class from the target object.
     */
    public static Object getFieldValue(Object target, Class<?> declaringClass, String fieldName) throws Exception {
        // Only finds fields declared on declaringClass itself. Inherited ones throw
        // NoSuchFieldException.
        Field field = declaringClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
