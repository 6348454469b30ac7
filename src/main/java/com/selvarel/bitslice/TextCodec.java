/*
 * Decodes URL-encoded text as UTF-8, passing null through and returning the input unchanged when
 * decoding fails.
 */
package com.selvarel.bitslice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The parts of the stored install UTM source are URL-encoded, as the install referrer gives them.
 */
public class TextCodec {

    /**
     * The decoded text; text that is not valid URL encoding is returned as it is.
     */
    public static String restore(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Plus signs become spaces and %XX escapes are decoded, so "a%20b+c" gives "a b c". A
            // broken escape such as "%G1" throws IllegalArgumentException, and the input is
            // returned unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
