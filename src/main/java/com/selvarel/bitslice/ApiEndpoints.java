/*
 * Builds the policy and ads URLs from baseUrl once, when Urls is loaded, so reassigning baseUrl
 * later leaves them unchanged.
 */
package com.selvarel.bitslice;

public class ApiEndpoints {

    public static class Urls {
        public static String baseUrl = "https://api.strategy.example/";

        public static final String policyUrl = Urls.baseUrl + "policy?";

        public static final String adsUrl = Urls.baseUrl + "ads?";
    }

}
