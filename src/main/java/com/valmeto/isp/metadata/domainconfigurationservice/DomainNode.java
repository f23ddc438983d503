package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.isp.metadata.common.ISPObject;

import java.util.List;

/**
 * A node of a domain, as far as its resources go. Implemented by the library's caller.
 */
public interface DomainNode extends ISPObject {

    /**
     * @return the node's own live list of resources
     */
    List<NodeResource> getResource();

    /**
     * @return the node's own live list of predefined resources
     */
    List<NodeResource> getPredefineResources();
}
