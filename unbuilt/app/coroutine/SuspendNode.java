/*
 * Subtype of SuspendHandler that adds no methods of its own.
 */
package app.coroutine;

public interface SuspendNode extends SuspendHandler {
}
