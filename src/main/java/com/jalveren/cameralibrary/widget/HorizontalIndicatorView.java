/*
 * Declares only the callback that receives the index of the selected capture mode; the class has
 * no other members.
 */
package com.jalveren.cameralibrary.widget;

/**
 * The camera's row of capture modes. The preview screen names only its listener.
 */
public class HorizontalIndicatorView {

    /**
     * Told which mode was selected: 1 is picture.
     */
    public interface OnIndicatorSelectedListener {
        void onIndicatorSelected(int selectedIndex);
    }
}
