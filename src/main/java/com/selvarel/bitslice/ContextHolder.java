/*
 * Keeps one Context, set by the first init call and preferring the application context.
 */
package com.selvarel.bitslice;

import android.content.Context;

import com.google.android.gms.internal.ads.zzadh;

@zzadh
public final class ContextHolder {
	private Context appContext;

	public final void init(Context ctx) {
		// Later calls are ignored once a context is stored; ctx must be non-null.
		if (this.appContext == null) {
			this.appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}
}
