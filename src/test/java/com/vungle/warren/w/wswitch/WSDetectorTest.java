package com.vungle.warren.w.wswitch;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Wi-Fi detector's risk verdict from the states a pass reports.
 */
@RunWith(RobolectricTestRunner.class)
public class WSDetectorTest {

    @Test
    public void aWeakSignalAloneIsNotReportedAsRisky() {
        WSDetector detector = WSDetector.getInstance();
        detector.onWifiStateChanged(3); // WifiStateNotifier.STATE_WEAK
        assertFalse(detector.hasFlag(WSDetector.FLAG_RISKY));
    }
}
