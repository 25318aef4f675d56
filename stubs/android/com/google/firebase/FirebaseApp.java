// Stand-in for the Firebase SDK class of this name, compiled with the app because the identity
// service cannot run here. It holds only the members the app calls.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /**
     * Reads no options from the context, unlike Firebase, which loads the project options from the
     * app's resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
