/*
 * Callbacks for playback state changes and frame selection or change on an EffectLayer.
 */
package com.selvarel.bitslice;

public interface PlaybackListener {
	void onStart();
	void onPause();
	void onStop();
	void onFinish();
	void onFrameSelected( EffectLayer layer );
	void onFrameChanged( EffectLayer layer );
}
