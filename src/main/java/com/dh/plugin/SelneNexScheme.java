/*
 * Groups string key constants by plugin kind, with one nested class per kind, each holding a
 * single "dh_"-prefixed name key.
 */
package com.dh.plugin;

public class SelneNexScheme {
    /**
     * Nested classes are static and hold only constants, so code reads them as
     * SelneNexScheme.Platform.CHANNEL_NAME without any instance.
     */
    public static class Platform{

        public static final String CHANNEL_NAME = "dh_channelName";

    }
    public static class GamePad{

        public static final String GamePad_NAME = "dh_gamepadName";

    }
    public static class Push{

        public static final String PUSH_NAME = "dh_pushName";

    }
    public static class Analysis{

        public static final String ANALYSIS_NAME = "dh_analysisName";
    }
    public static class Share{

        public static final String SHARE_NAME  = "dh_shareName";
    }
    public static class Advertise{

        public static final String  ADVERTISE_NAME = "dh_adName";

    }
    public static class Voice{

        public static final String  VOICE_NAME = "dh_voice";

    }

    public static class Faq{

        public static final String  FAQ_NAME = "dh_faqName";

    }
}
