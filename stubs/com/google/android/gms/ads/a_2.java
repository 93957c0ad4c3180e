// Stand-in for the Google Mobile Ads ad listener; c() is "ad closed".
package com.google.android.gms.ads;

public abstract class a_2 {
    public void c() {
    }
}
