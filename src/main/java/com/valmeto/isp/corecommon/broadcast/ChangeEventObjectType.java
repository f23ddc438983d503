package com.valmeto.isp.corecommon.broadcast;

/**
 * The kind of object that a change event is about.
 */
public enum ChangeEventObjectType {
    DOMAIN, NODE, SERVICE, USER, GROUP, ROLE, CONNECTION
}
