/*
 * Stand-in for the Play-services ads internal marker annotation zzadh
 * (com.google.android.gms.internal.ads), which is not rebuilt. It marks classes and has no effect.
 */
package com.google.android.gms.internal.ads;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class marker (ContextHolder, RateLimiter).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface zzadh {
}
