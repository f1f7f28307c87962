/*
 * Single-argument suspendable call that receives a value and the caller's continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

public interface SuspendCallable {
    Object invoke(Object value, Continuation continuation);
}
