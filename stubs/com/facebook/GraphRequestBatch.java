// Stand-in for the Facebook SDK's Graph request batch: runs requests on a thread, calls back on the main one.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests = new ArrayList<GraphRequest>();
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public void add(GraphRequest request) { requests.add(request); }

    public void addCallback(Callback callback) { callbacks.add(callback); }

    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GraphResponse> responses = new ArrayList<GraphResponse>();
                // Each request is its own GET here, run one after another; the real SDK sends a
                // batch as one HTTP call.
                for (GraphRequest request : requests) {
                    responses.add(request.execute());
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (GraphResponse response : responses) {
                            if (response.getRequest().callback != null) {
                                response.getRequest().callback.onCompleted(response);
                            }
                        }
                        for (Callback callback : callbacks) {
                            callback.onBatchCompleted(GraphRequestBatch.this);
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
