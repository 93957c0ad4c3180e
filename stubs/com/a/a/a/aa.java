// Stand-in for the crash reporting SDK's share event.
package com.a.a.a;

public class aa {
    private String method, contentName;

    public aa a(String method) {
        this.method = method;
        return this;
    }

    public aa b(String contentName) {
        this.contentName = contentName;
        return this;
    }

    @Override
    public String toString() {
        return "Share method=" + method + " contentName=" + contentName;
    }
}
