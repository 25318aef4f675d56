// Stand-in for the Facebook Audience Network SDK type of this name, compiled with the app because the
// ad service cannot run here. It holds only the members the app calls.
// Loads here never fail, so no error is ever delivered.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
