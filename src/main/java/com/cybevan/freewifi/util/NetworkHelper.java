/*
 * Tracks whether the device has a connected active network and tells listeners only when that
 * state flips. register and unregister keep the listener list. The first listener records the
 * current state and registers the connectivity receiver, and removing the last one unregisters it.
 * The receiver compares each fresh reading with netType, stores the new value, and calls every
 * listener with the old and new states.
 */
package com.cybevan.freewifi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered listeners when the connectivity state changes: the receiver is registered
 * with the first listener and unregistered with the last.
 */
public class NetworkHelper {

    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_DISCONNECTED = 1;
    public static final int NETWORK_CONNECTED = 2;

    public interface NetworkChangedListener {
        void onNetworkChanged(int previousNetType, int currentType);
    }

    private final Context context;
    private final List<NetworkChangedListener> listeners = new ArrayList<>();
    /**
     * Last state reported to listeners. It is NETWORK_UNKNOWN only until the first register, since
     * readNetType returns just CONNECTED or DISCONNECTED.
     */
    private int netType = NETWORK_UNKNOWN;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int current = readNetType();
            int previous = netType;
            // Broadcasts that leave the connected state unchanged, such as a switch between two
            // connected networks, are dropped.
            if (current == previous) {
                return;
            }
            netType = current;
            // Iterates over a copy so that a listener may unregister itself, or another listener,
            // from inside its callback without a ConcurrentModificationException.
            for (NetworkChangedListener l : new ArrayList<>(listeners)) {
                l.onNetworkChanged(previous, current);
            }
        }
    };

    public NetworkHelper(Context context) {
        // The application context is held so the receiver is registered on, and later unregistered
        // from, the same long-lived context.
        this.context = context.getApplicationContext();
    }

    public void register(NetworkChangedListener listener) {
        // Null and duplicate listeners are ignored, so the list size below counts distinct
        // listeners.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            // The state is read before registering, giving a baseline so that the first broadcast
            // notifies listeners only if the state differs from it.
            netType = readNetType();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregister(NetworkChangedListener listener) {
        // remove returns false for an unknown listener, so the receiver is unregistered only when
        // a known listener leaves and the list becomes empty.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    private int readNetType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager or no active network counts as disconnected.
        return info != null && info.isConnected() ? NETWORK_CONNECTED : NETWORK_DISCONNECTED;
    }
}
