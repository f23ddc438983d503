/*
 * Defines the option names, some choice values and the default option set for the repository
 * service option group. Callers use the string constants as keys, while createOptionGroup builds a
 * new OptionGroupImpl named RepositoryServiceOptions and fills its option list through the
 * inherited createOption. Each createOption call carries a name, a default value and an
 * OptionType. The constructor only passes an existing group on to OptionGroupFacade, so either a
 * group from createOptionGroup or one obtained elsewhere can be wrapped.
 */
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;

public class RepositoryServiceOptionGroupFacade extends OptionGroupFacade {

	/**
	 * The group name and each option name below are plain strings passed as written, so changing a
	 * value here changes the name under which newly built groups record that option.
	 */
	public static final String OPTIONS_GROUP_NAME = "RepositoryServiceOptions"; 
	
	/**
	 * OperatingMode is one of the required options, and createOptionGroup gives it
	 * OPERATING_MODE_NORMAL as its default.
	 */
	public static final String OPTION_OPERATING_MODE = "OperatingMode";
	public static final String OPERATING_MODE_NORMAL = "Normal";
	public static final String OPERATING_MODE_EXCLUSIVE = "Exclusive";
	
	public static final String OPTION_SECURITY_AUDIT_TRAIL = "SecurityAuditTrail";
	
	public static final String OPTION_DATABASE_TYPE = "DatabaseType";
	/**
	 * Spellings of database kinds; createOptionGroup gives DatabaseType a null default even though
	 * it marks it REQUIRED, so a new group carries no database kind until one is set.
	 */
	public static final String DATABASE_TYPE_DB2 = "DB2";
	public static final String DATABASE_TYPE_MSSQL_SERVER = "MSSQLServer";
	public static final String DATABASE_TYPE_ORACLE = "Oracle";
	public static final String DATABASE_TYPE_SYBASE = "Sybase";
	
	public static final String OPTION_CODE_PAGE = "CodePage";
	public static final String OPTION_CONNECT_STRING = "ConnectString";
	public static final String OPTION_TABLESPACE_NAME = "TablespaceName";
	public static final String OPTION_OPTIMIZE_DATABASE_SCHEMA = "OptimizeDatabaseSchema";
	public static final String OPTION_DB_USER = "DBUser";
	public static final String OPTION_DB_PASSWORD = "DBPassword";
	public static final String OPTION_DATABASE_CONNECTION_TIMEOUT = "DatabaseConnectionTimeout";
	public static final String OPTION_DATABASE_ARRAY_OPERATION_SIZE = "DatabaseArrayOperationSize";
	public static final String OPTION_DATABASE_POOL_SIZE = "DatabasePoolSize";
	public static final String OPTION_TRUSTED_CONNECTION = "TrustedConnection";
	public static final String OPTION_CHECKIN_COMMENTS_REQUIRED = "CheckinCommentsRequired";
	
	
	/**
	 * createOptionGroup passes DEFAULT_ERROR_SEVERITY_LEVEL, the string "Info", as this option's
	 * default; none of the other severity names below is used as a default there.
	 */
	public static final String OPTION_ERROR_SEVERITY_LEVEL = "ErrorSeverityLevel";
	public static final String DEFAULT_ERROR_SEVERITY_LEVEL = "Info";
	
	public static final String FATAL_SEVERITY_LEVEL = "Fatal";
	public static final String ERROR_SEVERITY_LEVEL = "Error";
	public static final String WARNING_SEVERITY_LEVEL = "Warning";
	public static final String TRACE_SEVERITY_LEVEL = "Trace";
	public static final String DEBUG_SEVERITY_LEVEL = "Debug";
	
	public static final String OPTION_MAX_RESILIENCE_TIMEOUT = "MaxResilienceTimeout";
	public static final String OPTION_SERVICE_RESILIENCE_TIMEOUT = "ServiceResilienceTimeout";
	public static final String OPTION_ENABLE_REP_AGENT_CACHING = "EnableRepAgentCaching";
	public static final String OPTION_RA_CACHE_CAPACITY = "RACacheCapacity";
	public static final String OPTION_ALLOW_WRITES_WITH_RA_CACHING = "AllowWritesWithRACaching";
	public static final String OPTION_HEART_BEAT_INTERVAL = "HeartBeatInterval";
	public static final String OPTION_MAXIMUM_CONNECTIONS = "MaximumConnections";
	public static final String OPTION_MAXIMUM_LOCKS = "MaximumLocks";
	public static final String OPTION_DB_POOL_EXPIRY_THRESHOLD = "DBPoolExpiryThreshold";
	public static final String OPTION_DB_POOL_EXPIRY_TIMEOUT = "DBPoolExpiryTimeout";
	public static final String OPTION_PRESERVE_MX_DATA = "PreserveMXData";
	public static final String OPTION_TABLE_OWNER_NAME = "TableOwnerName";
	public static final String OPTION_ENHANCED_AUDIT_SECURITY = "EnhancedAuditSecurity";
	public static final String OPTION_ENABLE_ODL_TRACING = "EnableODLTracing";
	public static final String OPTION_ENABLE_SQL_CHECK_FOR_NOT_EQUAL = "EnableSqlCheckForNotEqual";
	
