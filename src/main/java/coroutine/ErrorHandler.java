/*
 * Declares the callback that receives a task's uncaught error together with its context, and the
 * single HandlerKey object that such a handler stands under.
 */
package coroutine;

import coroutinecontext.ExecutionContext;

import java.lang.reflect.InvocationTargetException;

/**
 * Handles an error that a task in the given context did not catch.
 */
public interface ErrorHandler {

    void handleError(ExecutionContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;

    /** The key an ErrorHandler stands under in an ExecutionContext. */
    final class HandlerKey {
        public static final HandlerKey INSTANCE = new HandlerKey();

        /**
         * The private constructor leaves INSTANCE as the only HandlerKey object that can exist.
         */
        private HandlerKey() {}
    }
}
