/*
 * Hint dialog whose two buttons are relayed to a WifiSwitchListener: the right button calls
 * onPrimaryClick and the left one onSecondaryClick, and clicks are dropped while no listener is
 * set.
 */
package com.selvarel.bitslice;

import android.content.Context;

public class WifiSwitchFloatView extends HintDialog {

    private WifiSwitchListener switchListener;

    public WifiSwitchFloatView(Context context) {
        super(context);
        host = new ContextHolder(context);

        // This passes a HintListener, so it reaches the inherited overload; the WifiSwitchListener
        // overload below only stores the callback this relay reads on each click.
        setListener(new HintListener() {
            @Override
            public void onLeftClick() {
                if (switchListener != null) {
                    switchListener.onSecondaryClick();
                }
            }

            @Override
            public void onRightClick() {
                if (switchListener != null) {
                    switchListener.onPrimaryClick();
                }
            }
        });
    }

    public void setListener(WifiSwitchListener listener) {
        this.switchListener = listener;
    }

    public interface WifiSwitchListener {
        void onPrimaryClick();
        void onSecondaryClick();
    }
}
