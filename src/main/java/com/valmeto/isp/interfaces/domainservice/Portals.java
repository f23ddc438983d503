package com.valmeto.isp.interfaces.domainservice;

import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.NodeRef;

import java.util.List;

/**
 * The gateway nodes of a domain.
 */
public interface Portals extends ISPObject {

    String getDomainName();

    void setDomainName(String domainName);

    /**
     * @return the object's own live list of node references, never null
     */
    List<NodeRef> getNodeRef();
}
