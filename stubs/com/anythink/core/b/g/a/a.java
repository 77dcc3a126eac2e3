/*
 * Stand-in for TopOn's task manager (com.anythink.core.b.g.a.a): posts a Runnable to the main
 * looper (through com.anythink.core.b.a.e).
 */
package com.anythink.core.b.g.a;

public final class a {
    public static com.anythink.core.b.a.e a() {
        return com.anythink.core.b.a.e.a();
    }
}
