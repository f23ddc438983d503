/*
 * Defines the option names and choice values of the web services hub option group and builds its
 * default option set. createOptionGroup creates a new OptionGroupImpl named WSHubServiceOptions
 * and adds one option per call to the inherited createOption, passing a name, a default and an
 * OptionType. The constructor only hands an existing group to OptionGroupFacade.
 */
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;

public class WSHubServiceOptionGroupFacade extends OptionGroupFacade {
	
	public static final String OPTIONS_GROUP_NAME = "WSHubServiceOptions"; 
	
	public static final String OPTION_HUB_HOST_NAME = "HubHostName";
	public static final String OPTION_HUB_PORT_NUMBER = "HubPortNumber";
	/**
	 * Option names keep mixed spellings, such as the lower-case start here and in keystoreFile and
	 * keystorePass, and the underscore in WSH_ENCODING; each string is passed exactly as written.
	 */
	public static final String OPTION_HTTPS_HUB_PORT_NUMBER = "httpsHubPortNumber";
	
	public static final String OPTION_WSHENCODING = "WSH_ENCODING";
	public static final String CHOICE_WSHENCODING_UTF8 = "UTF-8";
	
	/**
	 * URLScheme defaults to CHOICE_URL_SCHEME_HTTP in createOptionGroup; the https and
	 * httpAndhttps strings are declared alongside it but are not set as defaults there.
	 */
	public static final String OPTION_URL_SCHEME = "URLScheme";
	public static final String CHOICE_URL_SCHEME_HTTP = "http";
	public static final String CHOICE_URL_SCHEME_HTTPS = "https";
	public static final String CHOICE_URL_SCHEME_HTTP_ANDHTTPS = "httpAndhttps";
	
	public static final String OPTION_HUB_LOGICAL_ADDRESS = "HubLogicalAddress";
	
	public static final String OPTION_INTERNAL_HOST_NAME = "InternalHostName";
	public static final String OPTION_INTERNAL_PORT_NUMBER = "InternalPortNumber";
	
	public static final String OPTION_KEYSTORE_FILE = "keystoreFile";
	public static final String OPTION_KEYSTORE_PASS = "keystorePass";
	
	public static final String OPTION_DTM_TIMEOUT = "DTMTimeout";
	public static final String OPTION_SESSION_EXPIRY_PERIOD = "SessionExpiryPeriod";
	public static final String OPTION_MAX_LM_CONNECTIONS = "MaxLMConnections";
	/**
	 * Same key string as the repository group's ErrorSeverityLevel, but here createOptionGroup
	 * writes the default as the literal "Info" instead of referring to that class's constant, and
	 * marks the option REQUIRED where the repository group marks it OPTIONAL.
	 */
	public static final String OPTION_ERROR_SEVERITY_LEVEL = "ErrorSeverityLevel";
	public static final String OPTION_MAX_CONCURRENT_REQUESTS = "MaxConcurrentRequests";
	public static final String OPTION_MAX_QUEUE_LENGTH = "MaxQueueLength";
	public static final String OPTION_BATCH_SERVICES_MAX_LOG_SIZE = "BatchServicesMaxLogSize";
	public static final String OPTION_SEND_714_HEADER = "Send714Header";
	public static final String OPTION_USE_FILE_LOG = "UseFileLog";
	public static final String OPTION_LOG_FILE_NAME = "LogFileName";
	public static final String OPTION_SSL_ALGORITHM = "SSLAlgorithm";
	public static final String OPTION_SSL_PROTOCOL = "SSLProtocol";
	public static final String OPTION_MAX_STATS_HISTORY = "MaxStatsHistory";
	public static final String OPTION_USE_SAME_RUN_INST_NAME = "UseSameRunInstName";
	public static final String OPTION_WS_EXPOSED_WKF_FOLDERS = "WSExposedWkfFolders";
	public static final String OPTION_MAX_ACTIVE_LOGIN_SESSIONS_PER_USER = "MaxActiveLoginSessionsPerUser";
	public static final String OPTION_MAX_REQUEST_WAIT_TIME = "MaxRequestWaitTime";
	public static final String OPTION_ALLOW_RPC_WITH_HEADERS = "AllowRPCWithHeaders";
	public static final String OPTION_HUB_SEND_BLOCK_SIZE = "HubSendBlockSize";
	public static final String OPTION_USE_LOGIN_CREDENTIALS = "UseLoginCredentials";
	public static final String OPTION_ENABLE_DEPRECATED_BATCH_SERVICES = "EnableDeprecatedBatchServices";
	
	
	/**
	 * Wraps the given option group.
	 * 
	 * @param group the option group to wrap
	 */
	public WSHubServiceOptionGroupFacade(OptionGroup group) {
		super(group);
	}

	/**
	 * Each call builds a new OptionGroupImpl and adds 17 options in a fixed sequence, nine
	 * REQUIRED and eight OPTIONAL.
	 */
	public static OptionGroup createOptionGroup() {
		OptionGroup wsHubServiceOptions = new OptionGroupImpl();
		wsHubServiceOptions.setName(OPTIONS_GROUP_NAME);
		
		wsHubServiceOptions.getOptions().add(createOption(OPTION_DTM_TIMEOUT, 60, OptionType.REQUIRED));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_ERROR_SEVERITY_LEVEL, "Info", OptionType.REQUIRED));
		// Host names default to "localhost" for both the hub and the internal address, with ports
		// 7333 for the hub, 15555 for the internal address and, further down, 7343 for the https
		// hub port.
		wsHubServiceOptions.getOptions().add(createOption(OPTION_HUB_HOST_NAME, "localhost", OptionType.REQUIRED));
		// Unset text options here get an empty string as their default, whereas unset repository
		// options get null.
		wsHubServiceOptions.getOptions().add(createOption(OPTION_HUB_LOGICAL_ADDRESS, "", OptionType.OPTIONAL));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_HUB_PORT_NUMBER, 7333, OptionType.OPTIONAL));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_INTERNAL_HOST_NAME, "localhost", OptionType.REQUIRED));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_INTERNAL_PORT_NUMBER, 15555, OptionType.REQUIRED));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_MAX_CONCURRENT_REQUESTS, 100, OptionType.OPTIONAL));
		// MaxLMConnections is REQUIRED with a default of 20, while the neighbouring request and
		// queue limits are OPTIONAL with 100 and 5000.
		wsHubServiceOptions.getOptions().add(createOption(OPTION_MAX_LM_CONNECTIONS, 20, OptionType.REQUIRED));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_MAX_QUEUE_LENGTH, 5000, OptionType.OPTIONAL));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_MAX_STATS_HISTORY, 2, OptionType.OPTIONAL));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_SESSION_EXPIRY_PERIOD, 3600, OptionType.REQUIRED));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_URL_SCHEME, CHOICE_URL_SCHEME_HTTP, OptionType.REQUIRED));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_WSHENCODING, CHOICE_WSHENCODING_UTF8, OptionType.REQUIRED));
		// The https port and keystore settings are added last and are all OPTIONAL, so a group
		// built with the http scheme default still lists them.
		wsHubServiceOptions.getOptions().add(createOption(OPTION_HTTPS_HUB_PORT_NUMBER, 7343, OptionType.OPTIONAL));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_KEYSTORE_FILE, "", OptionType.OPTIONAL));
		wsHubServiceOptions.getOptions().add(createOption(OPTION_KEYSTORE_PASS, "", OptionType.OPTIONAL));
	
		return wsHubServiceOptions;
	}


}
