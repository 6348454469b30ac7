/*
 * Stand-in for Play-services' VisibleForTesting annotation
 * (com.google.android.gms.common.util), which is not rebuilt. It has no effect.
 */
package com.google.android.gms.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that is wider than it needs to be for tests.
 */
@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
