/*
 * Stand-in for the Play-services ads internal message handler zzv
 * (com.google.android.gms.ads.internal.gmsg), which is not rebuilt.
 */
package com.google.android.gms.ads.internal.gmsg;

import java.util.Map;

/**
 * Handles one message for a target with its parameters (used by CallbackRunnable).
 */
public interface zzv<T> {
    void zza(T target, Map<String, String> params);
}
