/*
 * Reports Android by whether android.os.Build can be loaded by name.
 */
package com.dh.log.base.util;

public class DHLogUtils {
	public static boolean isAndroid() {
		try {
			Class.forName("android.os.Build");
			return true;// 如果这个类存在，说明是在android平台上运行
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
