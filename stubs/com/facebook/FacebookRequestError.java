// Stand-in for the Facebook SDK's Graph request error: its error type.
package com.facebook;

public class FacebookRequestError {
    private final String errorType;

    FacebookRequestError(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorType() { return errorType; }
}
