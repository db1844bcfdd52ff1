package coroutine;

/**
 * Marks a context element.
 */
public interface ElementContract {}
