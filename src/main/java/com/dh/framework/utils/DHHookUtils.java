package com.dh.framework.utils;

import com.dh.framework.exception.DHException;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class DHHookUtils {

    /**
     * 加载类并调用其静态 getInstance()
     */
    public static Object getClassSingleton(String className) {
        try {
            Method method = Class.forName(className).getMethod("getInstance");
            return method.invoke(null);
        } catch (Exception e) {
            new DHException(e).log();
            return null;
        }
    }
}
