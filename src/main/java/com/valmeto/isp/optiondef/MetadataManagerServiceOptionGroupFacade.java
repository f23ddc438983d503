/*
 * Declares the option names and choice values for the group named MMServiceOptions, and builds a
 * new OptionGroup holding 29 options through the inherited createOption. Each option gets a name
 * constant, a default and an OptionType of REQUIRED, OPTIONAL or UNDOCUMENTED. The
 * ErrorSeverityLevel default is read from IntegrationServiceOptionGroupFacade, so both groups
 * start from the same level text. The constructor only hands an existing group to
 * OptionGroupFacade, so a group from createOptionGroup can be wrapped afterwards.
 */
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;

public class MetadataManagerServiceOptionGroupFacade extends OptionGroupFacade {
    /**
     * Name that createOptionGroup sets on the group; it differs from the IntegrationServiceOptions
     * name.
     */
    public static final String OPTIONS_GROUP_NAME = "MMServiceOptions";

    /**
     * REQUIRED with a null default, so none of the four listed database types is chosen in
     * advance.
     */
    public static final String OPTION_DATABASE_TYPE = "DatabaseType";
        public static final String CHOICE_DATABASE_TYPE_DB2 = "DB2";
        public static final String CHOICE_DATABASE_TYPE_MSSQL_SERVER = "MSSQLServer";
        public static final String CHOICE_DATABASE_TYPE_ORACLE = "Oracle";
        public static final String CHOICE_DATABASE_TYPE_SYBASE = "Sybase";

    public static final String OPTION_CODE_PAGE = "CodePage";

    public static final String OPTION_CONNECT_STRING = "ConnectString";
    
    public static final String OPTION_TABLESPACE_NAME = "TablespaceName";

    public static final String OPTION_DATABASE_PORT = "DatabasePort";

    /**
     * Defaults to CHOICE_ORACLE_CONN_TYPE_ORACLE_SID; OracleServiceName is the other listed
     * choice.
     */
    public static final String OPTION_ORACLE_CONN_TYPE = "OracleConnType";
        public static final String CHOICE_ORACLE_CONN_TYPE_ORACLE_SID = "OracleSID";
        public static final String CHOICE_ORACLE_CONN_TYPE_ORACLE_SERVICE_NAME = "OracleServiceName";

    public static final String OPTION_DATABASE_HOSTNAME = "DatabaseHostname";

    public static final String OPTION_DATABASE_NAME = "DatabaseName";

    public static final String OPTION_DB_USER = "DBUser";

    public static final String OPTION_DB_PASSWORD = "DBPassword";

    /**
     * Same text as the integration service option of this name; its default comes from that
     * class's DEFAULT_ERROR_SEVERITY_LEVEL.
     */
    public static final String OPTION_ERROR_SEVERITY_LEVEL = "ErrorSeverityLevel";

    public static final String OPTION_PORT_NUMBER = "PortNumber";

    /**
     * Defaults to http; https is the other listed choice.
     */
    public static final String OPTION_URL_SCHEME = "URLScheme";
        public static final String CHOICE_URL_SCHEME_HTTP= "http";
        public static final String CHOICE_URL_SCHEME_HTTPS = "https";

    public static final String OPTION_KEYSTORE_FILE = "keystoreFile";

    public static final String OPTION_KEYSTORE_PASS = "keystorePass";

    public static final String OPTION_SSL_ALGORITHM = "SSLAlgorithm";

    public static final String OPTION_SSL_PROTOCOL = "SSLProtocol";

    public static final String OPTION_MAX_CONCURRENT_REQUESTS = "MaxConcurrentRequests";

    public static final String OPTION_MAX_QUEUE_LENGTH = "MaxQueueLength";

    public static final String OPTION_FILE_LOCATION = "FileLocation";

    public static final String OPTION_MAXIMUM_ACTIVE_CONNECTIONS = "MaximumActiveConnections";

    public static final String OPTION_MAXIMUM_WAIT_TIME = "MaximumWaitTime";

    public static final String OPTION_STAGE_POOL_SIZE = "StagePoolSize";

    public static final String OPTION_MAX_HEAP_SIZE = "MaxHeapSize";

