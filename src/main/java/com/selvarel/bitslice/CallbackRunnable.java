/*
 * Packages a zzv callback and its parameter map as a Runnable so the call can run later.
 */
package com.selvarel.bitslice;

import com.google.android.gms.ads.internal.gmsg.zzv;

import java.util.Map;

final class CallbackRunnable implements Runnable {
	private final zzv callback;
	private final Map params;
	private final GmsgHost owner;

	CallbackRunnable(GmsgHost owner, zzv callback, Map params) {
		this.owner = owner;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public final void run() {
		// The target is fetched from the owner when run executes, not when the runnable is built.
		this.callback.zza(this.owner.getTarget(), this.params);
	}
}
