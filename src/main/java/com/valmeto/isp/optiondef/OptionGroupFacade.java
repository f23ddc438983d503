package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionImpl;

/**
 * OptionGroupFacade encapsulates an OptionGroup object.
 * 
 */
public abstract class OptionGroupFacade {
	/**
	 * Subclasses read and change this group directly. The constructor keeps the caller's object
	 * itself, so changes made through getOptionGroup() are seen by every holder of that group.
	 */
	protected OptionGroup optionGroup;
	
	public OptionGroupFacade(OptionGroup optionGroup){
		this.optionGroup = optionGroup;
	}
	
	public OptionGroup getOptionGroup(){
		return this.optionGroup;
	}
	
	/**
	 * Create an Option
	 * @param name 
	 * @param value 
	 * @param type
	 * @return newly created option.
	 */
	protected static Option createOption(String name, String value, OptionType type){
		Option newOption = new OptionImpl();
		newOption.setName(name);
		newOption.setValue(value);
		newOption.setType(type);
		return newOption;
	}

	/**
	 * Create an Option with a non-null value
	 * @param name 
	 * @param value 
	 * @param type
	 * @return newly created option.
	 */
	protected static Option createOption(String name, int value, OptionType type){
		Option newOption = new OptionImpl();
		newOption.setName(name);
		// The value is stored as decimal text, for example 16080 becomes "16080".
		newOption.setValue(Integer.toString(value));
		newOption.setType(type);
		return newOption;
	}

	/**
	 * Create an Option with a non-null value
	 * @param name 
	 * @param value 
	 * @param type
	 * @return newly created option.
	 */
	protected static Option createOption(String name, double value, OptionType type){
		Option newOption = new OptionImpl();
		newOption.setName(name);
		// Double.toString may produce exponent form: 0.5 becomes "0.5", but 10000000.0 becomes
		// "1.0E7".
		newOption.setValue(Double.toString(value));
		newOption.setType(type);
		return newOption;
	}
}
