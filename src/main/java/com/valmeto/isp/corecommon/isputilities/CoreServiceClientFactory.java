package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.componentfw.ComponentException;
import com.valmeto.componentfw.ComponentFramework;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;
import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;
import com.valmeto.pcsf.servicesframework.client.ClientFactory;
import com.valmeto.pcsf.servicesframework.client.InMemoryClientFactory;
import com.valmeto.pcsf.servicesframework.service.ServicesFramework;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.List;

/**
 * <code>CoreServiceClientFactory</code> class.
 * This class exposes get/disconnect behavior for the Core Service clients.
 */
public class CoreServiceClientFactory {

    public static final String CLIENT_FACTORY_COMPONENT_NAME = "ClientFactory";
    public static final String IN_MEMORY_CLIENT_FACTORY_COMPONENT_NAME = "InMemoryClientFactory";
    
    private static ComponentFramework componentFramework = ComponentFramework.getInstance();
    
    protected static ClientFactory clientFactory = null;
    
    protected static InMemoryClientFactory inMemoryclientFactory = null;
    
    private static CoreServiceClientFactory INSTANCE;
    
    private ClientFactory             cf;
    
    private InMemoryClientFactory     icf;
    
    private static boolean isSSLEnabled;

    /**
     * Lazily fills the shared factories and the shared instance under the class lock, so
     * concurrent first calls create at most one of each. Each field is set only while still null,
     * so factories passed to an earlier constructor call keep precedence over the component
     * lookup.
     */
    private static void initializeStaticMembers() {
        synchronized(CoreServiceClientFactory.class) {
            try {
                if (clientFactory == null)
                    clientFactory = (ClientFactory)componentFramework.getComponent(CLIENT_FACTORY_COMPONENT_NAME);
    
                if (inMemoryclientFactory == null)
                    inMemoryclientFactory = (InMemoryClientFactory)componentFramework.getComponent(IN_MEMORY_CLIENT_FACTORY_COMPONENT_NAME);
             
                if (INSTANCE == null)
                    INSTANCE = new CoreServiceClientFactory(clientFactory, inMemoryclientFactory);
                
            } catch (ComponentException e) {
                // The ComponentException is not attached as the cause, so its detail is not
                // carried in this error.
                throw new RuntimeException("Component framework library missing");
            }
        }
    }

    /**
     * Creates a factory using the given client factories; the shared factories
     * and the shared instance are set from it if not yet set.
     * @param cf The client factory
     * @param icf The in-memory client factory
     */
    public CoreServiceClientFactory(ClientFactory cf, InMemoryClientFactory icf) {
        // Instance methods use these per-instance factories. Static methods use the shared
        // clientFactory, which can be a different object if this is not the first instance built.
        this.cf = cf;
        this.icf = icf;
        // The first instance constructed becomes INSTANCE and seeds the shared factories; later
        // constructions leave all three shared fields untouched.
        synchronized(CoreServiceClientFactory.class) {
            if (clientFactory == null)
                clientFactory = cf;

            if (inMemoryclientFactory == null)
                inMemoryclientFactory = icf;
            
            if (INSTANCE == null)
                INSTANCE = this;
        }
    }
    
    /**
     * The mode is not applied here; each later fetch that calls setSecureConnectionOption pushes
     * it onto the factory. Clients fetched before the change keep whatever connection they were
     * made with.
     */
    public static void setSecureMode(boolean domainSSLMode) {
        synchronized(CoreServiceClientFactory.class) {
            isSSLEnabled = domainSSLMode;
        }
    }

    /**
     * Initializes the shared client factories if needed and returns the shared instance.
     * @return The shared instance
     */
    public static CoreServiceClientFactory getInstance() {
        // Runs on every call, but after the first successful run it only takes the lock and finds
        // nothing null.
        initializeStaticMembers();        
        return INSTANCE;
    }
    
