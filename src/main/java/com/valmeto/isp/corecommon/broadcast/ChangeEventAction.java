package com.valmeto.isp.corecommon.broadcast;

/**
 * What happened to the object of a change event.
 */
public enum ChangeEventAction {
    CREATE, UPDATE, DELETE
}
