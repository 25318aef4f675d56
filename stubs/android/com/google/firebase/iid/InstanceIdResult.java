// Stand-in for the Firebase SDK class of this name, compiled with the app because the identity
// service cannot run here. It holds only the members the app calls.
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
