/*
 * Builds an Integration Service option group from a comma-separated option string, validates one
 * option's value against a fixed list of severity levels, and prints any errors. It then writes
 * the group to a config file under target and prints the group as read back from that file.
 * Finally it records a gateway node for a domain in a domains file that the INFA_DOMAINS_FILE
 * property points to, and prints that domain's gateways.
 */
package com.valmeto.isp.example;

import com.valmeto.isp.corecommon.client.DomainPortalsManager;
import com.valmeto.isp.corecommon.isputilities.FileUtility;
import com.valmeto.isp.corecommon.isputilities.ISPUtils;
import com.valmeto.isp.corecommon.validator.ConfigurationValidator;
import com.valmeto.isp.interfaces.domainservice.Portals;
import com.valmeto.isp.interfaces.domainservice.impl.PortalsImpl;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.NodeAddressImpl;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;
import com.valmeto.isp.optiondef.IntegrationServiceOptionGroupFacade;
import com.valmeto.isp.optiondef.OptionUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library as a caller uses it: an Integration Service option group is changed, checked,
 * written to a config file and read back, and a domain's gateway is recorded in a domains file.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Both the config file and the domains file are written under target, so the directory has
        // to exist first; mkdirs leaves an existing directory as it is.
        new File("target").mkdirs();

        OptionGroup group = IntegrationServiceOptionGroupFacade.createOptionGroup();
        // The option string is split on "," into OPTIONAL options, and each option is added to or
        // updated in the group.
        for (Option option : OptionUtility.converStringToOptions("ErrorSeverityLevel=warning, MaxSybaseConnections=50",
                ",", OptionType.OPTIONAL)) {
            OptionUtility.addOrUpdateOption(group, option);
        }

        // Validation adds its messages to this list instead of throwing, so an empty list means
        // the value passed.
        List<String> errors = new ArrayList<String>();
        List<String> levels = Arrays.asList("Fatal", "Error", "Warning", "Info", "Trace", "Debug");
        ConfigurationValidator.validateOptionValue(group, IntegrationServiceOptionGroupFacade.OPTION_ERROR_SEVERITY_LEVEL,
                levels, group.getName(), errors);
        for (String error : errors) {
            System.out.println(error);
        }

        String configFile = new File("target", "IntegrationService.cfg").getPath();
        FileUtility.updateConfigFile(group, "IntegrationService", configFile);
        OptionGroup read = (OptionGroup) FileUtility.readConfigFile(configFile, "IntegrationService");
        System.out.print(OptionUtility.optionGroupToString(read));

        // The property is set before the manager is obtained and updated, so the domains file
        // lands under target.
        System.setProperty("INFA_DOMAINS_FILE", new File("target", "domains.infa").getPath());
        NodeAddress address = new NodeAddressImpl();
        address.setHost("localhost");
        // Port 6005 and HTTP port 6008; PortalUtility compares portals by host and HTTP port only.
        address.setPort(6005);
        address.setHttpPort(6008);
        NodeRef gateway = new NodeRefImpl();
        gateway.setAddress(address);
        Portals portals = new PortalsImpl();
        portals.setDomainName("Domain_Example");
        // getNodeRef returns the portals' own list, so adding to it adds the gateway to the
        // portals.
        portals.getNodeRef().add(gateway);
        DomainPortalsManager manager = DomainPortalsManager.getInstance();
        manager.update(portals, true);
        System.out.println("Domain_Example gateways: "
                + ISPUtils.getPortalsInString(manager.getPortals("domain_example").getNodeRef()));
    }
}
