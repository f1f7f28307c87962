/*
 * Frame for SuspendChain.attach. Its public fields (input, queue, service, owner and handler) keep
 * that call's locals alive while it is suspended.
 */
package app.coroutine;

import continuation.ContinuationBase;
import queue.QueueNode;

import kotlin.coroutines.Continuation;

public final class ListenContinuation extends ContinuationBase {
    public Object result;
    public int resultState;
    public Object input;
    public AtomicStateNode queue;
    public QueueNode service;
    public SuspendChain owner;
    public SuspendCallable handler;
    public final SuspendChain target;

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        // Marks this frame as being resumed before re-entering the suspend function.
        resultState |= Integer.MIN_VALUE;
        // Re-enters attach with null input and this frame. Anything attach needs after resuming
        // must already sit in the fields above.
        return target.attach(null, this);
    }

    public ListenContinuation(SuspendChain target,
                       Continuation continuation) {
        super(continuation);
        this.target = target;
    }
}
