/*
 * Gets either the response body text or the exception that ended the request.
 */
package com.selvarel.bitslice;

/**
 * Result of a text request: the response body, or the failure.
 */
public interface ResultCallback2 {
    void onSuccess(String json);

    void onFailure(Exception e);
}
