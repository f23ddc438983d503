package com.valmeto.isp.corecommon.core;

import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.impl.NodeAddressImpl;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;

import java.util.Properties;

/**
 * holds wrapped info of all the property needed for starting ISP services
 * like: DOMAIN_NAME, SERVICE_NAME, NODE_NAME, NODE_ADDRESS.
 *
 */
public class ServiceInfo {
    /** property key: domain name */
    public static final String DOMAIN_NAME   = "DOMAIN_NAME";

    /** property key: service name */
    public static final String SERVICE_NAME   = "SERVICE_NAME";

    /** property key: node name */
    public static final String NODE_NAME   = "NODE_NAME";

    /** property key: node address */
    public static final String NODE_ADDRESS   = "NODE_ADDRESS";


    /** domain name */
    protected String domainName;
    /** service name */
    protected String serviceName;
    /** node name */
    protected String nodeName;
    /** node address */
    protected String ispNodeAddress;

    /**
     * get domain name
     * @return domain name
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * get service name
     * @return service name
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * get node name
     * @return node name
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Constructor usable by sub-classes.
     */
    protected ServiceInfo() {
    }

    /**
     * constructor
     * @param domainName
     * @param serviceName
     * @param nodeName
     * @param ispNodeAddress
     */
    public ServiceInfo(String domainName, String serviceName,
                            String nodeName, String ispNodeAddress) {
        this.domainName         = domainName;
        this.serviceName        = serviceName;
        this.nodeName           = nodeName;
        this.ispNodeAddress     = ispNodeAddress;
    }

    /**
     * constructor
     * @param serviceProperties
     */
    public ServiceInfo(Properties serviceProperties) {
        // Absent keys leave the field null.
        this.domainName     = serviceProperties.getProperty(DOMAIN_NAME);
        this.serviceName    = serviceProperties.getProperty(SERVICE_NAME);
        this.nodeName       = serviceProperties.getProperty(NODE_NAME);
        this.ispNodeAddress = serviceProperties.getProperty(NODE_ADDRESS);
    }

    /**
     *  Constructor
     *
     * @param domainName
     * @param serviceName
     * @param nodeRef
     */
    public ServiceInfo(String domainName, String serviceName,
                            NodeRef nodeRef) {
        this(domainName, serviceName, nodeRef.getNodeName(),
            "http://" + nodeRef.getAddress().getHost()
                + ':'  + nodeRef.getAddress().getPort());
    }


    /**
     * get ISP node address
     *
     * @return ISP node address
     */
    public NodeRef getIspNodeAddress(){
        // host:port follows the "//" of the address
        String ispAddress = ispNodeAddress.substring(ispNodeAddress.indexOf('/')+2, ispNodeAddress.length());
        String[] split = ispAddress.split(":");

        String hostName = split[0];
        int portNo      = Integer.parseInt(split[1]);

        // A new NodeRef is built on every call.
        NodeRef nodeRef = new NodeRefImpl();
        nodeRef.setNodeName(nodeName);
        NodeAddress nodeAddress = new NodeAddressImpl();
        nodeAddress.setHost(hostName);
        nodeAddress.setPort(portNo);

        nodeRef.setAddress(nodeAddress);

        return nodeRef;
    }

    /**
     * clone wrapped variables as Properties
     * @return properties holding the wrapped values
     */
    public Properties cloneAsProperties() {
        Properties processInfoProp = new Properties();
        // Properties rejects null values, so every field must be set. The protected constructor,
        // or missing keys in the Properties constructor, leave fields null and make this throw
        // NullPointerException.
        processInfoProp.setProperty(DOMAIN_NAME,     domainName);
        processInfoProp.setProperty(SERVICE_NAME,    serviceName);
        processInfoProp.setProperty(NODE_NAME,       nodeName);
        processInfoProp.setProperty(NODE_ADDRESS,    ispNodeAddress);

        return processInfoProp;
    }
}
