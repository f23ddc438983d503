/*
 * Defines the option names, choice values and defaults for the group named
 * IntegrationServiceOptions, and builds a new OptionGroup that holds them. The static
 * createOptionGroup creates an OptionGroupImpl, names it, and appends one option per call to the
 * inherited createOption. Each call passes a name constant, a default (an int, a String or null)
 * and an OptionType. The constructor only hands an existing group to OptionGroupFacade, so a group
 * returned by createOptionGroup can be wrapped afterwards. The public constants let other code
 * refer to these names and choice values without repeating the text.
 */
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;

public class IntegrationServiceOptionGroupFacade extends OptionGroupFacade {
    /**
     * Name that createOptionGroup sets on the group; it differs from the MMServiceOptions name
     * used by the metadata manager group.
     */
    public static final String OPTIONS_GROUP_NAME = "IntegrationServiceOptions";

    /**
     * Registered as REQUIRED with CHOICE_DATA_MOVEMENT_MODE_ASCII as its default; Unicode is the
     * only other listed choice.
     */
    public static final String OPTION_DATA_MOVEMENT_MODE = "DataMovementMode";
        public static final String CHOICE_DATA_MOVEMENT_MODE_ASCII = "ASCII";
        public static final String CHOICE_DATA_MOVEMENT_MODE_UNICODE = "Unicode";

    /**
     * These five $-prefixed names are all registered as OPTIONAL; the two email users default to
     * null, and the two log counts and the error threshold default to 0.
     */
    public static final String OPTION_PM_SUCCESS_EMAIL_USER = "$PMSuccessEmailUser";
    public static final String OPTION_PM_FAILURE_EMAIL_USER = "$PMFailureEmailUser";
    public static final String OPTION_PM_SESSION_LOG_COUNT = "$PMSessionLogCount";
    public static final String OPTION_PM_WORKFLOW_LOG_COUNT = "$PMWorkflowLogCount";
    public static final String OPTION_PM_SESSION_ERROR_THRESHOLD = "$PMSessionErrorThreshold";

    /**
     * Has the same text as MetadataManagerServiceOptionGroupFacade.OPTION_ERROR_SEVERITY_LEVEL,
     * and both groups give it DEFAULT_ERROR_SEVERITY_LEVEL as default.
     */
    public static final String OPTION_ERROR_SEVERITY_LEVEL = "ErrorSeverityLevel";
    /**
     * The metadata manager group also reads this constant for its own default, so changing it
     * changes both groups; the indented level names below are not passed to createOption here.
     */
    public static final String DEFAULT_ERROR_SEVERITY_LEVEL = "Info";
        public static final String FATAL_SEVERITY_LEVEL = "Fatal";
        public static final String ERROR_SEVERITY_LEVEL = "Error";
        public static final String WARNING_SEVERITY_LEVEL = "Warning";
        public static final String TRACE_SEVERITY_LEVEL = "Trace";
        public static final String DEBUG_SEVERITY_LEVEL = "Debug";

    /**
     * Both resilience timeouts are registered with the same int default of 180.
     */
    public static final String OPTION_SERVICE_RESILIENCE_TIMEOUT = "ServiceResilienceTimeout";

    public static final String OPTION_MAX_RESILIENCE_TIMEOUT = "MaxResilienceTimeout";

    public static final String OPTION_TIMESTAMP_WORKFLOW_LOG_MESSAGES = "TimestampWorkflowLogMessages";

    public static final String OPTION_LOAD_MANAGER_ALLOW_DEBUGGING = "LoadManagerAllowDebugging";

    public static final String OPTION_LOGS_IN_UTF8 = "LogsInUTF8";

    public static final String OPTION_USE_OPERATING_SYSTEM_PROFILES = "UseOperatingSystemProfiles";

    public static final String OPTION_TRUST_STORE = "TrustStore";

    public static final String OPTION_CLIENT_STORE = "ClientStore";

