package com.valmeto.isp.corecommon.core;

import com.valmeto.isp.common.utilities.ListUtility;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.impl.NodeResourceImpl;
import com.valmeto.messages.InfaMessage;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that deals with Node Resources such as CPU resources.  This class also
 * helps provide information about Node resources.
 *
 */
public final class NodeResources {

    // Resource types.
    /** Resource type constant: Connection. */
    public static final String RESOURCE_TYPE_CONNECTION = "Connection";
    /** Resource type constant: Custom. */
    public static final String RESOURCE_TYPE_CUSTOM = "Custom";
    /** Resource type constant: File directory. */
    public static final String RESOURCE_TYPE_FILE_DIRECTORY = "File Directory";
    /** Resource type constant: Predefined. */
    public static final String RESOURCE_TYPE_PREDEFINED = "Predefined";

    /** Predefined resource: CPU bus size. */
    public static final String PREDEFINED_CPU_BUS_SIZE = "CPUBusSize";
    /** Predefined resource: Logical CPUs. */
    public static final String PREDEFINED_LOGICAL_CPUS = "LogicalCPUs";
    /** Predefined resource: Node name. */
    public static final String PREDEFINED_NODE_NAME = "NodeName";
    /** Predefined resource: Operating system type. */
    public static final String PREDEFINED_OPERATING_SYSTEM = "OSType";

    /** Operating System: AIX. */
    public static final String OPERATING_SYSTEM_AIX = "AIX";
    /** Operating System: Linux. */
    public static final String OPERATING_SYSTEM_LINUX = "Linux";
    /** Operating System: HP-UX RISC. */
    public static final String OPERATING_SYSTEM_HPUX_PA_RISC = "HP-UX PA-RISC";
    /** Operating System: HP-UX IPF. */
    public static final String OPERATING_SYSTEM_HPUX_IPF = "HP-UX IPF";
    /** Operating System: Solaris. */
    public static final String OPERATING_SYSTEM_SOLARIS = "Solaris";
    /** Operating System: Windows. */
    public static final String OPERATING_SYSTEM_WINDOWS = "Windows";
    /** Operating System: z/OS. */
    public static final String OPERATING_SYSTEM_ZOS = "z/OS";

    /** Predefined resource: Host name or host IP address. */
    public static final String PREDEFINED_HOST_NAME = "HostName";
    /** Predefined resource: CPU Sockets */
    public static final String PREDEFINED_CPU_SOCKETS  = "CPUSockets";
    /** Predefined resource: CPU cores per socket */
    public static final String PREDEFINED_CPU_CORES  = "CPUCores";
    /** Predefined resource: CPU Model */
    public static final String PREDEFINED_CPU_MODEL  = "CPUModel";
    /** Predefined resource: is Hyperthreading enabled */
    public static final String PREDEFINED_HYPERTHREADING  = "HyperThreading";
    /** Predefined resource: is hostRuntime running in a VM instance*/
    public static final String PREDEFINED_VIRTUAL_MACHINE = "VirtualMachine";

    /**
     * Filled once by listPredefinedResources and kept for the life of the class; callers only ever
     * see copies.
     */
    private static List<NodeResource> predefinedResources = null;

    private static LoadPredefinedResources predefinedResourceLoader = null;


    /**
     * Private constructor so that we cannot create instances of this class.
     */
    private NodeResources() {
        // Prevent the creation of instances of this class.
    }


    /**
     * The instance of the PredefinedResourceLoader used to load
     * predefined resources.  The default implementation is used if
     * none is set.
     *
     * @param loader custom predefined resource loader
     */
    public static void setPredefinedResourcesLoader(LoadPredefinedResources loader) {
        // Only takes effect before the first listPredefinedResources call; once the cache is
        // filled the loader is never consulted again.
        predefinedResourceLoader = loader;
    }


    /**
     * Provides the Node name for predefined resource such as CPU processors
     * available to the Node.
     *
     * @param nodeName node name.
     *
     * @return Node name information in the format
     *      NodeName:Value
     * where the Value is the nodename.
     */
    public static String nodeName(String nodeName) {
        // For example, "node01" gives "NodeName:node01".
        return PREDEFINED_NODE_NAME + ':' + nodeName;
    }


