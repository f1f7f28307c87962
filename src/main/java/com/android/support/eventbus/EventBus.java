/*
 * Delivers integer-tagged events with an optional payload to listeners registered on EventBus
 * instances, using Android broadcasts as the transport. A static post call packs the event type
 * and payload into an Intent through putData, then sends it either through LocalBroadcastManager
 * (in-process) or as a package-restricted system broadcast (cross-process). Each bus instance
 * registers its own Receiver with the application context when it is created; onReceive unpacks
 * the payload with getData and calls every listener in that bus's map for the event type.
 * Listeners are held per instance, so a listener only hears events on a bus of the matching mode
 * that it was registered with.
 */
package com.android.support.eventbus;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.support.SupportApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventBus {

    /**
     * Event type used whenever no type is given: register or unregister with no types,
     * post(Object), and a received Intent that lacks the event-type extra.
     */
    private static final int DEFAULT_EVENT_TYPE = Integer.MIN_VALUE;

    /**
     * Extra keys shared by putData and getData; the data-type tag tells getData which typed getter
     * to read the data extra with.
     */
    private static final String KEY_DATA_TYPE = "data_type";
    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String KEY_DATA      = "data";

    /**
     * Action set on every posted Intent and matched by every receiver's filter, so each live bus
     * of the matching mode sees every post.
     */
    private static final String ACTION        = "com.android.eventbus.event.ACTION";

    /**
     * Event type to the listeners for it, in registration order; created lazily by register and
     * never pruned, so an emptied list stays in the map.
     */
    private Map<Integer, List<OnEventListener>> mOnEventListenerMap = new ArrayMap<>();

    /**
     * Set once by newEventBus, before registerReceiver is called with it.
     */
    private boolean isCrossProcess;

    /**
     * eventType is the value given to post; data is the payload rebuilt by getData, or null when
     * none was sent or its type was not supported.
     */
    public interface OnEventListener {
        void onEvent(int eventType, Object data);
    }

    private class Receiver extends BroadcastReceiver {
        /**
         * Looks up only this bus's listeners for the exact event type; an unknown type or an empty
         * list delivers nothing.
         */
        private void post(int eventType, Object object) {
            List<OnEventListener> onEventListenerList = mOnEventListenerMap.get(eventType);
            if (onEventListenerList == null || onEventListenerList.isEmpty()) {
                return;
            }
            // A copy, so a listener may register or unregister from its own onEvent.
            for (OnEventListener onEventListener : new ArrayList<>(onEventListenerList)) {
                onEventListener.onEvent(eventType, object);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; a missing event-type extra falls back to
            // DEFAULT_EVENT_TYPE, so such an Intent reaches listeners registered with no types.
            if (ACTION.equals(intent.getAction())) {
                Object object = getData(intent);
                int eventType = intent.getIntExtra(KEY_EVENT_TYPE, DEFAULT_EVENT_TYPE);
                post(eventType, object);
            }
        }
    }

    /**
     * A null context leaves the bus without a receiver, so its listeners never fire. Receivers
     * registered here and through LocalBroadcastManager are dispatched on the main thread, so
     * onEvent runs there.
     */
    private void registerReceiver(Context context, boolean isCrossProcess) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION);
        Receiver receiver = new Receiver();
        // Cross-process buses listen for system broadcasts; API 33 and later need an explicit
        // export flag, and older releases are limited by a permission instead.
        if (isCrossProcess) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Only senders holding this app's signature permission (see the manifest) reach it.
                context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } else {
            // Local buses hear only what LocalBroadcastManager sends, so a cross-process post
            // never reaches them, and a local post never reaches a cross-process bus.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    /**
     * Example: register(l, 1, 2) gives the map {1: [l], 2: [l]}, and post(2, "x") then calls
     * l.onEvent(2, "x"). With no types, l is filed under DEFAULT_EVENT_TYPE.
     */
    public void register(OnEventListener onEventListener, int... eventTypes) {
        if (eventTypes == null || eventTypes.length == 0) {
            eventTypes = new int[]{DEFAULT_EVENT_TYPE};
        }
        for (int eventType : eventTypes) {
            List<OnEventListener> onEventListenerList = mOnEventListenerMap.get(eventType);
            if (onEventListenerList == null) {
                onEventListenerList = new ArrayList<>();
                mOnEventListenerMap.put(eventType, onEventListenerList);
            }
            // No duplicate check: registering the same listener twice for a type adds it twice,
            // and it is then called twice per event.
            onEventListenerList.add(onEventListener);
        }
    }

    /**
     * Must be given the same types used in register; with no types only the DEFAULT_EVENT_TYPE
     * list is touched.
     */
    public void unregister(OnEventListener onEventListener, int... eventTypes) {
        if (eventTypes == null || eventTypes.length == 0) {
            eventTypes = new int[]{DEFAULT_EVENT_TYPE};
        }
        for (int eventType : eventTypes) {
            List<OnEventListener> onEventListeners = mOnEventListenerMap.get(eventType);
            if (onEventListeners != null) {
                // List.remove drops only the first occurrence, so a listener added twice needs two
                // unregister calls.
                onEventListeners.remove(onEventListener);
            }
        }
    }

    /**
     * Lazily created shared buses: SBUS for local delivery and MBUS for cross-process delivery.
     */
    private static volatile EventBus SBUS;
    private static volatile EventBus MBUS;

    public static EventBus getDefault() {
        return getDefault(false);
    }

    /**
     * Double-checked locking on the volatile fields makes concurrent first calls build at most one
     * bus per mode.
     */
    public static EventBus getDefault(boolean isCrossProcess) {
        if (isCrossProcess) {
            if (MBUS == null) {
                synchronized (EventBus.class) {
                    if (MBUS == null) {
                        MBUS = newEventBus(true);
                    }
                }
            }
            return MBUS;
        } else {
            if (SBUS == null) {
                synchronized (EventBus.class) {
                    if (SBUS == null) {
                        SBUS = newEventBus();
                    }
                }
            }
            return SBUS;
        }
    }

    public static EventBus newEventBus() {
        return newEventBus(false);
    }

    /**
     * The receiver is registered only if the application is already available here; a bus created
     * before that never receives events.
     */
    public static EventBus newEventBus(boolean isCrossProcess) {
        EventBus eventBus = new EventBus();
        eventBus.isCrossProcess = isCrossProcess;
        Application application = SupportApplication.getApplication();
        if (application != null) {
            eventBus.registerReceiver(application, eventBus.isCrossProcess);
        }
        return eventBus;
    }

    /**
     * The post overloads with fewer arguments default to local delivery, a null payload or
     * DEFAULT_EVENT_TYPE.
     */
    public static void post(int eventType) {
        post(eventType, false, null);
    }

    public static void post(int eventType, boolean isCrossProcess) {
        post(eventType, isCrossProcess, null);
    }

    public static void post(Object object) {
        post(DEFAULT_EVENT_TYPE, object);
    }

    public static void post(int eventType, Object object) {
        post(eventType, false, object);
    }

    /**
     * If no application is available, the Intent is built and silently dropped.
     */
    public static void post(int eventType, boolean isCrossProcess, Object object) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT_TYPE, eventType);
        putData(intent, object);
        Context context = SupportApplication.getApplication();
        if (context != null) {
            if (isCrossProcess) {
                // Restricting the broadcast to this app's package keeps it to receivers of this
                // app, including those in its other processes.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } else {
                // In-process delivery: the manager matches the registered filters and delivers on the main thread
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * A null payload adds no extras, so getData returns null. The instanceof order decides the
     * extra type: Integer, arrays and other types that are also Serializable or Parcelable are
     * tested before the general Serializable branch, so they keep their typed extras.
     */
    private static void putData(Intent intent, Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof String) {
            intent.putExtra(KEY_DATA_TYPE, "String");
            intent.putExtra(KEY_DATA, (String) object);
        } else if (object instanceof Integer) {
            intent.putExtra(KEY_DATA_TYPE, "Int");
            intent.putExtra(KEY_DATA, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            intent.putExtra(KEY_DATA_TYPE, "Boolean");
            intent.putExtra(KEY_DATA, ((Boolean) object).booleanValue());
        } else if (object instanceof Parcelable) {
            intent.putExtra(KEY_DATA_TYPE, "Parcelable");
            intent.putExtra(KEY_DATA, (Parcelable) object);
        } else if (object instanceof Long) {
            intent.putExtra(KEY_DATA_TYPE, "Long");
            intent.putExtra(KEY_DATA, ((Long) object).longValue());
        } else if (object instanceof Float) {
            intent.putExtra(KEY_DATA_TYPE, "Float");
            intent.putExtra(KEY_DATA, ((Float) object).floatValue());
        } else if (object instanceof Double) {
            intent.putExtra(KEY_DATA_TYPE, "Double");
            intent.putExtra(KEY_DATA, ((Double) object).doubleValue());
        } else if (object instanceof Byte) {
            intent.putExtra(KEY_DATA_TYPE, "Byte");
            intent.putExtra(KEY_DATA, ((Byte) object).byteValue());
        } else if (object instanceof String[]) {
            intent.putExtra(KEY_DATA_TYPE, "String[]");
            intent.putExtra(KEY_DATA, (String[]) object);
        } else if (object instanceof byte[]) {
            intent.putExtra(KEY_DATA_TYPE, "byte[]");
            intent.putExtra(KEY_DATA, (byte[]) object);
        } else if (object instanceof Parcelable[]) {
            intent.putExtra(KEY_DATA_TYPE, "Parcelable[]");
            intent.putExtra(KEY_DATA, (Parcelable[]) object);
        } else if (object instanceof int[]) {
            intent.putExtra(KEY_DATA_TYPE, "int[]");
            intent.putExtra(KEY_DATA, (int[]) object);
        } else if (object instanceof long[]) {
            intent.putExtra(KEY_DATA_TYPE, "long[]");
            intent.putExtra(KEY_DATA, (long[]) object);
        } else if (object instanceof double[]) {
            intent.putExtra(KEY_DATA_TYPE, "double[]");
            intent.putExtra(KEY_DATA, (double[]) object);
        } else if (object instanceof float[]) {
            intent.putExtra(KEY_DATA_TYPE, "float[]");
            intent.putExtra(KEY_DATA, (float[]) object);
        } else if (object instanceof boolean[]) {
            intent.putExtra(KEY_DATA_TYPE, "boolean[]");
            intent.putExtra(KEY_DATA, (boolean[]) object);
        } else if (object instanceof Serializable) {
            intent.putExtra(KEY_DATA_TYPE, "Serializable");
            intent.putExtra(KEY_DATA, (Serializable) object);
        } else if (object instanceof ArrayList) {
            ArrayList array = (ArrayList) object;
            if (!array.isEmpty()) {
                if (array.get(0) instanceof Integer) {
                    intent.putExtra(KEY_DATA_TYPE, "ListInt");
                    intent.putIntegerArrayListExtra(KEY_DATA, array);
                } else if (array.get(0) instanceof String) {
                    intent.putExtra(KEY_DATA_TYPE, "ListString");
                    intent.putStringArrayListExtra(KEY_DATA, array);
                } else if (array.get(0) instanceof Parcelable) {
                    intent.putExtra(KEY_DATA_TYPE, "ListParcelable");
                    intent.putParcelableArrayListExtra(KEY_DATA, array);
                }
            }
        }
    }

    /**
     * Reverses putData: the data-type tag picks the matching typed getter, and an Intent with no
     * tag yields null. For example, tag "Int" with data 5 yields an Integer 5.
     */
    private static Object getData(Intent intent) {
        String dataType = intent.getStringExtra(KEY_DATA_TYPE);
        if (dataType == null) {
            return null;
        }
        Object object = null;
        if ("String".equals(dataType)) {
            object = intent.getStringExtra(KEY_DATA);
        } else if ("Int".equals(dataType)) {
            // The -1, false and (byte) -1 defaults in this chain apply only if the data extra is
            // absent despite its tag.
            object = intent.getIntExtra(KEY_DATA, -1);
        } else if ("Boolean".equals(dataType)) {
            object = intent.getBooleanExtra(KEY_DATA, false);
        } else if ("Parcelable".equals(dataType)) {
            object = intent.getParcelableExtra(KEY_DATA);
        } else if ("Long".equals(dataType)) {
            object = intent.getLongExtra(KEY_DATA, -1);
        } else if ("Float".equals(dataType)) {
            object = intent.getFloatExtra(KEY_DATA, -1);
        } else if ("Double".equals(dataType)) {
            object = intent.getDoubleExtra(KEY_DATA, -1);
        } else if ("Byte".equals(dataType)) {
            object = intent.getByteExtra(KEY_DATA, (byte)  -1);
        } else if ("String[]".equals(dataType)) {
            object = intent.getStringArrayExtra(KEY_DATA);
        } else if ("byte[]".equals(dataType)) {
            object = intent.getByteArrayExtra(KEY_DATA);
        } else if ("Parcelable[]".equals(dataType)) {
            object = intent.getParcelableArrayExtra(KEY_DATA);
        } else if ("int[]".equals(dataType)) {
            object = intent.getIntArrayExtra(KEY_DATA);
        } else if ("long[]".equals(dataType)) {
            object = intent.getLongArrayExtra(KEY_DATA);
        } else if ("double[]".equals(dataType)) {
            object = intent.getDoubleArrayExtra(KEY_DATA);
        } else if ("float[]".equals(dataType)) {
            object = intent.getFloatArrayExtra(KEY_DATA);
        } else if ("boolean[]".equals(dataType)) {
            object = intent.getBooleanArrayExtra(KEY_DATA);
        } else if ("Serializable".equals(dataType)) {
            object = intent.getSerializableExtra(KEY_DATA);
        } else if ("ListInt".equals(dataType)) {
            object = intent.getIntegerArrayListExtra(KEY_DATA);
        } else if ("ListString".equals(dataType)) {
            object = intent.getStringArrayListExtra(KEY_DATA);
        } else if ("ListParcelable".equals(dataType)) {
            object = intent.getParcelableArrayListExtra(KEY_DATA);
        }
        return object;
    }
}