    public static final String OPTION_JCE_PROVIDER = "JCEProvider";

    public static final String OPTION_PMSERVER_3X_COMPATIBILITY = "Pmserver3XCompatibility";

    public static final String OPTION_JOINER_SOURCE_ORDER_6X_COMPATIBILITY = "JoinerSourceOrder6xCompatibility";

    public static final String OPTION_AGGREGATE_TREAT_NULL_AS_ZERO = "AggregateTreatNullAsZero";

    public static final String OPTION_AGGREGATE_TREAT_ROW_AS_INSERT = "AggregateTreatRowAsInsert";

    public static final String OPTION_DATE_HANDLING_40_COMPATIBILITY = "DateHandling40Compatibility";

    public static final String OPTION_TREAT_CHAR_AS_CHAR_ON_READ = "TreatCHARasCHARonRead";

    public static final String OPTION_MAX_LOOKUP_SPDB_CONNECTIONS = "MaxLookupSPDBConnections";

    public static final String OPTION_MAX_MSSQL_CONNECTIONS = "MaxMSSQLConnections";

    public static final String OPTION_MAX_SYBASE_CONNECTIONS = "MaxSybaseConnections";

    public static final String OPTION_NUM_OF_DEADLOCK_RETRIES = "NumOfDeadlockRetries";

    public static final String OPTION_DEADLOCK_SLEEP = "DeadlockSleep";

    public static final String OPTION_XML_WARN_DUP_ROWS = "XMLWarnDupRows";

    public static final String OPTION_CREATE_INDICATOR_FILES = "CreateIndicatorFiles";

    public static final String OPTION_OUTPUT_META_DATA_FOR_FF = "OutputMetaDataForFF";

    public static final String OPTION_TREAT_DB_PARTITION_AS_PASS_THROUGH = "TreatDBPartitionAsPassThrough";

    public static final String OPTION_EXPORT_SESSION_LOG_LIB_NAME = "ExportSessionLogLibName";
    
	/**
	 * Defaults to CHOICE_TREAT_NULL_IN_COMPARISON_OPERATORS_AS_NULL; High and Low are the other
	 * two listed choices.
	 */
	public static final String OPTION_TREAT_NULL_IN_COMPARISON_OPERATORS_AS = "TreatNullInComparisonOperatorsAs";
    public static final String CHOICE_TREAT_NULL_IN_COMPARISON_OPERATORS_AS_NULL = "Null";
    public static final String CHOICE_TREAT_NULL_IN_COMPARISON_OPERATORS_AS_HIGH = "High";
    public static final String CHOICE_TREAT_NULL_IN_COMPARISON_OPERATORS_AS_LOW = "Low";

    public static final String OPTION_WRITER_WAIT_TIME_OUT = "WriterWaitTimeOut";

    public static final String OPTION_MS_EXCHANGE_PROFILE = "MSExchangeProfile";
    public static final String DEFAULT_MS_EXCHANGE_PROFILE = "MS Exchange Settings";

    public static final String OPTION_DATE_DISPLAY_FORMAT = "DateDisplayFormat";
    /**
     * Despite its CHOICE prefix, createOptionGroup uses this pattern text as the default of
     * OPTION_DATE_DISPLAY_FORMAT.
     */
    public static final String CHOICE_DATE_DISPLAY_FORMAT = "DY MON DD HH24:MI:SS YYYY";

    public static final String OPTION_VALIDATE_DATA_CODE_PAGES = "ValidateDataCodePages";

    public static final String OPTION_HTTP_PROXY_SERVER = "HttpProxyServer";

    public static final String OPTION_HTTP_PROXY_PORT = "HttpProxyPort";

    public static final String OPTION_HTTP_PROXY_USER = "HttpProxyUser";

    public static final String OPTION_HTTP_PROXY_PASSWORD = "HttpProxyPassword";

    public static final String OPTION_HTTP_PROXY_DOMAIN = "HttpProxyDomain";

