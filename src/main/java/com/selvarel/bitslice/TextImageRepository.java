/*
 * A process-wide singleton holding a fixed list of LabelFrames built once in the constructor,
 * which callers read by position in insertion order.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The text backgrounds offered by the text editor, from assets text/background/. Position 0 is
 * "no background".
 */
public class TextImageRepository {

    private static final String DIR = "text/background/";

    /**
     * Created lazily on first use and kept for the life of the process.
     */
    private static TextImageRepository instance;

    private final List<LabelFrame> frames = new ArrayList<>();

    public static synchronized TextImageRepository getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so an activity passed in is
            // not held by the singleton.
            instance = new TextImageRepository(context.getApplicationContext());
        }
        return instance;
    }

    private TextImageRepository(Context context) {
        // Unlike the other entries, the first passes null as its second argument and a zero text
        // box.
        frames.add(new LabelFrame(context, null, DIR + "none.png", 0, 0, 0, 0, "#FFFFFFFF"));
        // image, text box (left, top, width, height in image pixels), text colour
        frames.add(frame(context, "bg_1.png", 24, 20, 192, 80, "#FFFFFFFF"));
        frames.add(frame(context, "bg_2.png", 24, 20, 192, 80, "#FF212121"));
        frames.add(frame(context, "bg_3.png", 30, 30, 180, 60, "#FFFFFF00"));
        frames.add(frame(context, "bg_4.png", 20, 40, 120, 110, "#FFFFFFFF"));
        frames.add(frame(context, "bg_5.png", 20, 40, 120, 110, "#FF212121"));
        frames.add(frame(context, "bg_6.png", 40, 40, 120, 120, "#FFFF4081"));
    }

    private static LabelFrame frame(Context context, String name, int left, int top, int width,
                                    int height, String color) {
        // The same asset path is passed for both path arguments.
        return new LabelFrame(context, DIR + name, DIR + name, left, top, width, height, color);
    }

    public int size() {
        return frames.size();
    }

    public LabelFrame getFrame(int position) {
        // Throws IndexOutOfBoundsException outside 0..size()-1; the constructor adds 7 entries.
        return frames.get(position);
    }
}
