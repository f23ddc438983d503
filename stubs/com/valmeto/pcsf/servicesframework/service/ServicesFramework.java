/*
 * Stand-in for the platform's services framework (in-process): replaces the node's service host,
 * which listens on a port and an HTTP (name service) port. Here a started framework is entered
 * in a static registry of this JVM, where the client factories find it by host and port.
 */
package com.valmeto.pcsf.servicesframework.service;

import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicesFramework {

    /** The started frameworks of this JVM; guarded by the class lock. */
    private static final List<ServicesFramework> started = new ArrayList<ServicesFramework>();

    private final String host;
    private final int port;
    private final int httpPort;
    private final String domainName;
    private final String nodeName;
    private final boolean secure;

    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    /**
     * A new token on each start, null while stopped. A client keeps the token it was made under
     * and is alive only while the framework still holds that token, so a restart does not bring
     * back clients of the earlier run.
     */
    private volatile Object run;

    public ServicesFramework(String host, int port, int httpPort, String domainName, String nodeName,
                             boolean secure) {
        if (host == null)
            throw new IllegalArgumentException("host is null");
        this.host = host;
        this.port = port;
        this.httpPort = httpPort;
        this.domainName = domainName;
        this.nodeName = nodeName;
        this.secure = secure;
    }

    /**
     * Hosts the service under the name; a later registration with the same name replaces it.
     */
    public void registerService(String name, Object service) {
        if (name == null || service == null)
            throw new IllegalArgumentException("service name or object is null");
        services.put(name, service);
    }

    /**
     * Makes the framework reachable. Starting an already started framework does nothing.
     * @throws ServicesFrameworkException if another started framework uses one of its ports on
     *         the same host
     */
    public void start() throws ServicesFrameworkException {
        synchronized (ServicesFramework.class) {
            if (run != null)
                return;
            for (ServicesFramework other : started) {
                if (other.host.equalsIgnoreCase(host) && (other.usesPort(port) || other.usesPort(httpPort)))
                    throw new ServicesFrameworkException("Address in use: " + this);
            }
            run = new Object();
            started.add(this);
        }
    }

    public void stop() {
        synchronized (ServicesFramework.class) {
            run = null;
            started.remove(this);
        }
    }

    public boolean isSecure() {
        return secure;
    }

    /**
     * @return The token of the current run, or null when stopped
     */
    public Object getRun() {
        return run;
    }

    /**
     * @throws ServicesFrameworkException if no service is registered under the name
     */
    public Object getRegisteredService(String name) throws ServicesFrameworkException {
        Object service = name == null ? null : services.get(name);
        if (service == null)
            throw new ServicesFrameworkException("Service " + name + " is not registered on " + this);
        return service;
    }

    /**
     * @return The started framework listening on the host (ignoring case) and port, or null
     */
    public static ServicesFramework findAtPort(String host, int port) {
        synchronized (ServicesFramework.class) {
            for (ServicesFramework fw : started) {
                if (host != null && fw.host.equalsIgnoreCase(host) && fw.port == port)
                    return fw;
            }
            return null;
        }
    }

    /**
     * @return The started framework whose name service is at the host (ignoring case) and HTTP
     *         port, of the domain (ignoring case) and node; an empty or null domain or node name
     *         matches any. Null if none.
     */
    public static ServicesFramework findAtHttpPort(String host, int httpPort, String domainName, String nodeName) {
        synchronized (ServicesFramework.class) {
            for (ServicesFramework fw : started) {
                if (host != null && fw.host.equalsIgnoreCase(host) && fw.httpPort == httpPort
                        && (isEmpty(domainName) || domainName.equalsIgnoreCase(fw.domainName))
                        && (isEmpty(nodeName) || nodeName.equals(fw.nodeName)))
                    return fw;
            }
            return null;
        }
    }

    private boolean usesPort(int p) {
        return p == port || p == httpPort;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public String toString() {
        return "node " + nodeName + " of domain " + domainName + " at " + host + ":" + port
                + " (HTTP port " + httpPort + (secure ? ", secure)" : ")");
    }
}
