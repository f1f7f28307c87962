/*
 * Links OpenVPNStatusService to the app's ConnectionListeners. bindService starts the binding.
 * When a remote binder arrives, the connection seeds VpnStatus with the last profile and traffic
 * history and registers mCallback. The callback passes every state and byte count on to VpnStatus,
 * and tells listeners only about changes of level into connected, not connected or auth failed.
 * unbindService reverses this.
 */
package de.blinkt.openvpn.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.proxy.vpn.listener.ConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenVpnStatusListener {

    /**
     * Copy-on-write, so listeners can be added or removed while callbacks, possibly on another
     * thread, loop over a snapshot.
     */
    private List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null until onServiceConnected. Calls made before then end in the catch blocks.
     */
    private IServiceStatus mServiceStatus;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                mServiceStatus = IServiceStatus.Stub.asInterface(service);
                // only register over a remote binder
                if (service.queryLocalInterface("de.blinkt.openvpn.core.IServiceStatus") == null) {
                    VpnStatus.setConnectedVPNProfile(mServiceStatus.getLastConnectedVPN());
                    VpnStatus.setTrafficHistory(mServiceStatus.getTrafficHistory());

                    mServiceStatus.registerStatusCallback(mCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };

    public void add(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void remove(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void bindService(Context context) {
        context.bindService(new Intent(context, OpenVPNStatusService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context) {
        // The unregister step is skipped when the service never connected. unbindService throws if
        // the connection is not bound, and that is caught.
        if (mServiceStatus != null) {
            try {
                mServiceStatus.unregisterStatusCallback(mCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            context.unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IStatusCallbacks mCallback = new IStatusCallbacks.Stub() {

        // The last level seen. It starts at UNKNOWN_LEVEL so the first CONNECTED report fires
        // onConnected.
        private ConnectionStatus currentStatus = ConnectionStatus.UNKNOWN_LEVEL;

        @Override
        public void updateStateString(String state, String msg, int resid,
                ConnectionStatus level) {
            switch (level) {
                case LEVEL_CONNECTED:
                    if (currentStatus != ConnectionStatus.LEVEL_CONNECTED) {
                        callOnConnected();
                    }
                    break;
                case LEVEL_NOTCONNECTED:
                    if (currentStatus != ConnectionStatus.LEVEL_NOTCONNECTED) {
                        callOnDisconnected();
                    }
                    break;
                case LEVEL_AUTH_FAILED:
                    if (currentStatus != ConnectionStatus.LEVEL_AUTH_FAILED) {
                        callOnFailed();
                    }
                    break;
                default:
                    break;
            }
            // Updated for every level, so CONNECTED, then another level, then CONNECTED again
            // notifies twice, while repeated CONNECTED reports notify once.
            currentStatus = level;
            VpnStatus.updateStateString(state, msg, resid, level);
        }

        @Override
        public void updateByteCount(long inBytes, long outBytes) throws RemoteException {
            VpnStatus.updateByteCount(inBytes, outBytes);

            if (mServiceStatus != null) {
                if (mServiceStatus.getTrafficHistory() != null) {
                    // TrafficHistory.add returns the difference from the previous sample. Each
                    // getTrafficHistory call goes to the service again.
                    TrafficHistory.LastDiff lastDiff = mServiceStatus.getTrafficHistory().add(
                            inBytes, outBytes);
                    for (ConnectionListener listener : listeners) {
                        listener.onTrafficUpdate(inBytes, outBytes, lastDiff.getDiffIn(),
                                lastDiff.getDiffOut());
                    }
                }
            }
        }

        @Override
        public void connectedVPN(String uuid) {
            VpnStatus.setConnectedVPNProfile(uuid);
        }
    };

    public boolean isVPNActive() {
        try {
            // A null mServiceStatus or a RemoteException lands in the catch and yields false.
            return mServiceStatus.isVPNActive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void callOnConnected() {
        for (ConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    private void callOnDisconnected() {
        for (ConnectionListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    /**
     * Public, unlike the other notifiers, so code outside the callback can report a failure to all
     * listeners.
     */
    public void callOnFailed() {
        for (ConnectionListener listener : listeners) {
            listener.onFailed();
        }
    }

}
