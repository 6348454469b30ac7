package com.selvarel.bitslice;

/**
 * A font download handed to FontDownloadCallback.
 */
public class DownloadItem {
}
