// Stand-in for the Facebook SDK's callback: a(result) success, a() cancel, a(h) error.
package com.facebook;

public interface f<T> {
    void a(T result);

    void a();

    void a(h error);
}
