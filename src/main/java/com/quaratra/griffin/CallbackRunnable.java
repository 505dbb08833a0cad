/*
 * A Runnable whose doCallback TaskExecutor invokes after its run has finished.
 */
package com.quaratra.griffin;

interface CallbackRunnable extends Runnable
{
    public void doCallback();
}
