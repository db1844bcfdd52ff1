/*
 * Abstract ExecutionContext whose final key is set once by the constructor and never replaced.
 */
package coroutinecontext;

/**
 * An element of an ExecutionContext, which is a context of its own and stands under its key.
 */
public abstract class BaseContextElement implements ExecutionContext {
    public final Object key;

    public BaseContextElement(Object key) {
        this.key = key;
    }
}
