/*
 * Holds the string constants that name service types, service references, web-app folders and
 * install folders, plus two static lookups that translate between them. getDisplayServiceType
 * turns five service types into folder or web-app names, and getServiceTypeFromServiceRef turns
 * reference names back into service types. Both return any name they do not recognise unchanged.
 * Both call equals on the argument, so a null argument throws NullPointerException. There is no
 * state.
 */
package com.valmeto.isp.corecommon.applicationserviceplugins;

import java.io.File;

public class ApplicationServiceConstants {

    /**
     * These type strings are what the two lookups below compare against and return, so changing a
     * value changes what callers receive.
     */
    public static final String SERVICE_TYPE_METADATAMANAGER_SERVICE = "MetadataManagerService";
    public static final String SERVICE_TYPE_POWERCENTER_REPOSITORY_SERVICE = "PowerCenterRepositoryService";
    public static final String SERVICE_TYPE_POWERCENTER_INTEGRATION_SERVICE = "PowerCenterIntegrationService";
    public static final String SERVICE_TYPE_WSHUB_SERVICE = "WSHubService";
    public static final String SERVICE_TYPE_REPORTING_SERVICE = "ReportingService";
    public static final String SERVICE_TYPE_PCBW_SERVICE = "PCBWService";
    public static final String SERVICE_TYPE_ADMINISTRATOR_CONSOLE = "AdminConsoleService";
    public static final String SERVICE_TYPE_ANALYST_TOOL = "AnalystTool";
    // Shown as FOLDER_MODEL_REPO_SERVICE by getDisplayServiceType
    public static final String SERVICE_TYPE_MRS = "PRSService";
    public static final String SERVICE_TYPE_PWX = "PwxService";
    public static final String SERVICE_TYPE_PWX_LISTENER = "PwxListenerService";
    public static final String SERVICE_TYPE_PWX_LOGGER = "PwxLoggerService";
    public static final String SERVICE_TYPE_AUX_MONITORING = "AuxiliaryMonitoringService";
    public static final String SERVICE_TYPE_DIS = "DataIntegrationService";

    public static final String SERVICE_NAME_ADMINISTRATOR_CONSOLE = "_AdminConsole";
    public static final String SERVICE_DESC_ADMINISTRATOR_CONSOLE = "Administration Console";

    public static final String WEBAPP_FOLDER_ADMINISTRATOR_CONSOLE = "AdministratorConsole";
    public static final String WEBAPP_FOLDER_ANALYST_TOOL = "AnalystService";
    public static final String WEBAPP_FOLDER_WSHUB_SERVICE = "WebServiceHub";

    // Folders.
    public static final String FOLDER_MODEL_REPO_SERVICE = "ModelRepositoryService";
    public static final String FOLDER_PWX_SERVICE = "PowerExchange";
    /**
     * Built with File.separatorChar, so this is a relative path whose separator depends on the
     * platform: a forward slash on Unix-like systems and a backslash on Windows.
     */
    public static final String FOLDER_PWX_LISTENER_SERVICE = "PowerExchange" + File.separatorChar + "ListenerService";
    public static final String FOLDER_PWX_LOGGER_SERVICE = "PowerExchange" + File.separatorChar + "LoggerService";

    public static final String SERVICE_REF_POWERCENTER_REPOSITORY_SERVICE = "RepositoryRef";
    public static final String SERVICE_REF_REPOSITORY_GDR_SERVICE = "RepositoryGDRRef";
    public static final String SERVICE_REF_REPOSITORY_LDR_SERVICE = "RepositoryLDRRef";
    public static final String SERVICE_REF_REPORTING_SERVICE = "ReportingServiceRef";
    public static final String SERVICE_REF_POWERCENTER_INTEGRATION_SERVICE = "DataIntegrationRef";
    public static final String SERVICE_REF_METADATAMANAGER_SERVICE = "MetadataManagerRef";

    /**
     * Maps a service type to the folder name used to display it. Unknown types are returned unchanged.
     */
    public static String getDisplayServiceType(String serviceTypeName) {
        // Comparisons are exact and case-sensitive, so "prsservice" is not matched and comes back
        // as given.
        if (serviceTypeName.equals(SERVICE_TYPE_MRS)) {
            return FOLDER_MODEL_REPO_SERVICE;
        } else if (serviceTypeName.equals(SERVICE_TYPE_ADMINISTRATOR_CONSOLE)) {
            return WEBAPP_FOLDER_ADMINISTRATOR_CONSOLE;
        } else if (serviceTypeName.equals(SERVICE_TYPE_ANALYST_TOOL)) {
            return WEBAPP_FOLDER_ANALYST_TOOL;
        } else if (serviceTypeName.equals(SERVICE_TYPE_WSHUB_SERVICE)) {
            return WEBAPP_FOLDER_WSHUB_SERVICE;
        } else if (serviceTypeName.equals(SERVICE_TYPE_PWX)) {
            return FOLDER_PWX_SERVICE;
        }
        // Types without a mapping fall through unchanged, for example "PwxListenerService"; the
        // listener and logger folder constants are not used by this method.
        return serviceTypeName;
    }

    /**
     * Maps a service reference name to the service type it refers to, returning unknown names
     * unchanged.
     */
    public static String getServiceTypeFromServiceRef(String serviceRefName) {
        String serviceType = serviceRefName;
        // The plain repository reference is matched case-sensitively but the GDR and LDR ones
        // ignore case. So "repositorygdrref" yields the repository service type, while
        // "repositoryref" is returned as is.
        if (serviceRefName.equals(SERVICE_REF_POWERCENTER_REPOSITORY_SERVICE)
                || serviceRefName.equalsIgnoreCase(SERVICE_REF_REPOSITORY_GDR_SERVICE)
                || serviceRefName.equalsIgnoreCase(SERVICE_REF_REPOSITORY_LDR_SERVICE)) {
            // Three reference names collapse onto one type, so this mapping cannot be reversed to
            // a unique reference.
            serviceType = SERVICE_TYPE_POWERCENTER_REPOSITORY_SERVICE;
        } else if (serviceRefName.equals(SERVICE_REF_POWERCENTER_INTEGRATION_SERVICE)) {
            serviceType = SERVICE_TYPE_POWERCENTER_INTEGRATION_SERVICE;
        } else if (serviceRefName.equals(SERVICE_REF_REPORTING_SERVICE)) {
            serviceType = SERVICE_TYPE_REPORTING_SERVICE;
        } else if (serviceRefName.equals(SERVICE_REF_METADATAMANAGER_SERVICE)) {
            serviceType = SERVICE_TYPE_METADATAMANAGER_SERVICE;
        }
        return serviceType;

    }
}
