/*
 * Stand-in for the platform's services framework (in-process): the base of the handlers that a
 * client hands to a service so the service can call it back.
 */
package com.valmeto.pcsf.servicesframework;

import java.io.Serializable;

public abstract class CallbackHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set by a client of the client factory when the handler is passed through it; null while
     * the handler has only been used in-process. Not part of the serialized state.
     */
    private transient volatile Channel channel;

    public abstract void notifyEvent(Object event);

    public abstract void notifyException(Exception e);

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
