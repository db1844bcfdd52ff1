package coroutinecontext;

/**
 * The context a task runs in, made of elements that each stand under a key.
 */
public interface ExecutionContext {}
