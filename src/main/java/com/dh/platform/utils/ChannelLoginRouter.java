package com.dh.platform.utils;

import com.dh.framework.utils.DHHookUtils;
import com.dh.platform.IDHPlatformUnion;

public class ChannelLoginRouter {

    // 通过反射获取渠道单例 com.dh.platform.channel.<channel>.DHPlatform2<channel>
    public static IDHPlatformUnion getPlatform(String channelType) {
        Object channel = DHHookUtils.getClassSingleton("com.dh.platform.channel." + channelType + ".DHPlatform2" + channelType);
        return channel instanceof IDHPlatformUnion ? (IDHPlatformUnion) channel : null;
    }
}
