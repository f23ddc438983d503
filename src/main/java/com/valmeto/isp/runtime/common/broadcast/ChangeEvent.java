package com.valmeto.isp.runtime.common.broadcast;

import com.valmeto.isp.metadata.common.ISPObject;

/**
 * A change made to a model object, as broadcast to listeners. The action and the object type
 * hold the names of the broadcast enums' constants.
 */
public interface ChangeEvent extends ISPObject {

    /**
     * @return time of the change, in milliseconds since the epoch
     */
    long getChangeTime();

    void setChangeTime(long changeTime);

    String getAction();

    void setAction(String action);

    String getNodeName();

    void setNodeName(String nodeName);

    /**
     * @return the changed object, or null
     */
    ISPObject getObj();

    void setObj(ISPObject obj);

    String getObjName();

    void setObjName(String objName);

    String getObjType();

    void setObjType(String objType);

    String getServiceURI();

    void setServiceURI(String serviceURI);
}
