/*
 * Supplies request parameters as a name-to-value map, read at send time.
 */
package com.selvarel.bitslice;

import java.util.Map;

/**
 * Supplies the parameters of an HttpRequest when it is sent.
 */
public interface ParamsProvider {
    Map<String, Object> getParams();
}