	public static final String OPTION_ENABLE_REP_AGENT_CACHING_DEBUG = "EnableRepAgentCachingDebug";
	public static final String OPTION_GLOBAL_REPOSITORY = "GlobalRepository";
	public static final String OPTION_ENABLE_VERSION_CONTROL = "EnableVersionControl";
	
	/**
	 * Yes/no options take these strings as defaults rather than booleans; for example
	 * SecurityAuditTrail starts as OPTION_TYPE_NO and CheckinCommentsRequired as OPTION_TYPE_YES.
	 */
	public static final String OPTION_TYPE_YES = "Yes";
	public static final String OPTION_TYPE_NO = "No";
	
	
	/**
	 * Wraps the given option group.
	 * 
	 * @param group the option group to wrap
	 */
	public RepositoryServiceOptionGroupFacade(OptionGroup group) {
		super(group);
	}

	/**
	 * Each call builds a new OptionGroupImpl and adds 30 options to it: four REQUIRED, 23
	 * OPTIONAL, one UNDOCUMENTED and two OBSOLETE.
	 */
	public static OptionGroup createOptionGroup() {
		OptionGroup repoServiceOptions = new OptionGroupImpl();
		repoServiceOptions.setName(OPTIONS_GROUP_NAME);
		
		// Options are added one by one in this sequence; numeric defaults go in as int literals,
		// yes/no and mode defaults as strings, and unset ones as null.
		repoServiceOptions.getOptions().add(createOption(OPTION_OPERATING_MODE, OPERATING_MODE_NORMAL, OptionType.REQUIRED));
		repoServiceOptions.getOptions().add(createOption(OPTION_SECURITY_AUDIT_TRAIL, OPTION_TYPE_NO, OptionType.OPTIONAL));
		// DatabaseType, CodePage and ConnectString are REQUIRED yet get null defaults, unlike
		// OperatingMode, which has a value.
		repoServiceOptions.getOptions().add(createOption(OPTION_DATABASE_TYPE, null, OptionType.REQUIRED));
		repoServiceOptions.getOptions().add(createOption(OPTION_CODE_PAGE, null, OptionType.REQUIRED));
		repoServiceOptions.getOptions().add(createOption(OPTION_CONNECT_STRING, null, OptionType.REQUIRED));
		repoServiceOptions.getOptions().add(createOption(OPTION_TABLESPACE_NAME, null, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_OPTIMIZE_DATABASE_SCHEMA, OPTION_TYPE_NO, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_DB_USER, null, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_DB_PASSWORD, null, OptionType.OPTIONAL));
		// Numeric defaults start here, for example 180 for the connection timeout, 100 for the
		// array operation size and 500 for the pool size.
		repoServiceOptions.getOptions().add(createOption(OPTION_DATABASE_CONNECTION_TIMEOUT, 180, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_DATABASE_ARRAY_OPERATION_SIZE, 100, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_DATABASE_POOL_SIZE, 500, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_TRUSTED_CONNECTION, OPTION_TYPE_NO, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_CHECKIN_COMMENTS_REQUIRED, OPTION_TYPE_YES, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_ERROR_SEVERITY_LEVEL, DEFAULT_ERROR_SEVERITY_LEVEL, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_MAX_RESILIENCE_TIMEOUT, 180, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_SERVICE_RESILIENCE_TIMEOUT, 180, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_ENABLE_REP_AGENT_CACHING, OPTION_TYPE_YES, OptionType.OPTIONAL));
		// The cache capacity default of 10000 sits next to two yes/no caching switches, both
		// defaulting to OPTION_TYPE_YES.
		repoServiceOptions.getOptions().add(createOption(OPTION_RA_CACHE_CAPACITY, 10000, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_ALLOW_WRITES_WITH_RA_CACHING, OPTION_TYPE_YES, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_HEART_BEAT_INTERVAL, 60, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_MAXIMUM_CONNECTIONS, 200, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_MAXIMUM_LOCKS, 50000, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_DB_POOL_EXPIRY_THRESHOLD, 5, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_DB_POOL_EXPIRY_TIMEOUT, 3600, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_PRESERVE_MX_DATA, OPTION_TYPE_NO, OptionType.OPTIONAL));
		repoServiceOptions.getOptions().add(createOption(OPTION_TABLE_OWNER_NAME, null, OptionType.OPTIONAL));
		// The last three options keep defaults but are marked UNDOCUMENTED or OBSOLETE, and they
		// are added after every other option.
		repoServiceOptions.getOptions().add(createOption(OPTION_ENABLE_REP_AGENT_CACHING_DEBUG, OPTION_TYPE_NO, OptionType.UNDOCUMENTED));
		repoServiceOptions.getOptions().add(createOption(OPTION_GLOBAL_REPOSITORY, OPTION_TYPE_NO, OptionType.OBSOLETE));
		repoServiceOptions.getOptions().add(createOption(OPTION_ENABLE_VERSION_CONTROL, OPTION_TYPE_NO, OptionType.OBSOLETE));
		
		return repoServiceOptions;
	}

	
}
