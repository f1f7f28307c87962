/*
 * Frame for the static ChannelOpsKt.forwardAll. It keeps the handler, task, sink and flag between
 * suspensions, and it holds no target object.
 */
package app.coroutine;

import channel.ChannelState;
import channel.TaskHandle;
import continuation.ChannelOpsKt;
import continuation.ContinuationBase;

import kotlin.coroutines.Continuation;

public final class ProcessContinuation extends ContinuationBase {
    public Object result;
    public int resultState;
    public SuspendCallable handler;
    public TaskHandle task;
    public ChannelState sink;
    public boolean flag;

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        // Marks this frame as being resumed before re-entering the suspend function.
        resultState |= Integer.MIN_VALUE;
        // Because forwardAll is static, it is re-entered with null, null and false plus this
        // frame.
        return ChannelOpsKt.forwardAll(null, null, false, this);
    }

    /**
     * Only the caller's continuation is stored, since there is no receiver.
     */
    public ProcessContinuation(Continuation continuation) {
        super(continuation);
    }
}
