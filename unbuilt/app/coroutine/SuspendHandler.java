/*
 * Suspendable call that takes a SuspendCallable as work, plus the caller's continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

public interface SuspendHandler {
    Object handle(SuspendCallable work, Continuation continuation);
}
