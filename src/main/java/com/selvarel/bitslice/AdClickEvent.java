package com.selvarel.bitslice;

/**
 * Posted on the event bus when the user clicks the Wi-Fi switch ad; the detector stops then.
 */
public class AdClickEvent {
}
