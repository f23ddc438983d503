/*
 * Declares the single operation a service broadcaster exposes: registering callback handlers.
 */
package com.valmeto.isp.corecommon.broadcast.interfaces;

import com.valmeto.pcsf.servicesframework.CallbackHandler;

public interface ISPServiceBroadcaster {

    void registerListener(CallbackHandler listener);

}
