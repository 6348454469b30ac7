/*
 * Declares only getTarget; the implementer chooses the target.
 */
package com.selvarel.bitslice;

/**
 * Owner of a CallbackRunnable: it names the object the message is handled for when the runnable
 * runs.
 */
interface GmsgHost {
    Object getTarget();
}
