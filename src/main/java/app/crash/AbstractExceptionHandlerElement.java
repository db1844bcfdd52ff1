/*
 * Abstract base that joins ElementBase with ElementContract and declares no members of its own.
 */
package app.crash;

import coroutine.ElementBase;
import coroutine.ElementContract;

public abstract class AbstractExceptionHandlerElement extends ElementBase implements ElementContract {}
