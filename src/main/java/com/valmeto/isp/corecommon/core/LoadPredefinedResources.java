package com.valmeto.isp.corecommon.core;

import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;

import java.util.List;

/**
 * Loads the predefined resources of a node.
 */
public interface LoadPredefinedResources {

    List<NodeResource> loadPredefinedResources(String nodeName);
}
