/*
 * Static registry and dispatch point for change events. Listeners register a list of keys under
 * one of four priority levels. Outgoing events are built by createChangeEvent and handed to the
 * single registered broadcaster. Incoming events are delivered to every listener whose key list
 * contains a ChangeEventKey made from the event: notifyCoreServices covers the high, medium and
 * low levels, and notifyNodeServices covers the node level. Until registerBroadcaster is called,
 * every broadcast is silently dropped.
 */
package com.valmeto.isp.corecommon.broadcast;

import com.valmeto.isp.corecommon.isputilities.IMFObjectTranslator;
import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;
import com.valmeto.isp.runtime.common.broadcast.impl.ChangeEventImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BroadcastChangeEvent {

    /**
     * Each priority is also an index into listeners; notifyListeners walks the indexes upward, so
     * level 0 listeners see an event before levels 1 and 2.
     */
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_MED = 1;
    public static final int PRIORITY_LOW = 2;
    public static final int PRIORITY_NODE = 3;

    // One listener-to-keys map per priority level
    private static Map[] listeners = { new ConcurrentHashMap(), new ConcurrentHashMap(), new ConcurrentHashMap(),
            new ConcurrentHashMap() };

    /**
     * Replaced by each registerBroadcaster call; while null, both broadcast paths do nothing.
     */
    private static ChangeEventBroadcaster broadcaster = null;

    private BroadcastChangeEvent() {
    }

    public static void registerListener(ChangeEventListener listener, int priority, List keys) {
        assert ((PRIORITY_HIGH <= priority) && (priority <= PRIORITY_NODE));
        // Registering the same listener again at the same level replaces its key list, while a
        // different level adds a second entry. The assert only runs with assertions enabled;
        // otherwise an out-of-range priority throws ArrayIndexOutOfBoundsException. A null key
        // list is rejected by ConcurrentHashMap with NullPointerException.
        listeners[priority].put(listener, keys);
    }

    public static void registerBroadcaster(ChangeEventBroadcaster caster) {
        broadcaster = caster;
    }

    public static ChangeEvent createChangeEvent(String serviceURI, ChangeEventAction action, ChangeEventObjectType type,
            Object obj, String objName) {
        // The event is stamped with its creation time and carries no node name.
        ChangeEvent event = new ChangeEventImpl();
        event.setChangeTime(System.currentTimeMillis());
        event.setAction(action.toString());
        event.setNodeName(null);
        event.setObj(IMFObjectTranslator.translate(obj));
        event.setObjName(objName);
        event.setObjType(type.toString());
        event.setServiceURI(serviceURI);
        return event;
    }

    public static void broadcast(String serviceURI, ChangeEventAction action, ChangeEventObjectType type, Object obj,
            String objName) {
        broadcast(createChangeEvent(serviceURI, action, type, obj, objName));
    }

    /**
     * With no broadcaster registered, the list is not read at all.
     */
    public static void broadcast(List<ChangeEvent> events) {
        if (broadcaster != null) {
            int size = events.size();
            for (int i = 0; i < size; i++) {
                broadcaster.broadcast(events.get(i));
            }
        }
    }

    private static void broadcast(ChangeEvent event) {
        if (broadcaster != null) {
            broadcaster.broadcast(event);
        }
    }

    public static boolean areNodesInterested(ChangeEvent event) {
        boolean result = false;
        ChangeEventKey key = new ChangeEventKey(event);
        ChangeEventListener listener;
        List keys;
        // Stops at the first node-level listener whose keys match; the match depends on
        // ChangeEventKey equality.
        Iterator iter = listeners[PRIORITY_NODE].keySet().iterator();
        while (iter.hasNext()) {
            listener = (ChangeEventListener) iter.next();
            keys = (List) listeners[PRIORITY_NODE].get(listener);
            if (keys.contains(key)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static void notifyNodeServices(ChangeEvent event) {
        notifyListeners(event, PRIORITY_NODE, PRIORITY_NODE);
    }

    public static void notifyCoreServices(ChangeEvent event) {
        notifyListeners(event, PRIORITY_HIGH, PRIORITY_LOW);
    }

    public static void notifyListeners(ChangeEvent event, int priorityFrom, int priorityTo) {
        assert (priorityFrom <= priorityTo);
        ChangeEventKey key = new ChangeEventKey(event);
        ChangeEventListener listener;
        List keys;
        Iterator iter;
        // Both bounds are inclusive: notifyCoreServices passes 0 to 2, which leaves the node level
        // out.
        for (int i = priorityFrom; i <= priorityTo; i++) {
            iter = listeners[i].keySet().iterator();
            while (iter.hasNext()) {
                listener = (ChangeEventListener) iter.next();
                keys = (List) listeners[i].get(listener);
                if (keys.contains(key)) {
                    // Listeners run on the caller's thread, in the map's unspecified order within
                    // a level. An exception thrown by one listener ends delivery to the rest.
                    listener.listenChangeEvent(event);
                }
            }
        }
    }
}
