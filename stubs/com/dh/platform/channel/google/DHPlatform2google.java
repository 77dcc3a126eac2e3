/*
 * Stand-in for the Google sign-in SDK's login channel (not to be had here): signs this device's
 * Google user in at the DH server stand-in, as SigninChannel says.
 */
package com.dh.platform.channel.google;

import com.dh.stub.SigninChannel;

public class DHPlatform2google extends SigninChannel {

    private static final DHPlatform2google instance = new DHPlatform2google();

    private DHPlatform2google() {
        super("google");
    }

    public static DHPlatform2google getInstance() {
        return instance;
    }
}
