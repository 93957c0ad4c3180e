// Stand-in for the Facebook SDK's Graph request: an HTTP GET to the URL in system property facebook.graph.url.
package com.facebook;

import android.os.Bundle;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    final Callback callback;
    private Object tag;

    /**
     * The method argument is ignored here and every request is a GET, unlike the real SDK, which
     * sends the given method.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void setTag(Object tag) { this.tag = tag; }

    public Object getTag() { return tag; }

    GraphResponse execute() {
        try {
            // Requests go to the host in this property, not to the real Graph host.
            String url = System.getProperty("facebook.graph.url", "http://localhost:8089") + graphPath + "?";
            for (String key : parameters.keySet()) {
                url += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8") + "&";
            }
            if (accessToken != null) {
                url += "access_token=" + URLEncoder.encode(accessToken.getToken(), "UTF-8");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.replaceAll("&$", "")).openConnection();
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            conn.disconnect();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            JSONObject e = json.optJSONObject("error");
            return e == null ? new GraphResponse(this, json, null) : new GraphResponse(this, null,
                    new FacebookRequestError(e.optString("type", null)));
        } catch (Exception e) {
            return new GraphResponse(this, null, new FacebookRequestError(e.getClass().getSimpleName()));
        }
    }
}
