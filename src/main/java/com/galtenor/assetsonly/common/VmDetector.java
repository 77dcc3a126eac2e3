package com.galtenor.assetsonly.common;

/**
 * 是否运行在乐变 VM(lbvmrt)中: VM 运行时在宿主进程里设置系统属性 lebian.vm.host
 */
public class VmDetector {

    public static boolean isRunningOnVm() {
        return System.getProperty("lebian.vm.host") != null;
    }
}