    /**
     * Provides the Operating System for predefined resource such as CPU processors
     * available to the Node.
     *
     * @return Operating System type in the format
     *      OSType:Value
     * NodeResources.java class provides supported value constants for
     * operating systems.
     */
    public static String operatingSystemType() {
        // os.name is matched by lowercase prefix. An unmatched name passes through unchanged, for
        // example "OSType:Mac OS X".
        String osType = System.getProperty("os.name");
        String osTypeLower = osType.toLowerCase();

        if (osTypeLower.startsWith("aix")) {
            osType = OPERATING_SYSTEM_AIX;
        }
        else if (osTypeLower.startsWith("linux")) {
            osType = OPERATING_SYSTEM_LINUX;
        }
        else if (osTypeLower.startsWith("hp-ux")) {
            // HP-UX needs the architecture to tell PA-RISC from IPF. Any other architecture
            // throws.
            String architecture = System.getProperty("os.arch").toLowerCase();

            if (architecture.indexOf("pa_risc") >= 0) {
                osType = OPERATING_SYSTEM_HPUX_PA_RISC;
            }
            else if (architecture.indexOf("ia64") >= 0) {
                osType = OPERATING_SYSTEM_HPUX_IPF;
            }
            else {
                // Throw an exception; the JVM is running on an unsupported architecture
                Object[] args = new String[] {architecture};
                throw new ISPInternalException(CcmMsg.UNSUPPORTED_ARCHITECTURE, args);
            }
        } else if (osTypeLower.startsWith("sunos")) { // SunOS = Solaris
            // Solaris JVMs report os.name as "SunOS".
            osType = OPERATING_SYSTEM_SOLARIS;

        } else if (osTypeLower.startsWith("windows")) {
            osType = OPERATING_SYSTEM_WINDOWS;

        } else if (osTypeLower.startsWith("z/os")) {
            osType = OPERATING_SYSTEM_ZOS;
        }

        return PREDEFINED_OPERATING_SYSTEM + ':' + osType;
    }

    /**
     * Return the lib path environment variable name based on OSType.
     *
     * @return lib path directories environment variable name
     */
    public static String getLibPathEnvVariableName() {
        String libPathVariableName = null;

        String osType = operatingSystemType();
        // Keep only the value after "OSType:".
        osType = osType.split(":")[1]; // Extract OSType

        if (osType.equalsIgnoreCase(NodeResources.OPERATING_SYSTEM_WINDOWS)) {
            libPathVariableName = "PATH";
        }
        else if (osType.equalsIgnoreCase(NodeResources.OPERATING_SYSTEM_AIX)) {
            libPathVariableName = "LIBPATH";
        }
        else if (osType.equalsIgnoreCase(NodeResources.OPERATING_SYSTEM_LINUX)
           || osType.equalsIgnoreCase(NodeResources.OPERATING_SYSTEM_SOLARIS)
           || osType.equalsIgnoreCase(NodeResources.OPERATING_SYSTEM_ZOS)) {
            libPathVariableName = "LD_LIBRARY_PATH";
        }
        else if (osType.equalsIgnoreCase(NodeResources.OPERATING_SYSTEM_HPUX_IPF)
            || osType.equalsIgnoreCase(NodeResources.OPERATING_SYSTEM_HPUX_PA_RISC)) {
            libPathVariableName = "SHLIB_PATH";
        }

        // Null for any operating system not listed above.
        return libPathVariableName;
    }

    /**
     * Lists the predefined resources set on the node.
     *
     * @return copies of the loaded predefined resources
     * @throws ISPInternalException on error loading the predefined resources
     */
    public static List<NodeResource> listPredefinedResources(String nodeName) {
        // Ensure that the predefined resources have been loaded.
        if (predefinedResources == null) {
            if (predefinedResourceLoader == null)
                predefinedResourceLoader = new NodePredefinedResources();

            // The list is cached on first use, so nodeName only affects the first call; later
            // calls get the same resources even with a different name.
            predefinedResources = predefinedResourceLoader.loadPredefinedResources(nodeName);
        }

        // Check if the correct number of predefined resources have
        // been loaded.
        int size = predefinedResources.size();
        // Any count other than exactly ten throws, matching the ten PREDEFINED_ names declared
        // above, so adding or removing a predefined resource means changing this number.
        if (size == 10) {
            // Make a copy of the internal predefined resources
            List<NodeResource> list = new ArrayList<NodeResource>(size);

            for (int i=0; i<size; i++) {
                // Copy type, name and availability into new objects so callers can change the
                // returned list without altering the cached resources.
                NodeResource curNodeRec = new NodeResourceImpl();
                curNodeRec.setType(predefinedResources.get(i).getType());
                curNodeRec.setName(predefinedResources.get(i).getName());
                curNodeRec.setAvailable(predefinedResources.get(i).isAvailable());

                list.add(curNodeRec);
            }

            return list;
        }
        else {
            // Predefined resources are missing. Throw an exception.
            InfaMessage msg = CcmMsg.getInfaMessage(CcmMsg.LOAD_PREDEFINED_RESOURCES_FAILED,
                new Object[] {"" + size + " < " + 10,
                              ListUtility.toString(predefinedResources, false)});

            throw new ISPInternalException(msg.getMessageEnum(), msg.getArgs());
        }
    }

