package com.valmeto.isp.corecommon.client.utils;

import com.valmeto.isp.interfaces.domainservice.Portals;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the gateway portals of a domain.
 */
public final class PortalUtility {

	private PortalUtility() {
	}

	/**
	 * Two portals are the same when they name the same domain (ignoring case) and hold the same
	 * node addresses in any order: the same host (ignoring case) and HTTP port, the fields that
	 * the domains file keeps.
	 */
	public static boolean isSamePortals(Portals portals1, Portals portals2) {
		String domainName1 = portals1.getDomainName();
		String domainName2 = portals2.getDomainName();
		if (domainName1 == null ? domainName2 != null : !domainName1.equalsIgnoreCase(domainName2)) {
			return false;
		}
		List<NodeRef> unmatched = new ArrayList<NodeRef>(portals2.getNodeRef());
		if (portals1.getNodeRef().size() != unmatched.size()) {
			return false;
		}
		for (NodeRef nodeRef : portals1.getNodeRef()) {
			int index = indexOfAddress(unmatched, nodeRef.getAddress());
			if (index < 0) {
				return false;
			}
			unmatched.remove(index);
		}
		return true;
	}

	private static int indexOfAddress(List<NodeRef> nodeRefs, NodeAddress address) {
		for (int i = 0; i < nodeRefs.size(); i++) {
			NodeAddress other = nodeRefs.get(i).getAddress();
			if (address.getHttpPort() == other.getHttpPort() && address.getHost().equalsIgnoreCase(other.getHost())) {
				return i;
			}
		}
		return -1;
	}
}
