/*
 * Listeners are kept per event type in a map guarded by this object's lock, and registering twice
 * keeps one entry. sendType may be called from any thread, and dispatch always happens on the main
 * thread to a snapshot of that type's listeners. Events carry only their type, and a type with no
 * listeners is dropped, not queued.
 */
package com.dorrivik.pdc.biz;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared in-app event hub: listeners register for an event type and are told on the main
 * looper when one of that type is sent.
 */
public class EventCenter {

    public enum EventType {
        EVT_PaySuccess, EVT_EDITINFO, EVT_RZSUCCESS, EVT_DOORDER, EVT_CARTSUBMIT
    }

    public static class HcbEvent {
        public EventType type;

        public HcbEvent(EventType type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(HcbEvent event);
    }

    private static EventCenter instance;

    private final Map<EventType, List<EventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public synchronized void registEvent(EventListener listener, EventType type) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // A second registration for the same type is ignored, so a listener is told once per
        // event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregistEvent(EventListener listener, EventType type) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendType(EventType type) {
        send(new HcbEvent(type));
    }

    private void send(final HcbEvent event) {
        // Off the main looper the event is reposted and this call returns at once, so delivery is
        // asynchronous there but synchronous when sent from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    send(event);
                }
            });
            return;
        }
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> list = listeners.get(event.type);
            if (list == null) return;
            // Listeners run outside the lock on a copy, so one may register or unregister, even
            // itself, inside onEvent without disturbing this loop.
            copy = new ArrayList<>(list);
        }
        for (EventListener l : copy) {
            l.onEvent(event);
        }
    }
}
