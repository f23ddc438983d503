/*
 * Builds the ten predefined resources of the local machine for the given node name. The logical
 * CPU count and the architecture come from the JVM, and the remaining CPU details come from
 * /proc/cpuinfo. If that file is missing or cannot be read, fallback values are derived from the
 * JVM instead. Each resource is named "prefix:value" and is marked predefined and available.
 */
package com.valmeto.isp.corecommon.core;

import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.impl.NodeResourceImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The default loader of a node's predefined resources: the ten predefined resources of this
 * machine, read from the JVM and, on Linux, from /proc/cpuinfo.
 */
public class NodePredefinedResources implements LoadPredefinedResources {

    /**
     * Only present on Linux; on other systems readCpuInfo returns without reading anything.
     */
    private static final String CPU_INFO_FILE = "/proc/cpuinfo";

    public List<NodeResource> loadPredefinedResources(String nodeName) {
        int logicalCPUs = Runtime.getRuntime().availableProcessors();
        Map<String, String> cpuInfo = new HashMap<String, String>();
        Set<String> sockets = new HashSet<String>();
        // Leaves the map and set empty when the file is absent or reading it fails, so every
        // lookup below falls back.
        readCpuInfo(cpuInfo, sockets);

        String arch = System.getProperty("os.arch");
        String dataModel = System.getProperty("sun.arch.data.model");
        // Prefers the JVM's data model; otherwise, for example, an os.arch of "amd64" gives "64"
        // and "x86" gives "32".
        String busSize = dataModel != null ? dataModel : (arch.contains("64") ? "64" : "32");
        // Is at least 1, so the division below never divides by zero; with no "physical id" lines
        // the count is 1.
        int socketCount = Math.max(sockets.size(), 1);
        // Without a "cpu cores" field, the cores are the logical CPUs per socket, e.g. 8 logical
        // CPUs on 2 sockets gives "4".
        String cores = cpuInfo.containsKey("cpu cores") ? cpuInfo.get("cpu cores") : Integer.toString(logicalCPUs / socketCount);
        String model = cpuInfo.containsKey("model name") ? cpuInfo.get("model name") : arch;
        String siblings = cpuInfo.get("siblings");
        // Hyper-threading is reported when a socket has more siblings than cores, e.g. siblings 16
        // and cores 8 gives true.
        boolean hyperThreading = siblings != null && Integer.parseInt(siblings) > Integer.parseInt(cores);
        String flags = cpuInfo.get("flags");
        // Pads the flags with spaces so that only the whole flag "hypervisor" matches, not a flag
        // that merely contains it.
        boolean virtualMachine = flags != null && (" " + flags + " ").contains(" hypervisor ");

        List<NodeResource> resources = new ArrayList<NodeResource>();
        add(resources, NodeResources.PREDEFINED_CPU_BUS_SIZE + ':' + busSize);
        add(resources, NodeResources.PREDEFINED_LOGICAL_CPUS + ':' + logicalCPUs);
        add(resources, NodeResources.nodeName(nodeName));
        add(resources, NodeResources.operatingSystemType());
        add(resources, NodeResources.PREDEFINED_HOST_NAME + ':' + NodeResources.getHostName());
        add(resources, NodeResources.PREDEFINED_CPU_SOCKETS + ':' + socketCount);
        add(resources, NodeResources.PREDEFINED_CPU_CORES + ':' + cores);
        add(resources, NodeResources.PREDEFINED_CPU_MODEL + ':' + model);
        add(resources, NodeResources.PREDEFINED_HYPERTHREADING + ':' + hyperThreading);
        add(resources, NodeResources.PREDEFINED_VIRTUAL_MACHINE + ':' + virtualMachine);
        return resources;
    }

    /**
     * Keeps the first value of each field of /proc/cpuinfo and collects the physical ids; reads
     * nothing where the file does not exist.
     */
    private static void readCpuInfo(Map<String, String> cpuInfo, Set<String> sockets) {
        File file = new File(CPU_INFO_FILE);
        if (!file.isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if ("physical id".equals(key)) {
                    sockets.add(value);
                }
                // Keeps the first value of each key, so the single-valued fields describe the
                // first processor block.
                if (!cpuInfo.containsKey(key)) {
                    cpuInfo.put(key, value);
                }
            }
        } catch (IOException e) {
            // Drops anything read before the failure, so all values fall back together rather than
            // mixing file and JVM data.
            cpuInfo.clear();
            sockets.clear();
        }
    }

    private static void add(List<NodeResource> resources, String name) {
        NodeResource resource = new NodeResourceImpl();
        resource.setType(NodeResources.RESOURCE_TYPE_PREDEFINED);
        resource.setName(name);
        resource.setAvailable(true);
        resources.add(resource);
    }
}
