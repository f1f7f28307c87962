/*
 * Static Marker constants labelled NONE and PENDING, created once when the class loads.
 */
package app.coroutine;

import marker.Marker;

public abstract class SuspendMarkers {
    public static final Marker noneMarker = new Marker("NONE", 8);
    public static final Marker pendingMarker = new Marker("PENDING", 8);
}
