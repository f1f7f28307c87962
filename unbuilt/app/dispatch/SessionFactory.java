/*
 * Builds a Pipeline for each connection id, and every Pipeline shares one static BufferPool.
 */
package app.dispatch;

import config.ConfigHolder;
import pipeline.Pipeline;
import pool.BufferPool;

public abstract class SessionFactory {

    public static final BufferPool pool = new BufferPool(12);

    public static Pipeline create(int connectionId, Stage stage) {
        // Each call wraps the connection id in a new ConfigHolder.
        return new Pipeline(new ConfigHolder(connectionId), 15, stage, pool);
    }
}
