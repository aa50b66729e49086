package com.elviza.android.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work of the SDK (tracking) one task at a time, in order.
 */
final class WorkQueueManager {

    private static final WorkQueueManager instance = new WorkQueueManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private WorkQueueManager() {
    }

    static WorkQueueManager getInstance() {
        return instance;
    }

    void execute(Runnable work) {
        executor.execute(work);
    }
}
