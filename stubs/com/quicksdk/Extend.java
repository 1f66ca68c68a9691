package com.quicksdk;

/**
 * Stand-in for the QuickSDK channel SDK, which no registry serves: there is no real channel
 * behind it.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    /** The channel type of this stand-in. */
    private static final int CHANNEL_TYPE = 0;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
