package com.quaratra.griffin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs CallbackRunnables on a cached pool and fires their callbacks later, on the thread that
 * calls processCompletedTasks.
 */
final class TaskExecutor
{
    private final ExecutorService executor;
    private Map<Future, CallbackRunnable> futures;

    TaskExecutor()
    {
        executor = Executors.newCachedThreadPool();
        // A concurrent map lets entries be removed mid-iteration while submitTask adds others.
        futures = new ConcurrentHashMap<Future, CallbackRunnable>();
    }

    /**
     * Submit the given Runnable for execution, and keeps track of it so that a callback can be made when it
     * completes.
     *
     * @param task Runnable to execute on a thread pool
     * @return Future to allow further inspection of execution
     */
    public final Future submitTask(CallbackRunnable task)
    {
        Future future = executor.submit(task);
        // A fast task may finish before it is recorded here; it is still picked up on a later
        // pass.
        futures.put(future, task);
        return future;
    }

    /**
     * Perform any callbacks for submitted Runnables that have completed
     */
    public final void processCompletedTasks()
    {
        for (Map.Entry<Future, CallbackRunnable> entry : futures.entrySet())
        {
            Future future = entry.getKey();
            // isDone is also true for tasks that threw or were cancelled, so their callbacks run
            // too.
            if (future.isDone())
            {
                entry.getValue().doCallback();
                futures.remove(future);
            }
        }
    }

    public final void shutdownExecutor()
    {
        // Queued tasks still complete; later submits are rejected.
        executor.shutdown();
    }
}
