/*
 * Defines the three option names of the RepositoryRefOptions group and builds a new group holding
 * them, each with a null value, for callers to fill in by name.
 */
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;

public class RepositoryRefOptionGroupFacade extends OptionGroupFacade {
	public static final String OPTION_GROUP_NAME="RepositoryRefOptions";
	public static final String OPTION_REPOSITORY_USER_NAME="RepositoryUsername";
	public static final String OPTION_SECURITY_DOMAIN="SecurityDomain";
	public static final String OPTION_REPOSITORY_PASSWORD="RepositoryPassword";
	
	public RepositoryRefOptionGroupFacade(OptionGroup optionGroup){
		super(optionGroup);
	}
	
	/**
	 * Returns a new group on each call. All three options are REQUIRED and start null, so
	 * getOptionValue returns null for each one until it is set.
	 */
	public static OptionGroup createOptionGroup(){
		OptionGroup serviceRefOptions = new OptionGroupImpl();
		serviceRefOptions.setName(OPTION_GROUP_NAME);
		serviceRefOptions.getOptions().add(createOption(OPTION_REPOSITORY_USER_NAME, null, OptionType.REQUIRED));
		serviceRefOptions.getOptions().add(createOption(OPTION_SECURITY_DOMAIN, null, OptionType.REQUIRED));
		serviceRefOptions.getOptions().add(createOption(OPTION_REPOSITORY_PASSWORD, null, OptionType.REQUIRED));
		return serviceRefOptions;
	}

}
