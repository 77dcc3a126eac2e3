/*
 * Stand-in for the Facebook sign-in SDK's login channel (not to be had here): signs this device's
 * Facebook user in at the DH server stand-in, as SigninChannel says.
 */
package com.dh.platform.channel.facebook;

import com.dh.stub.SigninChannel;

public class DHPlatform2facebook extends SigninChannel {

    private static final DHPlatform2facebook instance = new DHPlatform2facebook();

    private DHPlatform2facebook() {
        super("facebook");
    }

    public static DHPlatform2facebook getInstance() {
        return instance;
    }
}
