package com.valmeto.isp.corecommon.broadcast;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

/**
 * Receives the change events whose keys it registered for.
 */
public interface ChangeEventListener {

    void listenChangeEvent(ChangeEvent event);
}
