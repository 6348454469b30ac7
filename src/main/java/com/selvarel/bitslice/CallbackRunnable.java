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

	/**
	 * The target is fetched from the owner at run time, not at construction, so it reflects the
	 * owner's state when executed.
	 */
	@Override
	public final void run() {
		GmsgHost owner2 = this.owner;
		zzv callback = this.callback;
		Map params = this.params;
		callback.zza(owner2.getTarget(), params);
	}
}
