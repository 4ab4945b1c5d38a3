/*
 * Builder chains tasks: each addTask points the previous task's nextTask at the new one, and start
 * calls exec with no arguments on the first.
 */
package com.lorveno.work.app.guessidiom;

import java.util.ArrayList;
import java.util.List;

/**
 * 一串依次执行的任务: 每个任务做完后调 nextTask.exec(...) 把结果交给下一个, 不调则整串到此为止
 */
abstract class LinkedTask {

    LinkedTask nextTask;

    abstract void exec(Object... obj);

    static Builder builder() {
        return new Builder();
    }

    static class Builder {
        private final List<LinkedTask> tasks = new ArrayList<>();

        Builder addTask(LinkedTask task) {
            if (!tasks.isEmpty()) {
                tasks.get(tasks.size() - 1).nextTask = task;
            }
            tasks.add(task);
            return this;
        }

        void start() {
            if (!tasks.isEmpty()) {
                // An empty builder starts nothing, and the last task's nextTask stays null.
                tasks.get(0).exec();
            }
        }
    }
}
