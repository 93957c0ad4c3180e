// Stand-in for the Facebook SDK's callback manager: routes activity results to registered handlers.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

public interface d_2 {
    boolean a(int requestCode, int resultCode, Intent data);

    class a_2 implements d_2 {
        private final Map<Integer, d_2> handlers = new HashMap<Integer, d_2>();

        public static d_2 a() { return new a_2(); }

        public void a(int requestCode, d_2 handler) { handlers.put(requestCode, handler); }

        @Override
        public boolean a(int requestCode, int resultCode, Intent data) {
            d_2 handler = handlers.get(requestCode);
            return handler != null && handler.a(requestCode, resultCode, data);
        }
    }
}
