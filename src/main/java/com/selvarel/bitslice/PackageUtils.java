/*
 * Turns a dotted package name into a display id by keeping its last segment and capitalising it.
 */
package com.selvarel.bitslice;

/**
 * Names derived from the application package.
 */
public class PackageUtils {

    /**
     * The last segment of the package name with a capital first letter, e.g. "a.b.fancyselfie"
     * gives "Fancyselfie"; the font list shows it as sample text.
     */
    public static String getPackageId(String packageName) {
        String id = packageName.substring(packageName.lastIndexOf('.') + 1);
        // A name ending in a dot leaves an empty segment, so the whole name is returned unchanged.
        if (id.length() == 0) {
            return packageName;
        }
        return Character.toUpperCase(id.charAt(0)) + id.substring(1);
    }
}
