// Stand-in for the Facebook Audience Network SDK, written for this project (the real SDK is not available here).
// Only holds the error message handed to listeners when a load fails.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) { this.message = message; }

    public String getErrorMessage() { return message; }
}
