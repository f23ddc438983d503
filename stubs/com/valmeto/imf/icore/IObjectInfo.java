/*
 * Stand-in for the platform's IMF library: what the runtime knows about one object.
 */
package com.valmeto.imf.icore;

/**
 * The runtime's view of one object, from IMFRuntime.getIObjectInfo.
 */
public interface IObjectInfo {

    /**
     * The object's identity, or null when it has none.
     */
    IIdentity getIdentity();

    /**
     * Gives the object this identity; null removes the identity it has.
     */
    void setIdentity(IIdentity identity);
}
