/*
 * An error handler registered under ErrorHandler.HandlerKey.INSTANCE. On API 26 and 27 it forwards
 * each error to the thread's uncaught-exception pre-handler, which it reaches by reflecting on
 * Thread.getUncaughtExceptionPreHandler. On every other API level handleError does nothing. The
 * first call on those versions looks up the method and caches the outcome in _preHandler, where
 * null means the method was absent or not public static.
 */
package app.crash;

import android.os.Build;

import coroutine.ErrorHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import coroutinecontext.BaseContextElement;
import coroutinecontext.ExecutionContext;

public final class ThreadPreHandlerExceptionHandler extends BaseContextElement implements ErrorHandler {
    public ThreadPreHandlerExceptionHandler() {
        super(ErrorHandler.HandlerKey.INSTANCE);
    }

    // Holds this until the reflective lookup has run, then the found method or null
    private volatile Object _preHandler = this;

    @Override
    public void handleError(ExecutionContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Method method;
            Object preHandler = this._preHandler;
            // A separate marker is needed because null already stands for a lookup that found
            // nothing, so that lookup is not retried.
            if (preHandler != this) {
                method = (Method) preHandler;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method can be invoked without a receiver
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable e) {
                    method = null;
                }

                this._preHandler = method;
            }

            Thread.UncaughtExceptionHandler handler;
            Object result = null;
            if (method != null) {
                // The method is static, so invoke takes no receiver, and an IllegalAccessException
                // or InvocationTargetException from invoke propagates out of handleError.
                result = method.invoke(null);
            }

            // A null or non-handler result leaves handler null, so nothing is forwarded.
            handler = result instanceof Thread.UncaughtExceptionHandler
                    ? (Thread.UncaughtExceptionHandler) result
                    : null;

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
