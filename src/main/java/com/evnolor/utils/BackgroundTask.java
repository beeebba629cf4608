package com.evnolor.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a piece of work off the main thread and hands its result back on the main thread.
 */
public abstract class BackgroundTask {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface BackgroundWork {
        ArrayList doInBackground();

        void onResult(Object result);
    }

    /**
     * Works run one at a time, in the order given; onResult gets whatever doInBackground returned.
     */
    public static void execute(final BackgroundWork work) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList result = work.doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        work.onResult(result);
                    }
                });
            }
        });
    }
}
