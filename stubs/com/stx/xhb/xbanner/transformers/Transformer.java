/*
 * Stand-in for com.stx.xhb.xbanner.transformers.Transformer of the XBanner library
 * (com.github.xiaohaibin:XBanner), which no registry the build uses serves. Only the value the
 * app uses is given.
 */
package com.stx.xhb.xbanner.transformers;

/**
 * Page transition styles of XBanner.
 */
public enum Transformer {
    /** Plain slide: pages move side by side, unchanged. */
    Default
}
