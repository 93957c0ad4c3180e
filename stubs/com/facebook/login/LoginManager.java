// Stand-in for the Facebook SDK's login manager: starts the sign-in screen and reads its activity result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_ERROR = "error";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() { return INSTANCE; }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        // Starts whatever activity handles this action, not the SDK's own login screen or app.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                Intent d = data != null ? data : new Intent();
                String token = d.getStringExtra(EXTRA_TOKEN);
                String error = d.getStringExtra(EXTRA_ERROR);
                if (resultCode == Activity.RESULT_CANCELED && error == null) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && token != null && error == null) {
                    AccessToken accessToken = new AccessToken(token);
                    AccessToken.setCurrentAccessToken(accessToken);
                    // The profile comes from the result extras here; the real SDK fetches it from
                    // the Graph API after login.
                    Profile.setCurrentProfile(new Profile(d.getStringExtra(EXTRA_USER_ID), d.getStringExtra(EXTRA_USER_NAME)));
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onError(new FacebookException(error != null ? error : "Login failed"));
                }
                return true;
            }
        });
    }
}
