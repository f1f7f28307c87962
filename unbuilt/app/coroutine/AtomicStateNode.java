/*
 * Adds one volatile state slot to an AtomicNode, changed atomically through a shared updater.
 */
package app.coroutine;

import atomic.AtomicNode;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicStateNode extends AtomicNode {
    private volatile Object _state$volatile;

    /**
     * The updater finds the field by name, so renaming it fails at class load.
     */
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(AtomicStateNode.class, Object.class, "_state$volatile");
}
