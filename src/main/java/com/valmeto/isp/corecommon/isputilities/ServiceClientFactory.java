package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.componentfw.ComponentException;
import com.valmeto.componentfw.ComponentFramework;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;
import com.valmeto.pcsf.servicesframework.client.ClientFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;

/**
 * 
 * Creates services clients using PCSF libraries
 * 
 */
public class ServiceClientFactory {

	public static final String CLIENT_FACTORY = "ClientFactory";
	
	/**
	 * Shared by every caller in the JVM. getService and the portal-list getServiceClient pass it to
	 * the shared client factory; the overload given a factory leaves that factory's option as it is.
	 */
	private static boolean isSSLEnabled = false;

	public static void setSSLMode(boolean isSSLEnabled) {
		ServiceClientFactory.isSSLEnabled = isSSLEnabled;
	}

	/**
	 * Try to obtain a service client to one of the portals provided in the list.
	 * return the client as soon as one is available, try them sequentially
	 * 
	 * @param serviceName
	 * @param portals
	 * @param serviceInterface
	 * @return Client interface
	 * @throws ServicesFrameworkException
	 */
	public static <T> T getServiceClient(String serviceName, Collection<NodeRef> portals, Class<T> serviceInterface)
			throws ServicesFrameworkException {

		ClientFactory clientFactory = null;

		try {
			// The component is looked up on every call. A lookup failure is rethrown unchecked,
			// carrying only the message.
			clientFactory = (ClientFactory) ComponentFramework.getInstance().getComponent(CLIENT_FACTORY);
		} catch (ComponentException e1) {
			// Should never happen - assume component available through platform
			// component interface
			throw new RuntimeException(e1.getMessage());
		}
		clientFactory.setSecureConnectionOption(isSSLEnabled);

		// Keeps only the latest failure, so the thrown error reports the last portal tried.
		ServicesFrameworkException exception = null;
		
		for (NodeRef nodeRef : portals) {
			try {
				// Returns on the first portal that yields a client; the remaining portals are not
				// tried.
				return getServiceClient(serviceName, nodeRef, serviceInterface, clientFactory);
			} catch (ServicesFrameworkException e) {
				exception = e;
			}
		}
		// No client could be created successfully
		Object[] msgArgs = { serviceName, exception == null ? "" : exception.getMessage() };
		throw new ServicesFrameworkException(exception, CcmMsg.CLIENT_FETCH_FAILED_servicename_message, msgArgs);
	}

	/**
	 * Obtains a handle to a service through the HTTP port of the portal.
	 * 
	 * Setup is using PCSF ClientFactory reflection-based handler creation
	 * (see com.valmeto.pcsf.servicesframework.handler)
	 * 
	 * @param serviceName
	 *            Name of the service accessed through the client
	 * @param portal
	 *            Portal containing the service
	 * @param serviceInterface
	 *            Interface of the service
	 * @param clientFactory
	 *            Factory for the service
	 * @return Client interface
	 * @throws ServicesFrameworkException
	 *             Service handler could not be created
	 */
	public static <T> T getServiceClient(String serviceName, NodeRef portal, Class<T> serviceInterface,ClientFactory clientFactory)
			throws ServicesFrameworkException {
		

		URI serviceURI;
		try {
			// The URI carries only host and port, with no scheme or path. This overload uses the
			// portal's HTTP port, while getService uses getPort().
			serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getHttpPort(), null,null, null);
		} catch (URISyntaxException e) {
			// Should never happen - constructor forces strict rules, but these
			// rules apply only to the input to construction, see Java class
			// java.net.URI documentation
			throw new RuntimeException(e);
		}

		return (T) clientFactory.getServiceUsingNS(serviceURI, serviceInterface, "", serviceName, null);
	}

	/**
	 * 
	 * Obtains a handle to a service using PCSF ClientFactory reflection-based
	 * handler creation (see
	 * com.valmeto.pcsf.servicesframework.handler)
	 * 
	 * @param serviceName
	 * @param portal
	 * @param serviceInterface
	 * @return Client interface
	 * @throws com.valmeto.pcsf.servicesframework.ServicesFrameworkException
	 */
	public static <T> T getService(String serviceName, NodeRef portal, Class<T> serviceInterface) throws ServicesFrameworkException {

		ClientFactory clientFactory = null;

		try {
			clientFactory = (ClientFactory) ComponentFramework.getInstance().getComponent(CLIENT_FACTORY);
		} catch (ComponentException e1) {
			// Should never happen - assume component available through platform
			// component interface
			throw new RuntimeException(e1.getMessage());
		}

		URI serviceURI;
		try {
			serviceURI = new URI(null, null, portal.getAddress().getHost(), portal.getAddress().getPort(), null,null, null);
		} catch (URISyntaxException e) {
			// Should never happen - constructor forces strict rules, but these
			// rules apply only to the input to construction, see Java class
			// java.net.URI documentation
			throw new RuntimeException(e);
		}

		// Applied to the shared factory right before each request, so the current value of the
		// static flag is the one in effect.
		clientFactory.setSecureConnectionOption(isSSLEnabled);
		return (T) clientFactory.getService(serviceURI, serviceInterface, serviceName);
	}

}
