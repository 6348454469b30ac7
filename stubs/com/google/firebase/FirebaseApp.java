/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase), which is not rebuilt. initializeApp
 * creates the one default app object; nothing is sent anywhere.
 */
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app of the process.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
