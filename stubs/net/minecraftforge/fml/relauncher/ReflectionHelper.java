/*
 * Stand-in for Forge's reflection helper: a reflective look-up of a declared method.
 */
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Method;

public class ReflectionHelper {

    public static Method findMethod(Class<?> clazz, String methodName, String methodObfName, Class<?>... parameterTypes) {
        try {
            // methodObfName is ignored, unlike Forge.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

}
