/*
 * Stand-in for the ad SDK's analytics reporter (com.vungle.baseutil.PolicyAnalysis), which is not
 * rebuilt. Events and user properties are dropped.
 */
package com.vungle.baseutil;

import android.os.Bundle;

/**
 * Analytics sink used by the strategy fetch; the stand-in sends nothing.
 */
public class PolicyAnalysis {
    private static final PolicyAnalysis INSTANCE = new PolicyAnalysis();

    public static PolicyAnalysis getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
    }

    public void logEvent(String event, Bundle params) {
    }

    public void sendUserProperty(String name, String value) {
    }
}
