/*
 * Holds one process-wide cached thread pool, shared by the loaders and managers for background
 * work.
 */
package com.project.vegassms.managers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorManager
{
    public static ExecutorManager sInstance = new ExecutorManager();

    public Executor mExecutor = Executors.newCachedThreadPool();
}
