package com.galtenor.assetsonly.common;

import dalvik.system.DexClassLoader;

/**
 * 模块类加载器工厂: loadCode 为 false 时不加载模块代码, 只委托给父加载器
 */
public class ClassLoaderFactory {

    private static String ename;

    public static ClassLoader create(String dexPath, String optimizedDir, String libPath,
            ClassLoader parent, boolean loadCode, boolean loadLib) {
        ClassLoader loader = loadCode
                ? new DexClassLoader(dexPath, optimizedDir, loadLib ? libPath : null, parent)
                : new ClassLoader(parent) {
                };
        ename = loader.getClass().getName();
        return loader;
    }

    public static boolean isEnabled() {
        return ename != null;
    }

    public static String getEname() {
        return ename;
    }
}