    public static final String OPTION_AGENT_PORT = "AgentPort";

    public static final String OPTION_METADATA_TREE_MAX_FOLDER_CHILDS = "MetadataTreeMaxFolderChilds";

    public static final String OPTION_TIMEOUT_INTERVAL = "TimeoutInterval";

    /**
     * The choice values here are the strings True and False, not the Yes and No used in the
     * integration service group; the default is False.
     */
    public static final String OPTION_ODBC_CONNECTION_MODE = "ODBCConnectionMode";
        public static final String CHOICE_ODBC_CONNECTION_MODE_TRUE = "True";
        public static final String CHOICE_ODBC_CONNECTION_MODE_FALSE = "False";

    public static final String OPTION_JDBC_OPTIONS = "JdbcOptions";

    /**
     * Adds no options itself; wrap the result of createOptionGroup to get a facade over the
     * default set.
     */
    public MetadataManagerServiceOptionGroupFacade(OptionGroup optionGroup) {
        super(optionGroup);
    }

    /**
     * Each call builds a new group. Its five REQUIRED options (CodePage, ConnectString, DBUser,
     * DatabaseName, DatabaseType) all have null defaults, whereas each REQUIRED option in the
     * integration service group has one.
     */
    public static OptionGroup createOptionGroup() {
        OptionGroup metadataManagerServiceOptions = new OptionGroupImpl();

        metadataManagerServiceOptions.setName(OPTIONS_GROUP_NAME);

        // Port defaults are int literals: AgentPort 10251, PortNumber 10250 and DatabasePort 1521.
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_AGENT_PORT, 10251, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_CODE_PAGE, null, OptionType.REQUIRED));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_CONNECT_STRING, null, OptionType.REQUIRED));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_DB_PASSWORD, null, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_DB_USER, null, OptionType.REQUIRED));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_DATABASE_HOSTNAME, null, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_DATABASE_NAME, null, OptionType.REQUIRED));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_DATABASE_PORT, 1521, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_DATABASE_TYPE, null, OptionType.REQUIRED));
        // This cross-class reference ties the default to IntegrationServiceOptionGroupFacade, so a
        // change to DEFAULT_ERROR_SEVERITY_LEVEL there also changes this group.
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_ERROR_SEVERITY_LEVEL, IntegrationServiceOptionGroupFacade.DEFAULT_ERROR_SEVERITY_LEVEL, OptionType.OPTIONAL));
        // Passes empty text as the default rather than the null used for options such as
        // JdbcOptions.
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_FILE_LOCATION, "", OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_JDBC_OPTIONS, null, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_MAX_CONCURRENT_REQUESTS, 100, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_MAX_HEAP_SIZE, 1024, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_MAX_QUEUE_LENGTH, 500, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_MAXIMUM_ACTIVE_CONNECTIONS, 20, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_MAXIMUM_WAIT_TIME, 180, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_METADATA_TREE_MAX_FOLDER_CHILDS, 100, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_ODBC_CONNECTION_MODE, CHOICE_ODBC_CONNECTION_MODE_FALSE, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_ORACLE_CONN_TYPE, CHOICE_ORACLE_CONN_TYPE_ORACLE_SID, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_PORT_NUMBER, 10250, OptionType.OPTIONAL));
        // The two SSL options are the only UNDOCUMENTED entries in this group, and both default to
        // empty text.
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_SSL_ALGORITHM, "", OptionType.UNDOCUMENTED));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_SSL_PROTOCOL, "", OptionType.UNDOCUMENTED));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_STAGE_POOL_SIZE, 3, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_TABLESPACE_NAME, null, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_TIMEOUT_INTERVAL, 30, OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_URL_SCHEME, CHOICE_URL_SCHEME_HTTP, OptionType.OPTIONAL));
        // The keystore file and password default to empty text, not null.
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_KEYSTORE_FILE, "", OptionType.OPTIONAL));
        metadataManagerServiceOptions.getOptions().add(createOption(OPTION_KEYSTORE_PASS, "", OptionType.OPTIONAL));

        // Returned as the OptionGroup interface, not yet wrapped in this facade.
        return metadataManagerServiceOptions;
    }
}
