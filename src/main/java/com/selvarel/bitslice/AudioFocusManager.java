/*
 * Process-wide holder of music-stream audio focus that passes focus events on to registered
 * listeners. init stores the system AudioManager and must run before requestFocus or release,
 * because both use it. requestFocus asks for AUDIOFOCUS_GAIN only when focus is not already
 * granted, stores the result and notifies listeners. The system callback stores only a permanent
 * loss, abandons focus in that case, and then notifies listeners too. Every notification passes
 * the stored focusState, not the raw change value.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 管理焦点
 */
public class AudioFocusManager {
    private AudioManager audioManager;
    /**
     * hasAudioFocus returns true only when this equals AUDIOFOCUS_REQUEST_GRANTED.
     */
    private int focusState = -2;

    private Set<FocusChangeListener> listeners = new HashSet<>();

    private AudioFocusManager() {
    }

    /**
     * The instance is created when SingletonHolder is first loaded, and JVM class initialization
     * makes that happen only once.
     */
    public static AudioFocusManager getInstance() {
        return AudioFocusManager.SingletonHolder.instance;
    }

    public void init(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Sets audioManager to null, so init must be called again before the next requestFocus.
     */
    public void release() {
        focusState = 2;
        if (listeners != null)
            listeners.clear();
        this.audioManager.abandonAudioFocus(focusChangeListener);
        this.audioManager = null;
    }

    public AudioFocusManager addListener(FocusChangeListener listener) {
        this.listeners.add(listener);
        return this;
    }

    public AudioFocusManager removeListener(FocusChangeListener listener) {
        this.listeners.remove(listener);
        return this;
    }

    public boolean hasAudioFocus() {
        return this.focusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public synchronized AudioFocusManager requestFocus() {
        if (this.focusState != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // The result is either AUDIOFOCUS_REQUEST_GRANTED or a failure code, and both are
            // stored and reported.
            this.focusState = this.audioManager.requestAudioFocus(this.focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Listeners are notified even when the request was skipped because focus was already
        // granted.
        this.notifyListeners();
        return this;
    }

    private void notifyListeners() {
        Set<FocusChangeListener> newSet;
        synchronized (this) {
            // Copying the set under the lock lets a listener add or remove listeners during its
            // callback without disturbing the loop.
            newSet = new HashSet<>(this.listeners);
        }

        for (FocusChangeListener listener : newSet) {
            listener.onFocusChange(this.focusState);
        }

    }

    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss changes focusState; for transient losses and regains,
            // listeners get the state that was stored before.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                AudioFocusManager.this.focusState = focusChange;
                AudioFocusManager.this.audioManager.abandonAudioFocus(AudioFocusManager.this.focusChangeListener);
            }

            AudioFocusManager.this.notifyListeners();
        }
    };

    static class SingletonHolder {
        public static AudioFocusManager instance = new AudioFocusManager();

        private SingletonHolder() {
        }
    }
}
