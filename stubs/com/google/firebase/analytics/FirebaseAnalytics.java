/*
 * Stand-in for Google's Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics):
 * one instance per process that keeps the events logged (name and parameters) and the user id.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();
    public String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
        events.add(name);
        params.add(parameters);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
