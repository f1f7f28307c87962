/*
 * Saves the suspended state of TransitionTarget.transition, including the ResultSink connection in
 * use, so that the call can resume.
 */
package app.coroutine;

import channel.ResultSink;
import continuation.ContinuationBase;

import kotlin.coroutines.Continuation;

public final class RetryContinuation extends ContinuationBase {
    public Object result;
    public int resultState;
    public ResultSink connection;
    public final TransitionTarget target;

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        // Marks this frame as being resumed before re-entering the suspend function.
        resultState |= Integer.MIN_VALUE;
        // Re-enters transition with a null argument and this frame as its continuation.
        return target.transition(null, this);
    }

    public RetryContinuation(TransitionTarget target, Continuation continuation) {
        super(continuation);
        this.target = target;
    }
}
