package com.valmeto.isp.corecommon.broadcast.handler;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

/**
 * Handles the change events of one action for a ChangeEventHandler.
 */
public interface DelegateChangeEventHandler {

    /**
     * The action, as the event's getAction() gives it, that this delegate handles.
     */
    String getActionKey();

    void handleEvent(ChangeEvent event);
}
