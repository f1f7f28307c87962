/*
 * Holds the resume state of TaskRunner.execute so that this suspending call can continue after
 * suspending.
 */
package app.coroutine;

import continuation.ContinuationBase;

import kotlin.coroutines.Continuation;

public final class ConnectContinuation extends ContinuationBase {
    public Object result;

    public int resultState;
    public final TaskRunner target;

    @Override
    public final Object invokeSuspend(Object $result) {
        // Keeps the value delivered on resume for execute to read after re-entry.
        result = $result;
        // Marks this frame as being resumed before re-entering the suspend function.
        resultState |= Integer.MIN_VALUE;
        // Re-enters execute with a null first argument and this frame as its continuation.
        return target.execute(null, this);
    }

    public ConnectContinuation(TaskRunner target, Continuation continuation) {
        super(continuation);
        this.target = target;
    }
}
