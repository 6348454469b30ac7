/*
 * Names the strategy request and feedback events and forwards events to the EventLogger set on
 * StrategyManager. Each forwarding method does nothing while no logger is set, so events logged
 * before setEventLogger are dropped.
 */
package com.selvarel.bitslice;

import android.text.TextUtils;

public class StrategyEvents {
    public static final String strategyRequest = "strategy_request";

    public static final String finalFeedback = "final_feedback";

    public static final String finalFeedbackSuccess = "final_feedback_success";

    public static final String finalFeedbackFault = "final_feedback_fault";

    public static final String finalFeedbackFaultAnalysis = "final_feedback_fault_analysis";

    public static final String finalRequest = "final_request";

    public static final String strategyFeedbackFault = "strategy_feedback_fault";

    public static final String strategyFeedbackLocal = "strategy_feedback_local";

    public static void logEvent(String eventName) {
        if (StrategyManager.eventLogger != null) {
            StrategyManager.eventLogger.logEvent(eventName);
        }
    }

    public static void logLocalEvent(String eventName) {
        if (StrategyManager.eventLogger != null) {
            StrategyManager.eventLogger.logEventTwo(eventName);
        }
    }

    public static void logFeedbackEvent(String eventName) {
        if (StrategyManager.eventLogger != null) {
            StrategyManager.eventLogger.logFeedbackEvent(eventName);
        }
    }

    public static void logEventWithValue(String eventName, String eventValue) {
        if (StrategyManager.eventLogger != null) {
            StrategyManager.eventLogger.logEventWithValue(eventName, eventValue);
        }
    }

    /**
     * The code picks the channel. Any code containing a comma goes to logEvent, exactly "16" goes
     * to logEventTwo, and any other non-empty code goes to logFeedbackEvent. Null or empty logs
     * nothing. For example, "3,16" uses logEvent because the comma check runs first.
     */
    public static void logFeedbackByType(String eventNameKey, String code) {
        if (!TextUtils.isEmpty(code)) {
            if (code.contains(",")) {
                logEvent(eventNameKey);
            } else if (code.equals("16")) {
                logLocalEvent(eventNameKey);
            } else {
                logFeedbackEvent(eventNameKey);
            }
        }
    }
}
