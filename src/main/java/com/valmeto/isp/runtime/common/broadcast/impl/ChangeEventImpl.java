/*
 * A mutable bean for a change event: the time of the change, the action, the node, the changed
 * object with its name and type, and a service URI. ChangeEventKey builds its equality from the
 * action and the object type, so listeners registered for an action and type receive events
 * carrying those same two strings.
 */
package com.valmeto.isp.runtime.common.broadcast.impl;

import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

/**
 * Bean implementation of {@link ChangeEvent}.
 */
public class ChangeEventImpl implements ChangeEvent {

    /**
     * Milliseconds since the epoch; 0 until set.
     */
    private long changeTime;
    /**
     * Holds the name of a ChangeEventAction constant, such as "UPDATE"; DelegateChangeEventHandler
     * matches on it through getActionKey.
     */
    private String action;
    private String nodeName;
    /**
     * May be null; IMFObjectTranslator passes a null object through as null.
     */
    private ISPObject obj;
    private String objName;
    /**
     * Holds the name of a ChangeEventObjectType constant, and with the action it forms the
     * ChangeEventKey.
     */
    private String objType;
    private String serviceURI;

    public ChangeEventImpl() {
    }

    public long getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public ISPObject getObj() {
        return obj;
    }

    public void setObj(ISPObject obj) {
        this.obj = obj;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getServiceURI() {
        return serviceURI;
    }

    public void setServiceURI(String serviceURI) {
        this.serviceURI = serviceURI;
    }
}
