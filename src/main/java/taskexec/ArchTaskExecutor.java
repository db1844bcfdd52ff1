package taskexec;

import android.os.Looper;

import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Singleton extension of {@link TaskExecutor} that posts tasks to the main thread
 * or hands them to the background executor.
 */
public final class ArchTaskExecutor extends TaskExecutor {

    public final DefaultTaskExecutor defaultExecutor;

    public static volatile ArchTaskExecutor instance;

    public final static Executor ioThreadExecutor = new Executor() {

        @Override
        public void execute(Runnable command) {
            // getInstance runs on every call, so this executor works even before the singleton is
            // first requested.
            getInstance().defaultExecutor.diskIO.execute(command);
        }
    };

    public ArchTaskExecutor() {
        defaultExecutor = new DefaultTaskExecutor();
    }

    /**
     * Returns an instance of the task executor.
     *
     * @return The singleton ArchTaskExecutor.
     */
    public static ArchTaskExecutor getInstance() {
        // This is double-checked locking. Because instance is volatile, the unsynchronised read
        // never sees a partly built executor, and only one instance is ever created.
        if (instance != null) {
            return instance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }


    public final void postToMainThread(Runnable runnable) {
        // Lazily create the main-thread handler once
        if (defaultExecutor.mainHandler == null) {
            // The handler is built once under defaultExecutor.lock and rechecked inside it, so
            // concurrent callers cannot create two.
            synchronized (defaultExecutor.lock) {
                if (defaultExecutor.mainHandler == null) {
                    defaultExecutor.mainHandler = DefaultTaskExecutor.createAsync(Looper.getMainLooper());
                }
            }
        }
        // The runnable is always queued for later, even when the caller is already on the main
        // thread.
        defaultExecutor.mainHandler.post(runnable);
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        defaultExecutor.diskIO.execute(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
