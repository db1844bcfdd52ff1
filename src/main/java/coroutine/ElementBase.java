package coroutine;

/**
 * Base class of context elements.
 */
public abstract class ElementBase {}
