// Stand-in for the Facebook SDK's Graph request error: error type and message.
package com.facebook;

public class FacebookRequestError {
    private final String errorType;
    private final String errorMessage;

    FacebookRequestError(String errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public String getErrorType() { return errorType; }
}
