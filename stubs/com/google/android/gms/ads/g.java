// Stand-in for the Google Mobile Ads interstitial: records requests, never loads.
package com.google.android.gms.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class g {
    public final List<c_2> requests = new ArrayList<>();

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
        requests.add(request);
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
