// Stand-in for the Facebook SDK's callback manager implementation: a handler per request code.
package com.facebook.internal;

import android.content.Intent;
import com.facebook.CallbackManager;
import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, CallbackManager> handlers = new HashMap<Integer, CallbackManager>();

    /**
     * Unlike the SDK, whose registerCallback takes a CallbackManagerImpl.Callback, this stub
     * stores a whole CallbackManager per request code.
     */
    public void registerCallback(int requestCode, CallbackManager handler) { handlers.put(requestCode, handler); }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager handler = handlers.get(requestCode);
        return handler != null && handler.onActivityResult(requestCode, resultCode, data);
    }
}