    public static final String OPTION_IGNORE_RESOURCE_REQUIREMENTS = "IgnoreResourceRequirements";

    public static final String OPTION_TIME_STAMP_LOG = "TimeStampLog";

    public static final String OPTION_RUN_IMPACTED_SESSIONS = "RunImpactedSessions";

    /**
     * Defaults to Normal, with None and Verbose as the other two listed choices.
     */
    public static final String OPTION_PERSIST_RUNTIME_STATS_TO_REPO = "PersistRuntimeStatsToRepo";
        public static final String CHOICE_PERSIST_RUNTIME_STATS_TO_REPO_NONE = "None";
        public static final String CHOICE_PERSIST_RUNTIME_STATS_TO_REPO_NORMAL = "Normal";
        public static final String CHOICE_PERSIST_RUNTIME_STATS_TO_REPO_VERBOSE = "Verbose";

    /**
     * OperatingMode and OperatingModeOnFailover each have their own pair of choice constants with
     * identical text, and both are REQUIRED with Normal as default.
     */
    public static final String OPTION_OPERATING_MODE = "OperatingMode";
        public static final String CHOICE_OPERATING_MODE_NORMAL = "Normal";
        public static final String CHOICE_OPERATING_MODE_SAFE = "Safe";

    public static final String OPTION_OPERATING_MODE_ON_FAILOVER = "OperatingModeOnFailover";
        public static final String CHOICE_OPERATING_MODE_ON_FAILOVER_NORMAL = "Normal";
        public static final String CHOICE_OPERATING_MODE_ON_FAILOVER_SAFE = "Safe";

    /**
     * REQUIRED with default Auto; its Yes and No choices have the same text as CHOICE_YES and
     * CHOICE_NO.
     */
    public static final String OPTION_FLUSH_GMD_WRITE = "FlushGMDWrite";
        public static final String CHOICE_FLUSH_GMD_WRITE_AUTO = "Auto";
        public static final String CHOICE_FLUSH_GMD_WRITE_YES = "Yes";
        public static final String CHOICE_FLUSH_GMD_WRITE_NO = "No";


    public static final String OPTION_LOG_TABLE_CLEAN_UP_TIME = "LogTableCleanUpTime";

    public static final String OPTION_DTM_DEBUG_BREAK = "DTMDebugBreak";

    public static final String OPTION_IPADDRESS = "IP_Address";

    public static final String OPTION_LOG_FILE_NAME = "LogFileName";

    public static final String OPTION_RUN_IN_DEBUG_MODE = "RunInDebugMode";

    public static final String OPTION_SERVER_PORT = "ServerPort";

    public static final String OPTION_MAX_SESSIONS = "MaxSessions";

    public static final String OPTION_REP_SERVER_TIMEOUT = "RepServerTimeout";

    public static final String OPTION_TIMEOUT = "Timeout";

    /**
     * CHOICE_YES and CHOICE_NO are the shared values for the many yes/no options, and
     * createOptionGroup uses them as defaults for most of those options.
     */
    public static final String CHOICE_YES = "Yes";

    public static final String CHOICE_NO = "No";

    /**
     * This name and the six after it are registered only as OBSOLETE, each with a null default.
     */
    public static final String OPTION_HOST_INFO = "HOST_INFO";

    public static final String OPTION_HOST_NAME = "Hostname";

    public static final String OPTION_LM_SHARED_MEM = "LMSharedMem";

    public static final String OPTION_PROTOCOL = "PROTOCOL";

    public static final String OPTION_SERVER_ID = "SERVER_ID";

    public static final String OPTION_SERVER_NAME = "ServerName";

    public static final String OPTION_SERVER_TYPE = "Server_type";

    /**
     * Adds no options itself; passing the result of createOptionGroup here gives a facade over the
     * full default set.
     */
    public IntegrationServiceOptionGroupFacade(OptionGroup delegate) {
        super(delegate);
    }

