/*
 * Defines the option names and choice strings of the ReportingServiceOptions group, and wraps an
 * existing group in the OptionGroupFacade holder. createOptionGroup builds a new OptionGroupImpl
 * holding twenty options, using the inherited createOption helpers. Each call returns an
 * independent group, which callers then read or update by option name, for example through
 * OptionUtility, whose lookups ignore case.
 */
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;

/**
 * 
 * ReportingServiceOptionGroupFacade encapsulates an OptionGroup object for the Reporting Service option group.
 * It facilitates getting the option group and the option names and values.
 */
public class ReportingServiceOptionGroupFacade extends OptionGroupFacade {

	/**
	 * createOptionGroup sets this as the group name. OptionUtility.findOptionGroup matches it
	 * case-insensitively, so a group named reportingserviceoptions would also be found.
	 */
	public static final String OPTIONS_GROUP_NAME = "ReportingServiceOptions";
	
	// Option names
	public static final String OPTION_DATABASE_DRIVER = "DatabaseDriver";
	/**
	 * These choices are plain strings meant as values of DatabaseDriver. createOptionGroup sets
	 * none of them, so that option starts out null until a caller assigns one.
	 */
	public static final String CHOICE_DATABASE_DRIVER_DB2 = "DB2";
	public static final String CHOICE_DATABASE_DRIVER_MSSQL_SERVER = "MSSQLServer";
	public static final String CHOICE_DATABASE_DRIVER_ORACLE = "Oracle";
	public static final String CHOICE_DATABASE_DRIVER_SYBASE = "Sybase";
	
	public static final String OPTION_DATABASE_HOST = "DatabaseHost";
	public static final String OPTION_DATABASE_PORT = "DatabasePort";
	public static final String OPTION_DATABASE_NAME = "DatabaseName";
	public static final String OPTION_DATABASE_NAME_INTERPRETATION = "DatabaseNameInterpretation";
	
	/**
	 * This choice has the same text as OPTION_DATABASE_NAME, but they never clash: one is an
	 * option value and the other an option name, and lookups search names only.
	 */
	public static final String CHOICE_DATABASE_NAME_INTERPRETATION_DATABASE_NAME = "DatabaseName";
	public static final String CHOICE_DATABASE_NAME_INTERPRETATION_ORACLE_SID = "OracleSID";
	public static final String CHOICE_DATABASE_NAME_INTERPRETATION_ORACLE_SERVICE_NAME = "OracleServiceName";
	
	public static final String OPTION_DATABASE_USER = "DatabaseUser";
	public static final String OPTION_DATABASE_PASSWORD = "DatabasePassword";
	public static final String OPTION_DATABASE_TABLESPACE_NAME = "DatabaseTablespaceName";
	public static final String OPTION_ADDITIONAL_JDBC_PARAMS = "AdditionalJdbcParams";

	public static final String OPTION_DATASOURCE_DRIVER = "DatasourceDriver";
	/**
	 * The datasource driver choices repeat the database driver ones and add Teradata.
	 */
	public static final String CHOICE_DATASOURCE_DRIVER_DB2 = "DB2";
	public static final String CHOICE_DATASOURCE_DRIVER_MSSQL_SERVER = "MSSQLServer";
	public static final String CHOICE_DATASOURCE_DRIVER_ORACLE = "Oracle";
	public static final String CHOICE_DATASOURCE_DRIVER_SYBASE = "Sybase";
	public static final String CHOICE_DATASOURCE_DRIVER_TERADATA = "Teradata";
	
	public static final String OPTION_DATASOURCE_URL = "DatasourceURL";
	public static final String OPTION_DATASOURCE_USER = "DatasourceUser";
	public static final String OPTION_DATASOURCE_PASSWORD = "DatasourcePassword";
	public static final String OPTION_DATASOURCE_TEST_TABLE = "DatasourceTestTable";
	public static final String OPTION_HTTP_PORT = "HttpPort";
	public static final String OPTION_SSL_PORT = "SslPort";
	
	public static final String OPTION_DATASOURCE_ADVANCED_MODE = "DatasourceAdvancedMode";
	public static final String OPTION_SERVICE_URL = "ServiceUrl";
	public static final String OPTION_SERVICE_ID = "ServiceId";
	public static final String OPTION_DATASOURCE_TYPE = "DatasourceType";
	public static final String CHOICE_DATASOURCE_TYPE_PCRR = "PCRR";
	public static final String CHOICE_DATASOURCE_TYPE_MM = "MM";
	public static final String CHOICE_DATASOURCE_TYPE_DATA_PROFILING = "DataProfiling";
	public static final String CHOICE_DATASOURCE_TYPE_OTHER = "Other";
	
	/**
	 * Keeps the given group as it is; nothing here checks that its name is OPTIONS_GROUP_NAME or
	 * that it holds these options.
	 */
	public ReportingServiceOptionGroupFacade(OptionGroup optionGroup){
		super(optionGroup);
	}
	
	/**
	 * Create an option group.
	 * @return option group initialized with option objects holding their default values.
	 */
	public static OptionGroup createOptionGroup(){
		// A new group is built on each call, so changes made to one returned group do not reach
		// groups returned later.
		OptionGroup reportingServiceOptions = new OptionGroupImpl();
		reportingServiceOptions.setName(OPTIONS_GROUP_NAME);
		// Options are added in name order. Every REQUIRED option starts with a null value, and
		// getOptionIntValue on such an option returns -1.
		reportingServiceOptions.getOptions().add(createOption(OPTION_ADDITIONAL_JDBC_PARAMS, null, OptionType.OPTIONAL));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_DRIVER, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_HOST, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_NAME, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_NAME_INTERPRETATION, null, OptionType.OPTIONAL));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_PASSWORD, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_PORT, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_TABLESPACE_NAME, null, OptionType.OPTIONAL));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATABASE_USER, null, OptionType.REQUIRED));
		// Stored as the text "false", not as a boolean.
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATASOURCE_ADVANCED_MODE, "false", OptionType.OPTIONAL));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATASOURCE_DRIVER, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATASOURCE_PASSWORD, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATASOURCE_TEST_TABLE, null, OptionType.REQUIRED));
		// UNDOCUMENTED options like this one, ServiceId and ServiceUrl are left out of
		// OptionUtility.optionGroupToString unless they are marked modified.
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATASOURCE_TYPE, null, OptionType.UNDOCUMENTED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATASOURCE_URL, null, OptionType.REQUIRED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_DATASOURCE_USER, null, OptionType.REQUIRED));
		// The int overload stores the port as the text "16080", which getOptionIntValue parses
		// back to 16080.
		reportingServiceOptions.getOptions().add(createOption(OPTION_HTTP_PORT, 16080, OptionType.OPTIONAL));
		reportingServiceOptions.getOptions().add(createOption(OPTION_SERVICE_ID, null, OptionType.UNDOCUMENTED));
		reportingServiceOptions.getOptions().add(createOption(OPTION_SERVICE_URL, null, OptionType.UNDOCUMENTED));
		// The SSL port default is stored the same way, as "16443".
		reportingServiceOptions.getOptions().add(createOption(OPTION_SSL_PORT, 16443, OptionType.OPTIONAL));
		
		  return reportingServiceOptions;
	}
}
