// Stand-in for the Facebook SDK's access token: the current token, set by the login manager.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) { this.token = token; }

    public static AccessToken getCurrentAccessToken() { return current; }

    /**
     * Held only in memory here; the real SDK also caches the token on disk.
     */
    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    public String getToken() { return token; }
}
