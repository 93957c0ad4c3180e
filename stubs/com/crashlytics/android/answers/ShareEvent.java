// Stand-in for the crash reporting SDK's share event.
package com.crashlytics.android.answers;

public class ShareEvent {
    private String method, contentName;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    @Override
    public String toString() {
        return "Share method=" + method + " contentName=" + contentName;
    }
}
