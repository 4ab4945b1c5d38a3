/*
 * Stand-in for the game SDK's background executor (com.cmcm.cmgame is not served): runs each task on
 * a pool thread named after the task.
 */
package com.cmcm.cmgame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public interface TaskCallback extends Runnable {
        String getName();
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    public static void execute(final TaskCallback task) {
        EXECUTOR.execute(() -> {
            Thread.currentThread().setName("gamesdk_" + task.getName());
            task.run();
        });
    }
}
