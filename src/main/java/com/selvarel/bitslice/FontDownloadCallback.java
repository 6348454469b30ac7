/*
 * Callbacks keyed on a DownloadItem, for binding, adding, updating, selecting, removing and
 * deleting it; some overloads also take a FontHandle, a long result id, or both.
 */
package com.selvarel.bitslice;

public interface FontDownloadCallback {

    void bindItem(DownloadItem item);

    void bindItem(DownloadItem item, long resultId);

    void bindItem(FontHandle handle, DownloadItem item);

    void bindItem(FontHandle handle, DownloadItem item, long resultId);

    void removeItem(DownloadItem item);

    void addItem(DownloadItem item);

    void updateItem(DownloadItem item);

    void selectItem(DownloadItem item);

    void deleteItem(DownloadItem item);

    void deleteItem(FontHandle handle, DownloadItem item);
}
