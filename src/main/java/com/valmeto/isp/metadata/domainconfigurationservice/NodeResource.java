package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.isp.metadata.common.ISPObject;

/**
 * A resource of a node: its type, name and whether it is available.
 */
public interface NodeResource extends ISPObject {

    String getType();

    void setType(String type);

    String getName();

    void setName(String name);

    boolean isAvailable();

    void setAvailable(boolean available);
}