    /**
     * Indicates whether a resource is predefined or not.
     *
     * @param res resource instance to be examined
     *
     * @return <b>true</b> if the resource is predefined; otherwise,
     *      return <b>false</b>
     */
    public static boolean isPredefined(NodeResource res) {
        // Exact, case-sensitive match. A null type throws NullPointerException.
        return res.getType().equals(NodeResources.RESOURCE_TYPE_PREDEFINED);
    }


    public static String predefinedValue(List<NodeResource> list, String label) {
        // Search for the required constant.
        int size = list.size();

        for (int i=0; i<size; i++) {
            NodeResource res = list.get(i);
            // Prefix match: the first predefined resource whose name starts with label wins, so a
            // label that prefixes another label could pick the wrong entry. For example,
            // "LogicalCPUs" on "LogicalCPUs:8" gives "8".
            if (isPredefined(res) && res.getName().startsWith(label))
                return res.getName().substring(label.length() + 1);   // Plus 1 for the ':'
        }

        // Null when no predefined resource matches.
        return null;
    }


    public static List<NodeResource> cloneResources(DomainNode node) {
        // Node resources come first, then predefined ones.
        int size = node.getResource().size() + node.getPredefineResources().size();

        // Assemble all the predefined resources and existing resources together
        List<NodeResource> list = new ArrayList<NodeResource>(size);
        list.addAll(node.getResource());
        list.addAll(node.getPredefineResources());

        // Clone all resources
        for (int i=0; i<size; i++) {
            NodeResource currentResource = list.get(i);
            NodeResource clonedResource = new NodeResourceImpl();

            clonedResource.setType(currentResource.getType());
            clonedResource.setName(currentResource.getName());
            clonedResource.setAvailable(currentResource.isAvailable());

            // Replace in place so the returned list holds only copies and the node's own lists
            // stay untouched.
            list.set(i, clonedResource);
        }

        return list;
    }

    /**
     * Checks if the two resources are the same.
     * @return <b>true</b> if both lists have the same size and every resource of the
     *      first list has a resource with the same name and type in the second list
     */
    public static boolean isSameResources(List<NodeResource> resources1, List<NodeResource> resources2) {
    	// Check that neither resources list is null
    	if (resources1 == null || resources2 == null) {
    		return false;
    	}

    	// Names and types are compared ignoring case. A second-list entry is matched by at most
    	// one first-list entry, so [a, a] and [a, b] differ.
    	int size = resources1.size();

    	// Check that both resources have the same number of elements.
    	if (size != resources2.size()) {
    		return false;
    	}

    	// Initialize an int to store the number of matched elements.
    	int matched = 0;
    	boolean[] used = new boolean[size];

    	// Loop through all resources in the first resource list.
    	for (int i = 0; i < size; i++) {
    		// get the current resource from resources1 to check.
    		NodeResource resource1 = resources1.get(i);

    		// loop through the second resources list
    		for (int j = 0; j < size; j++) {
    			// get the resource to check in resources2.
    			NodeResource resource2 = resources2.get(j);

    			// check if the name and type both match
        		if (!used[j] && resource1.getName().equalsIgnoreCase(resource2.getName())
        		    && resource1.getType().equalsIgnoreCase(resource2.getType())) { 
        			// increment matched and break the loop
        			matched++;
        			used[j] = true;
       		
        			// Each entry of either list counts at most once.
        			break;
        		}
        	}
    	}

    	// check if matched is the same as the size.
    	return matched == size;
    }


    public static String getHostName() {
        String hostName;

        try {
            hostName = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e) {
            // An unresolvable local host yields an empty string rather than an exception.
            hostName = "";
        }

        return hostName;
    }

}
