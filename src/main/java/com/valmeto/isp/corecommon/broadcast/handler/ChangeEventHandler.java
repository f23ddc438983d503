/*
 * Receives change events as a callback handler and routes each one to the delegate registered for
 * its action string. Events whose action has no delegate, and reported exceptions, are ignored.
 */
package com.valmeto.isp.corecommon.broadcast.handler;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;
import com.valmeto.pcsf.servicesframework.CallbackHandler;

import java.util.HashMap;
import java.util.Map;

public final class ChangeEventHandler extends CallbackHandler {

    private static final long serialVersionUID = 13171236126812L;
    private final Map<String, DelegateChangeEventHandler> delegateHandlers = new HashMap<String, DelegateChangeEventHandler>();

    public void registerDelegateHandlers(DelegateChangeEventHandler handler) {
        // One delegate per action key: a later delegate with the same key replaces the earlier
        // one. The HashMap is not synchronized.
        delegateHandlers.put(handler.getActionKey(), handler);
    }

    public void notifyEvent(Object eventObj) {
        // A non-ChangeEvent argument throws ClassCastException here.
        ChangeEvent event = (ChangeEvent) eventObj;
        DelegateChangeEventHandler handler = delegateHandlers.get(event.getAction());
        if (handler != null) {
            handler.handleEvent(event);
        }
    }

    public void notifyException(Exception e) {
    }

}
