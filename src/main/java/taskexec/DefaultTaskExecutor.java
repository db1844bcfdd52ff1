/*
 * Supplies shared execution resources: a pool of four threads for disk work and a main-thread
 * handler that is created on demand.
 */
package taskexec;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the disk-IO thread pool and the main-thread handler, which ArchTaskExecutor creates
 * lazily under lock.
 */
public final class DefaultTaskExecutor {

    public final Object lock = new Object();

    public final ExecutorService diskIO = Executors.newFixedThreadPool(4);

    /**
     * This field is volatile so that a handler written under lock is seen by threads that read it
     * without taking the lock.
     */
    public volatile Handler mainHandler;

    /**
     * An asynchronous handler is not held back by sync barriers, such as the one layout sets.
     */
    public static Handler createAsync(Looper looper) {
        // Handler.createAsync exists only from API 28, and older versions get an ordinary
        // synchronous handler.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Handler.createAsync(looper) : new Handler(looper);
    }
}
