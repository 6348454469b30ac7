/*
 * Receives one raw frame as a ByteBuffer, together with int orientation and mirrored values.
 */
package com.selvarel.bitslice;

import java.nio.ByteBuffer;

public interface RawFrameCallback {
    void onFrame(ByteBuffer frame, int orientation, int mirrored);
}
