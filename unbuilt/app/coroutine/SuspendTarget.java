/*
 * Joins SuspendNode, SuspendHandler and SuspendCallable, so implementers provide both handle and
 * invoke.
 */
package app.coroutine;

public interface SuspendTarget extends SuspendNode, SuspendHandler, SuspendCallable {
}
