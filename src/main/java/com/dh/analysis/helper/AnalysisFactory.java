package com.dh.analysis.helper;

import com.dh.analysis.AnalysisAdapter;
import com.dh.framework.utils.DHHookUtils;

public class AnalysisFactory {

	// 通过反射获取渠道单例 com.dh.analysis.channel.<channel>.DHAnalysis2<channel>
	public static AnalysisAdapter findChannel(String channelType) {
		String className = "com.dh.analysis.channel." + channelType + ".DHAnalysis2" + channelType;
		Object dhChannel = DHHookUtils.getClassSingleton(className);
		return dhChannel instanceof AnalysisAdapter ? (AnalysisAdapter) dhChannel : null;
	}
}
