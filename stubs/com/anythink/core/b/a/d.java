/*
 * Stand-in for TopOn's constants (com.anythink.core.b.a.d): d.e holds the network log's
 * actions and result.
 */
package com.anythink.core.b.a;

public final class d {
    public static final class e {
        public static final String c = "impression";
        public static final String d = "click";
        public static final String e = "close";
        public static final String f = "success";
    }
}