    /**
     * Each call allocates a new OptionGroupImpl, so two calls never return the same list. The
     * group gets 49 active options (five REQUIRED, the rest OPTIONAL), followed by seven OBSOLETE
     * ones. Each of the five REQUIRED options has a non-null default. Options are appended in the
     * order the calls are written.
     */
    public static OptionGroup createOptionGroup() {
        OptionGroup integrationServiceOptions = new OptionGroupImpl();

        // The name comes from OPTIONS_GROUP_NAME, the same constant other code can compare
        // against.
        integrationServiceOptions.setName(OPTIONS_GROUP_NAME);

        // Each line adds one option to the list returned by getOptions. Defaults are int literals
        // such as 180 for numeric settings, choice constants or text for enumerated ones, and null
        // where no default is given.
        integrationServiceOptions.getOptions().add(createOption(OPTION_SERVICE_RESILIENCE_TIMEOUT, 180, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PM_SUCCESS_EMAIL_USER, null, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_HTTP_PROXY_PORT, null, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_HTTP_PROXY_DOMAIN, null, OptionType.OPTIONAL));
        // First REQUIRED option; like the other four, it has a non-null default, here
        // CHOICE_OPERATING_MODE_NORMAL.
        integrationServiceOptions.getOptions().add(createOption(OPTION_OPERATING_MODE, CHOICE_OPERATING_MODE_NORMAL, OptionType.REQUIRED));
        integrationServiceOptions.getOptions().add(createOption(OPTION_MAX_SYBASE_CONNECTIONS, 100, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_MAX_RESILIENCE_TIMEOUT, 180, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_XML_WARN_DUP_ROWS, CHOICE_YES, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PM_FAILURE_EMAIL_USER, null, OptionType.OPTIONAL));
        // The literal "No" has the same text as CHOICE_NO, so this default equals the
        // constant-based ones.
        integrationServiceOptions.getOptions().add(createOption(OPTION_RUN_IMPACTED_SESSIONS, "No", OptionType.OPTIONAL));
        // 0 is an explicit numeric default, which is not the same as the null given to options
        // that have no default.
        integrationServiceOptions.getOptions().add(createOption(OPTION_MAX_LOOKUP_SPDB_CONNECTIONS, 0, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_FLUSH_GMD_WRITE, CHOICE_FLUSH_GMD_WRITE_AUTO, OptionType.REQUIRED));
        integrationServiceOptions.getOptions().add(createOption(OPTION_JCE_PROVIDER, null, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_MS_EXCHANGE_PROFILE, DEFAULT_MS_EXCHANGE_PROFILE, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PERSIST_RUNTIME_STATS_TO_REPO, CHOICE_PERSIST_RUNTIME_STATS_TO_REPO_NORMAL, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_JOINER_SOURCE_ORDER_6X_COMPATIBILITY, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_TIMESTAMP_WORKFLOW_LOG_MESSAGES, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_OUTPUT_META_DATA_FOR_FF, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_TREAT_NULL_IN_COMPARISON_OPERATORS_AS, CHOICE_TREAT_NULL_IN_COMPARISON_OPERATORS_AS_NULL, OptionType.OPTIONAL));
        // The proxy server, port, user, password and domain options are all registered with null
        // defaults.
        integrationServiceOptions.getOptions().add(createOption(OPTION_HTTP_PROXY_PASSWORD, null, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_NUM_OF_DEADLOCK_RETRIES, 10, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_VALIDATE_DATA_CODE_PAGES, CHOICE_YES, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_DATE_DISPLAY_FORMAT, CHOICE_DATE_DISPLAY_FORMAT, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_HTTP_PROXY_SERVER, null, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_ERROR_SEVERITY_LEVEL, DEFAULT_ERROR_SEVERITY_LEVEL, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_CREATE_INDICATOR_FILES, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_HTTP_PROXY_USER, null, OptionType.OPTIONAL));
        // The literal "Yes" has the same text as CHOICE_YES.
        integrationServiceOptions.getOptions().add(createOption(OPTION_IGNORE_RESOURCE_REQUIREMENTS, "Yes", OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_DATE_HANDLING_40_COMPATIBILITY, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_AGGREGATE_TREAT_ROW_AS_INSERT, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_AGGREGATE_TREAT_NULL_AS_ZERO, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_TREAT_CHAR_AS_CHAR_ON_READ, CHOICE_YES, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PM_WORKFLOW_LOG_COUNT, 0, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PMSERVER_3X_COMPATIBILITY, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_TRUST_STORE, null, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_LOGS_IN_UTF8, CHOICE_NO, OptionType.OPTIONAL));
        // REQUIRED; its default comes from its own failover choice constant, not from the
        // OperatingMode one, although the text is the same.
        integrationServiceOptions.getOptions().add(createOption(OPTION_OPERATING_MODE_ON_FAILOVER, CHOICE_OPERATING_MODE_ON_FAILOVER_NORMAL, OptionType.REQUIRED));
        integrationServiceOptions.getOptions().add(createOption(OPTION_TREAT_DB_PARTITION_AS_PASS_THROUGH, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_WRITER_WAIT_TIME_OUT, 60, OptionType.OPTIONAL));
        // REQUIRED with default ASCII, matching the choice constants declared with the option
        // name.
        integrationServiceOptions.getOptions().add(createOption(OPTION_DATA_MOVEMENT_MODE, CHOICE_DATA_MOVEMENT_MODE_ASCII, OptionType.REQUIRED));
        integrationServiceOptions.getOptions().add(createOption(OPTION_CLIENT_STORE, null, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PM_SESSION_ERROR_THRESHOLD, 0, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_TIME_STAMP_LOG, CHOICE_NO, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PM_SESSION_LOG_COUNT, 0, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_DEADLOCK_SLEEP, 0, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_LOAD_MANAGER_ALLOW_DEBUGGING, CHOICE_YES, OptionType.OPTIONAL));
        integrationServiceOptions.getOptions().add(createOption(OPTION_EXPORT_SESSION_LOG_LIB_NAME, null, OptionType.OPTIONAL));
        // The last REQUIRED option; unlike the other four, its default is the shared CHOICE_NO
        // rather than a choice constant of its own.
        integrationServiceOptions.getOptions().add(createOption(OPTION_USE_OPERATING_SYSTEM_PROFILES, CHOICE_NO, OptionType.REQUIRED));
        integrationServiceOptions.getOptions().add(createOption(OPTION_MAX_MSSQL_CONNECTIONS, 100, OptionType.OPTIONAL));

        // Obsolete options
        integrationServiceOptions.getOptions().add(createOption(OPTION_HOST_INFO, null, OptionType.OBSOLETE));
        // The obsolete entries are added after all active ones, with null defaults; they stay in
        // the group under their names rather than being left out.
        integrationServiceOptions.getOptions().add(createOption(OPTION_HOST_NAME, null, OptionType.OBSOLETE));
        integrationServiceOptions.getOptions().add(createOption(OPTION_LM_SHARED_MEM, null, OptionType.OBSOLETE));
        integrationServiceOptions.getOptions().add(createOption(OPTION_PROTOCOL, null, OptionType.OBSOLETE));
        integrationServiceOptions.getOptions().add(createOption(OPTION_SERVER_ID, null, OptionType.OBSOLETE));
        integrationServiceOptions.getOptions().add(createOption(OPTION_SERVER_NAME, null, OptionType.OBSOLETE));
        integrationServiceOptions.getOptions().add(createOption(OPTION_SERVER_TYPE, null, OptionType.OBSOLETE));

        // Returned as the OptionGroup interface; wrap it with the constructor to use it through
        // the facade.
        return integrationServiceOptions;
    }
}