    public <T> T getCoreServiceClient(String serviceName, Collection<NodeRef> portals, Class<T> claz)
    throws ISPException {
        // Portals are tried in iteration order, and the first client obtained is returned. Only
        // the last failure is kept, so earlier portals' errors are lost. An empty collection fails
        // with no reason.
        ISPException exception = null;
        for (NodeRef nodeRef : portals) {
            try {
                return getCoreServiceClient(serviceName, nodeRef, claz);
            } catch (ISPException e) {
                exception = e;
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        // The cause already carries the same message key, so the final error wraps it twice, with
        // the inner message repeated as an argument.
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }
    
    /**
     * Obtains the Core Service Client instance
     * @param serviceName Service name
     * @param portal NodeRef information
     * @param claz Client class
     * @return Core Service Client object.
     * @throws ISPException
     */
    public <T> T getCoreServiceClient(String serviceName, NodeRef portal, Class<T> claz) throws ISPException {
        try {
            // Only host and port are set, so the URI has no scheme or path. Host "node1" and port
            // 6005 give "//node1:6005". A port of -1 leaves the port undefined.
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                    null, null);
            // Set on every fetch because the factory is shared and the secure mode can change
            // between calls.
            cf.setSecureConnectionOption(isSSLEnabled);
            // The cast is unchecked and erased at runtime, so a client that does not match claz
            // fails only where the caller assigns it.
            return (T) cf.getService(serviceURI, claz, serviceName);
        }
        catch (URISyntaxException e) {
            // Host and Port do not give rise to URI.
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e) {
            Object[] msgArgs = { serviceName, e.getMessage()};
           throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    /**
     * Obtains the Core Service Client instance
     * @param serviceName Service name
     * @param portal NodeRef information
     * @param claz Client class
     * @param timeOut Timeout value
     * @return Core Service Client object.
     * @throws ISPException
     */
    public <T> T getCoreServiceClient(String serviceName, NodeRef portal, Class<T> claz, int timeOut) throws ISPException {
        try {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                    null, null);
            cf.setSecureConnectionOption(isSSLEnabled);
            return (T) cf.getService(serviceURI, claz, serviceName, timeOut);
        }
        catch (URISyntaxException e) {
            // Host and Port do not give rise to URI.
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e) {
            Object[] msgArgs = { serviceName, e.getMessage()};
           throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    /**
     * Obtains the Core Service Client instance
     * @param serviceName Service name
     * @param portal NodeRef information
     * @param claz Client class
     * @param timeOut Timeout value
     * @param hbResponseTimeout Heartbeat response timeout value
     * @return Core Service Client object.
     * @throws ISPException
     */
    public <T> T getCoreServiceClient(String serviceName, NodeRef portal, Class<T> claz, int timeOut, int hbResponseTimeout) throws ISPException {
        try {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            cf.setSecureConnectionOption(isSSLEnabled);
            return (T) cf.getService(serviceURI, claz, serviceName, timeOut, hbResponseTimeout);
        }
        catch (URISyntaxException e) {
           // Host and Port do not give rise to URI.
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e) {
            Object[] msgArgs = { serviceName, e.getMessage()};
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    public <T> T getCoreServiceClient(String serviceName, Collection<NodeRef> portals, Class<T> claz, String credentialString)
    throws ISPException {
        // Same rules as the loop without a credential: portals are tried in order, only the last
        // failure is kept.
        ISPException exception = null;
        for (NodeRef nodeRef : portals) {
            try {
                return getCoreServiceClient(serviceName, nodeRef, claz, credentialString);
            } catch (ISPException e) {
                exception = e;
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }
    
    /**
     * Obtains the Core Service Client object
     * @param portal The node reference
     * @param claz The service inteface of interest
     * @param credentialString The credential string
     * @return The core service
     * @throws ISPException
     */
    public <T> T getCoreServiceClient(String serviceName, NodeRef portal, Class<T> claz, String credentialString) throws ISPException {
        try
        {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            cf.setSecureConnectionOption(isSSLEnabled);
            // A fixed 30 is passed in the position that takes connectTimeout in the overload
            // below, which lets the caller choose it.
            return (T) cf.getService(serviceURI, claz, serviceName, 30, credentialString);
        }
        catch (URISyntaxException e)
        {
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e)
        {
            Object[] msgArgs = { serviceName, e.getMessage()};
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    /**
     * Obtains the Core Service Client object using the specified connect timeout.
     * @param portal The node reference
     * @param claz The service inteface of interest
     * @param credentialString The credential string
     * @param connectTimeout Connect timeout value
     * @return The core service
     * @throws ISPException
     */
    public <T> T getCoreServiceClient(String serviceName, NodeRef portal, Class<T> claz, String credentialString, int connectTimeout) throws ISPException {
        try
        {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            cf.setSecureConnectionOption(isSSLEnabled);
            return (T) cf.getService(serviceURI, claz, serviceName, connectTimeout, credentialString);
        }
        catch (URISyntaxException e)
        {
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e)
        {
            Object[] msgArgs = { serviceName, e.getMessage()};
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    /**
     * Obtains the Core Service Client object using the specified connect and response timeouts.
     * @param portal The node reference
     * @param claz The service inteface of interest
     * @param credentialString The credential string
     * @param connectTimeout Connect timeout value
     * @param responseTimeout Timeout value
     * @return The core service
     * @throws ISPException
     */
    public <T> T getCoreServiceClient(String serviceName, NodeRef portal, Class<T> claz, String credentialString, int connectTimeout, int responseTimeout)
    throws ISPException {
        try
        {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            cf.setSecureConnectionOption(isSSLEnabled);
            return (T) cf.getService(serviceURI, claz, serviceName, connectTimeout, responseTimeout, credentialString);
        }
        catch (URISyntaxException e)
        {
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e)
        {
            Object[] msgArgs = { serviceName, e.getMessage()};
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }

    /**
     * Static counterpart of the instance loop. It goes through the shared clientFactory.
     */
    public static <T> T getServiceClient(String serviceName, Collection<NodeRef> portals, Class<T> claz)
    throws ISPException {
        ISPException exception = null;
        for (NodeRef nodeRef : portals) {
            try {
                return getServiceClient(serviceName, nodeRef, claz);
            } catch (ISPException e) {
                exception = e;
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }
    
    // Looks the service up through the Name Service of each portal in turn.
    public static <T> T getServiceClientUsingNS(String serviceName, Collection<NodeRef> portals, Class<T> claz)
    throws ISPException {
        // Tries each portal's Name Service in order.
        ISPException exception = null;
        for (NodeRef nodeRef : portals) {
            try {
                return getServiceClientUsingNS(serviceName, nodeRef, claz);
            } catch (ISPException e) {
                exception = e;
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }
    
    public static <T> T getServiceClientUsingNS(String serviceName, String domainName, List<NodeAddress> nodeAddressList, 
                                       Class<T> claz)
                                       throws ISPException {
        ISPException exception = null;
        for (NodeAddress nodeAdd : nodeAddressList) {
            try {
                // Each address gets a fresh NodeRefImpl that holds only the address, because the
                // per-portal lookup reads nothing else.
                NodeRef portal = new NodeRefImpl();
                portal.setAddress(nodeAdd);
                return getServiceClientUsingNS(serviceName, domainName, portal, claz);
            } catch (ISPException e) {
                exception = e;
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }
    
    /**
     * The credential overload of the address loop.
     */
    public static <T> T getServiceClientUsingNS(String serviceName, List<NodeAddress> nodeAddressList, 
                                       Class<T> claz, String credential)
            throws ISPException {
        ISPException exception = null;
        for (NodeAddress nodeAdd : nodeAddressList) {
            try {
                NodeRef portal = new NodeRefImpl();
                portal.setAddress(nodeAdd);
                return getServiceClientUsingNS(serviceName, portal, claz, credential);
            } catch (ISPException e) {
                exception = e;
            }
        }

        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }
    
    public static <T> T getServiceClientUsingNS(String serviceName, String domainName, Collection<NodeRef> portals, Class<T> claz)
    throws ISPException {
        ISPException exception = null;
        for (NodeRef nodeRef : portals) {
            try {
                return getServiceClientUsingNS(serviceName, domainName, nodeRef, claz);
            } catch (ISPException e) {
                exception = e;
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }

    public static <T> T getServiceClientUsingNS(String serviceName, String domainName, Collection<NodeRef> portals, Class<T> claz,
                                                int timeOutInSecond) throws ISPException {
        ISPException exception = null;
        
        // Initialized once before the loop, because this loop calls clientFactory directly instead
        // of delegating per portal.
        initializeStaticMembers();
        
        // try all installed nodes.
        for (NodeRef nodeRef : portals) {
            try {
                // Name Service lookups go to the HTTP port, not the port the direct fetches use.
                URI serviceURI = new URI(null, null, nodeRef.getAddress().getHost(), nodeRef.getAddress().getHttpPort(), null,
                                         null, null);
                clientFactory.setSecureConnectionOption(isSSLEnabled);
                return (T) clientFactory.getServiceUsingNS(serviceURI, claz, domainName, serviceName, "", timeOutInSecond);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            } catch (ServicesFrameworkException e) {
                Object[] msgArgs = { serviceName, e.getMessage() };
                // Each failure is wrapped here and wrapped again after the loop, so the final
                // error nests two ISPExceptions with the same key.
                exception = new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }

    public static <T> T getServiceClientUsingNS(String serviceName, String domainName, Collection<NodeRef> portals, Class<T> claz,
                                                int timeOutInSecond, int hbResponseTimeout) throws ISPException {
        ISPException exception = null;
        
        // Same loop as above, also passing the heartbeat response timeout through to the Name
        // Service lookup.
        initializeStaticMembers();
        
        // try all installed nodes.
        for (NodeRef nodeRef : portals) {
            try {
                URI serviceURI = new URI(null, null, nodeRef.getAddress().getHost(), nodeRef.getAddress().getHttpPort(), null,
                                         null, null);
                clientFactory.setSecureConnectionOption(isSSLEnabled);
                return (T) clientFactory.getServiceUsingNS(serviceURI, claz, domainName, serviceName, "", timeOutInSecond, hbResponseTimeout);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            } catch (ServicesFrameworkException e) {
                Object[] msgArgs = { serviceName, e.getMessage() };
                exception = new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
    }

    /**
     * @param client Disconnect the client
     */
    public void disconnectCoreServiceClient(Object client) {
        // A null client is a no-op, so callers can pass a client that was never obtained.
        if (client == null)
            return;

        try {
            // Uses this instance's cf. A client from the static getters came from the shared
            // clientFactory, which disconnectClient uses.
            cf.disconnect(client);
        } catch (ServicesFrameworkException e) {
            // Ignore the framework exception
        }
    }

    /**
     * Static credential loop. Portals are tried in order.
     */
    public static <T> T getServiceClient(String serviceName, Collection<NodeRef> portals, Class<T> claz, String credentialString)
    throws ISPException {
        ISPException exception = null;
        for (NodeRef nodeRef : portals) {
            try {
                return getServiceClient(serviceName, nodeRef, claz, credentialString);
            } catch (ISPException e) {
                exception = e;
            }
        }
        Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
        throw new ISPException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);

    }
   
    public static <T> T getServiceClient(String serviceName, NodeRef portal, Class<T> claz) throws ISPException {
        initializeStaticMembers(); 
        try
        {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            clientFactory.setSecureConnectionOption(isSSLEnabled);
            return (T) clientFactory.getService(serviceURI, claz, serviceName);
        }
        catch (URISyntaxException e)
        {
            // Host and Port do not give rise to URI.
            throw new ISPInternalException(e);
        }
        catch (ServicesFrameworkException e)
        {
            Object[] msgArgs = { serviceName, e.getMessage() };
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }

    public static <T> T getServiceClient(String serviceName, NodeRef portal, Class<T> claz, int responseTimeout)
            throws ISPException {
        initializeStaticMembers();
        try
        {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            clientFactory.setSecureConnectionOption(isSSLEnabled);
            // The fixed 30 goes in the first timeout position, and the caller's value goes in the
            // second.
            return (T) clientFactory.getService(serviceURI, claz, serviceName, 30, responseTimeout);
        }
        catch (URISyntaxException e)
        {
            // Host and Port do not give rise to URI.
            throw new ISPInternalException(e);
        }
        catch (ServicesFrameworkException e)
        {
            Object[] msgArgs = { serviceName, e.getMessage() };
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    
    // Looks the service up through the Name Service at the portal's HTTP port.
    public static <T> T getServiceClientUsingNS(String serviceName, NodeRef portal, Class<T> claz) throws ISPException {
        initializeStaticMembers();
        try
        {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getHttpPort(), null,
                                     null, null);
            
            clientFactory.setSecureConnectionOption(isSSLEnabled);
            return (T) clientFactory.getServiceUsingNS(serviceURI, claz, "", serviceName, "");
        }
        catch (URISyntaxException e)
        {
            // Host and Port do not give rise to URI.
            throw new ISPInternalException(e);
        }
        catch (ServicesFrameworkException e)
        {
            Object[] msgArgs = { serviceName, e.getMessage() };
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
        
    }

    public static <T> T getServiceClientUsingNS(String serviceName, String domainName, NodeRef portal, Class<T> claz)
            throws ISPException {
        // Delegates with an empty node name.
        return getServiceClientUsingNS(serviceName, domainName, portal, "", claz);
    }

    public static <T> T getServiceClientUsingNS(String serviceName, String domainName, NodeRef portal, String nodeName,
                                                Class<T> claz) throws ISPException {
        initializeStaticMembers();
        try {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getHttpPort(), null,
                                     null, null);
            clientFactory.setSecureConnectionOption(isSSLEnabled);
            return (T) clientFactory.getServiceUsingNS(serviceURI, claz, domainName, serviceName, nodeName);
        } catch (URISyntaxException e) {
            // Host and Port do not give rise to URI.
            throw new ISPInternalException(e);
        } catch (ServicesFrameworkException e) {
            Object[] msgArgs = { serviceName, e.getMessage() };
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }

   public static <T> T getServiceClientUsingNS(String serviceName, NodeRef portal, Class<T> claz, String credentialString)
       throws ISPException {
       initializeStaticMembers();
       try
       {
           URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getHttpPort(), null,
                                    null, null);
           // A fixed 30 is passed ahead of the credential.
           clientFactory.setSecureConnectionOption(isSSLEnabled);
           return (T) clientFactory.getServiceUsingNS(serviceURI, claz, "", serviceName, "", 30, credentialString);
       }
       catch (URISyntaxException e)
       {
           // Unlike the overloads just above, this one throws a plain RuntimeException for a bad
           // address.
           throw new RuntimeException(e);
       }
       catch (ServicesFrameworkException e)
       {
           Object[] msgArgs = { serviceName, e.getMessage() };
           throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
       }
   }
    
    /**
     * Obtains the In-memory service client
     * @param jsfInstance The JSF instance
     * @param serviceName The service name
     * @param portal The portal information
     * @param claz Client class
     * @return The core service
     * @throws ISPException
     */
    public <T> T getInMemoryServiceClient(ServicesFramework jsfInstance, String serviceName, NodeRef portal, Class<T> claz) throws ISPException {
       try
       {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            // In-memory fetches go through icf and never touch the secure option. The URI is still
            // built from the portal's host and port, as in the remote fetches.
            return (T) icf.getService(jsfInstance, serviceURI, claz, serviceName);
        }
        catch (URISyntaxException e)
        {
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e)
        {
            Object[] msgArgs = { serviceName, e.getMessage() };
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    /**
     * Obtains an In-memory service client
     * @param jsfInstance The JSF instance
     * @param serviceName The service name
     * @param portal The portal information
     * @param claz The service inteface of interest
     * @param namespace The namespace
     * @param username The user name
     * @param password The password
     * @return The core service
     * @throws ISPException
     */
    public <T> T getInMemoryServiceClient(ServicesFramework jsfInstance, String serviceName, NodeRef portal, Class<T> claz,
                                                String namespace, String username, String password) throws ISPException {
        try {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            // Namespace, user name and password are forwarded in that order. The remote
            // getServiceClient overload below takes userName before namespace in its own
            // signature.
            return (T) icf.getService(jsfInstance, serviceURI, claz, serviceName, namespace, username, password);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (ServicesFrameworkException e) {
            Object[] msgArgs = { serviceName, e.getMessage() };
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    /**
     * Obtains an In-memory service client using a credential string
     * @param jsfInstance The JSF instance
     * @param serviceName The service name
     * @param portal The portal information
     * @param claz The service inteface of interest
     * @param credentialString The credential string
     * @return The core service
     * @throws ISPException
     */
    public <T> T getInMemoryServiceClient(ServicesFramework jsfInstance, String serviceName, NodeRef portal, Class<T> claz, String credentialString)
    throws ISPException {
        try {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            return (T) icf.getService(jsfInstance, serviceURI, claz, serviceName, credentialString);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (ServicesFrameworkException e) {
            Object[] msgArgs = { serviceName, e.getMessage() };
            throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
    }
    
    /**
     * Obtains the Core Service Client object
     * @param portal The node reference
     * @param claz The service inteface of interest
     * @param credentialString The credential string
     * @return The core service
     * @throws ISPException
     */
    public static <T> T getServiceClient(String serviceName, NodeRef portal, Class<T> claz, String credentialString)
    throws ISPException  {
       initializeStaticMembers();
       try
       {
           URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                    null, null);
           clientFactory.setSecureConnectionOption(isSSLEnabled);
           // A fixed 30 is passed ahead of the credential, as in the instance credential overload.
           return (T) clientFactory.getService(serviceURI, claz, serviceName, 30, credentialString);
       }
       catch (URISyntaxException e)
       {
           throw new RuntimeException(e);
       }
       catch (ServicesFrameworkException e)
       {
           Object[] msgArgs = { serviceName, e.getMessage() };
           throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
       }
       
   } 
    
    /**
     * The parameters arrive as userName, namespace, password but are forwarded as namespace,
     * userName, password.
     */
    public static <T> T getServiceClient(String serviceName, NodeRef portal, Class<T> claz, String userName, String namespace, String password) 
    throws ISPException  {
       initializeStaticMembers();
        try
        {
            URI serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,
                                     null, null);
            clientFactory.setSecureConnectionOption(isSSLEnabled);
            return (T) clientFactory.getService(serviceURI, claz, serviceName, 30, namespace, userName, password);
        }
        catch (URISyntaxException e)
        {
            throw new RuntimeException(e);
        }
        catch (ServicesFrameworkException e)
        {
           Object[] msgArgs = { serviceName, e.getMessage() };
           throw new ISPException(e, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
        }
     }

    public static boolean isClientConnected(Object client) {
        // This does not initialize the shared factories. clientFactory must already be set by a
        // constructor or an earlier static fetch, or a non-null client meets a null factory. A
        // null client reports false without calling the factory.
        return client != null ? clientFactory.isAlive(client) : false;
    }

    /**
     * Disconnects the client if it is not null
     * @param client Object holding the client
     */
    public static void disconnectClient(Object client) {
        if (client == null)
            return;

        try {
            // Failures while disconnecting are dropped, so the caller cannot tell whether the
            // client was actually closed.
            clientFactory.disconnect(client);
        } catch (ServicesFrameworkException e) {
            // Ignore the framework exception
        }
    }
    
    /**
     * Disconnects the in-memory client if it is not null
     * @param client Object holding the client
     */
    public void disconnectInMemoryClient(Object client) {
        if (client == null) {
            return;
        }
        try {
            // In-memory clients must be released through icf here, not through the remote
            // disconnect methods.
            icf.disconnect(client);
        } catch (ServicesFrameworkException e) {
            // Ignore the framework exception
        }
    }
}
