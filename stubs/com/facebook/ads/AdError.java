// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (SDK 4.x), which no registry
// serves.
package com.facebook.ads;

/**
 * Why an ad load failed: a code and a message.
 */
public class AdError {

    /** The answer to every load in this stand-in: there is no ad to show. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
