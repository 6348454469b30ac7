package com.selvarel.bitslice;

/**
 * Posted on the event bus when the purchase status changes; the detector re-reads its switch.
 */
public class PurchaseStatusEvent {
}
