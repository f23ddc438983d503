package com.valmeto.isp.corecommon.broadcast;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

/**
 * Sends change events on to the processes that listen for them.
 */
public interface ChangeEventBroadcaster {

    void broadcast(ChangeEvent event);
}
