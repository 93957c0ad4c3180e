// Stand-in for the Facebook SDK's login manager: starts the sign-in screen and reads its activity result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.d_2;
import com.facebook.h;
import java.util.ArrayList;
import java.util.Collection;

public class f {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_ERROR = "error";
    private static final f INSTANCE = new f();

    public static f a() { return INSTANCE; }

    public void b() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void a(d_2 callbackManager, final com.facebook.f<g> callback) {
        ((d_2.a_2) callbackManager).a(REQUEST_CODE, new d_2() {
            @Override
            public boolean a(int requestCode, int resultCode, Intent data) {
                Intent d = data != null ? data : new Intent();
                String token = d.getStringExtra(EXTRA_TOKEN);
                String error = d.getStringExtra(EXTRA_ERROR);
                if (resultCode == Activity.RESULT_CANCELED && error == null) {
                    callback.a();
                } else if (resultCode == Activity.RESULT_OK && token != null && error == null) {
                    AccessToken accessToken = new AccessToken(token);
                    AccessToken.setCurrentAccessToken(accessToken);
                    Profile.setCurrentProfile(new Profile(d.getStringExtra(EXTRA_USER_ID), d.getStringExtra(EXTRA_USER_NAME)));
                    callback.a(new g(accessToken));
                } else {
                    callback.a(new h(error != null ? error : "Login failed"));
                }
                return true;
            }
        });
    }
}
