/*
 * Holds the Android package names of a set of third-party apps as public static strings, so other
 * code can name each app by a field instead of repeating a literal. The fields are not final, so
 * any caller can reassign them at run time.
 */
package com.selvarel.bitslice;

public class AppPackages {
    public static String facebookPackage = "com.facebook.katana";
    public static String twitterPackage = "com.twitter.android";
    public static String tumblrPackage = "com.tumblr";
    public static String whatsappPackage = "com.whatsapp";
    public static String instagramPackage = "com.instagram.android";
    public static String qzonePackage = "com.qzone";
    public static String wechatPackage = "com.tencent.mm";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String youtubePackage = "com.google.android.youtube";
    public static String linePackage = "jp.naver.line.android";
    public static String playStorePackage = "com.android.vending";
    public static String weiboPackage = "com.sina.weibo";
}
