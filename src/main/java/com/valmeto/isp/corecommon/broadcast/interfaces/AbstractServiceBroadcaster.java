/*
 * Base for broadcasters that deliver change events to callback handlers off the caller's thread.
 * Subclasses call broadcastEvent, which puts the event on a bounded queue. A daemon thread started
 * in the constructor takes the events one at a time, swaps each event's object for a clone and
 * calls notifyEvent on every registered handler. Handlers that turn out to be closed are removed
 * once the event has been offered to all of them. A handler that takes over five seconds produces
 * a warning on standard output.
 */
package com.valmeto.isp.corecommon.broadcast.interfaces;

import com.valmeto.imf.utils.ObjectCloner;
import com.valmeto.isp.common.utilities.DateUtility;
import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.threads.PCSFThread;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;
import com.valmeto.pcsf.servicesframework.CallbackHandler;
import com.valmeto.pcsf.servicesframework.ClosedCallbackHandlerException;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractServiceBroadcaster implements ISPServiceBroadcaster, Runnable {

    /**
     * CopyOnWriteArrayList lets registration and removal run while the sender iterates. Each event
     * goes to a snapshot, so a handler added mid-event only sees later events.
     */
    protected List<CallbackHandler> registeredListeners = new CopyOnWriteArrayList<CallbackHandler>();

    private final BlockingQueue<ChangeEvent> queuedEvents;

    /**
     * Used when BROADCASTER_QUEUE_LENGTH is unset, unparsable or "0": "abc" gives 2000, while
     * "500" gives 500.
     */
    private final int QUEUE_CAPACITY = 2000;

    private final Thread eventSender;

    private static final String BROADCASTER_QUEUE_LENGTH = "BROADCASTER_QUEUE_LENGTH";

    private String customQueueLengthProperty;

    private Logger broadCastLogger = Logger.getLogger(AbstractServiceBroadcaster.class.getSimpleName());

    ObjectCloner cloner = null;

    //default constructor
    public AbstractServiceBroadcaster() {

        // Read once per instance; its presence also switches on the FINE logging in
        // broadcastEvent.
        customQueueLengthProperty = System.getProperty(BROADCASTER_QUEUE_LENGTH);
        int customQueueLength = 0;

        if (!StringUtility.isEmpty(customQueueLengthProperty)) {
            try {
                // Any non-zero value is used as the capacity. A negative one makes the
                // ArrayBlockingQueue constructor throw IllegalArgumentException.
                customQueueLength = Integer.parseInt(customQueueLengthProperty);
            } catch (NumberFormatException e) {

            }
        }

        if (customQueueLength == 0) {
            queuedEvents = new ArrayBlockingQueue<ChangeEvent>(QUEUE_CAPACITY);
        } else {
            queuedEvents = new ArrayBlockingQueue<ChangeEvent>(customQueueLength);
        }

        String broadcasterName = this.getClass().getSimpleName();

        eventSender = new PCSFThread(this, broadcasterName);
        // As a daemon, the sender does not keep the JVM alive, and events still queued at exit are
        // not delivered.
        eventSender.setDaemon(true);

        // Assigned before start so the sender thread, which uses it in run, sees it set.
        cloner = new ObjectCloner();

        eventSender.start();
    }

    /**
     * Adds the handler to the listeners that are notified of queued change events.
     * 
     * @param listener
     */
    public void registerListener(CallbackHandler listener) {
        registeredListeners.add(listener);
    }

    protected void broadcastEvent(final ChangeEvent event) {
        // Blocks until the event is queued, retrying if interrupted.
        while (true) {
            try {
                // Logs only when the property was set at all, even to an invalid value; the fields
                // are joined without separators.
                if (customQueueLengthProperty != null && event != null) {
                    broadCastLogger.log(Level.FINE,
                            event.getObjType() + event.getServiceURI() + event.getNodeName() + event.getAction());
                }
                // put blocks while the queue is full, so slow handlers hold up callers of
                // broadcastEvent. An interrupt is swallowed and the put retried, and the caller's
                // interrupt status is not restored.
                queuedEvents.put(event);
                break;
            } catch (InterruptedException e) {

            }
        }
    }

    public void run() {
        int millisPerSecond = 1000;
        int tolerance = 5;
        while (true) {
            List<CallbackHandler> closedCallbackHandlersForRemoval = new ArrayList<CallbackHandler>();
            try {
                // take waits for the next event; the loop never exits, and an interrupt just
                // restarts the wait.
                ChangeEvent event = queuedEvents.take();
                ISPObject obj = event.getObj();
                if (obj != null) {
                    // The clone is set on the queued event itself, so handlers receive the copy
                    // rather than the object the caller passed in.
                    ISPObject clonedObj = (ISPObject) cloner.clone(obj);
                    event.setObj(clonedObj);
                }
                for (CallbackHandler listener : registeredListeners) {
                    try {
                        long startTime = System.currentTimeMillis();
                        listener.notifyEvent(event);
                        long timeTaken = System.currentTimeMillis() - startTime;
                        // The limit is 5 × 1000 = 5000 ms and applies only to handlers with a
                        // channel: 5001 ms warns, 5000 does not.
                        if (listener.getChannel() != null
                                && timeTaken > (tolerance * millisPerSecond)) {
                            String message = "["
                                    + DateUtility.toMillisString(new Date())
                                    + "]"
                                    + "WARNING: Service Broadcaster : Process listening to the "
                                    + listener.getChannel().getSession().toString()
                                    + " took " + timeTaken
                                    + " milli-seconds to respond. Current Queue size : "
                                    + queuedEvents.size()
                                    + ". Check if the network is slow or if the process is running very slow.";
                            System.out.println(message);
                        }
                    } catch (ClosedCallbackHandlerException ce) {
                        // Closed handlers are only collected here, so the remaining handlers still
                        // get this event before removal.
                        closedCallbackHandlersForRemoval.add(listener);
                    } catch (UndeclaredThrowableException ut) {
                        // Treated like a closed handler and removed after the loop.
                        closedCallbackHandlersForRemoval.add(listener);
                    } catch (RuntimeException re) {
                        // Any other failure of one listener is logged; it stays registered.
                        broadCastLogger.log(Level.WARNING, "Listener failed to handle the event", re);
                    }
                }
                if (!closedCallbackHandlersForRemoval.isEmpty()) {
                    // Removal waits until the loop has finished, and the list is rebuilt fresh for
                    // each event.
                    registeredListeners.removeAll(closedCallbackHandlersForRemoval);
                    closedCallbackHandlersForRemoval.clear();
                }
            } catch (InterruptedException ie) {
                // Don't do anything.
            } catch (RuntimeException re) {
                // The event's object could not be copied: the event is dropped and the sender goes on.
                broadCastLogger.log(Level.WARNING, "Event dropped", re);
            }
        }
    }

}
