/*
 * Holds compile-time build settings: hosts, a token, the debug flag, the build type, and the SDK
 * version name and code. As static final strings and primitives, these values are inlined into the
 * code that uses them when it is compiled.
 */
package com.selvarel.bitslice;

public final class SdkConstants {

    public static final String apiHost = "https://api.sdkhost.example";
    public static final String statHost = "https://stat.sdkhost.example";
    public static final String secretToken = "YOUR_SECRET_TOKEN";

    public static final String placeholder = "";
    public static final boolean debugMode = false;

    public static final String vungleWarrenPackage = "com.vungle.warren";

    public static final String buildType = "release";
    public static final String sdkVersion = "2.6.5";
    public static final int sdkVersionCode = 70;
}
