// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics; the real one is not served here
// and needs FirebaseApp and Play services). Logged events stay in memory: loggedEvents() lets a test read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final int KEPT_EVENTS = 100;
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            if (events.size() == KEPT_EVENTS) {
                events.remove(0);
            }
            events.add(Pair.create(name, params == null ? null : new Bundle(params)));
        }
    }

    /** For tests: the last events logged, oldest first. */
    public List<Pair<String, Bundle>> loggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
