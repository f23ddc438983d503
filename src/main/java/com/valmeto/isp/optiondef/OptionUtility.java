package com.valmeto.isp.optiondef;

import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

/**
 * The Class to hold utility methods for manipulating OptionGroups and Options.
 * 
 */
public final class OptionUtility {

	/**
	 * Private constructor to prevent instantiation.
	 */
	private OptionUtility() {
		// private constructor
	}

	/**
	 * Find the index of the option group with the specified name.
	 * @param optionGroups List of option groups.
	 * @param groupName Name of the option group to search for.
	 * @return Index of the option group with the specified name or -1 if not found.
	 */
	public static int findOptionGroup(List<OptionGroup> optionGroups, String groupName) {
		// Matching ignores case, and the first match wins. A null list or null name gives -1. A
		// group whose name is null never matches.
		int result = -1;	// Assume not found

		if ( (optionGroups != null) && (groupName != null) ) {
			int size = optionGroups.size();
			for (int i = 0; i < size; i++) {
				OptionGroup optionGroup = optionGroups.get(i);
				if (groupName.equalsIgnoreCase(optionGroup.getName())) {
					result = i;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Find the index of a specified option inside of a specified option group  
	 * @param optionGroup Option group containing the option.
	 * @param optionName Option name.
	 * @return Index of the option within the option group or -1 if not found.
	 */
	public static int findOption(OptionGroup optionGroup, String optionName) {
		int result = -1;	// Assume not found
		
		if (optionGroup != null) {
			result = findOption(optionGroup.getOptions(), optionName);
		}
			
		return result;
	}
	
	/**
	 * Find the index of a specified option in a specified list of options.
	 * @param options List of options.
	 * @param optionName Name of the option.
	 * @return Index of the option in the list of options or -1 if not found.
	 */
	public static int findOption(List<Option> options, String optionName) {
		int result = -1;	// assume not found

		// Options are matched the same way as groups: case-insensitive, first match wins, and null
		// input gives -1.
		if ( (options != null) && (optionName != null) ) {
			int size = options.size();
			for (int i = 0; i < size; i++) {
				Option option = options.get(i);
				if (optionName.equalsIgnoreCase(option.getName())) {
					result = i;
					break;
				}
			}
		}

		return result;
	}
	
	/**
	 * Get the option group with the specified name. Will return the first option group with this name.
	 * @param optionGroups List of option groups.
	 * @param groupName Name of the option group to search for.
	 * @return Option group with the specified name or null if not found.
	 */
	public static OptionGroup getOptionGroup(List<OptionGroup> optionGroups, String groupName) {
		int index = findOptionGroup(optionGroups, groupName);
		// The -1 check keeps get() from being called with an invalid index when nothing matched.
		return (index == -1) ? null : optionGroups.get(index);
	}

	/**
	 * Get the option with the specified names. Will return the first option with this name.
	 * @param optionGroups List of option groups.
	 * @param groupName Name of the option group which contains the option to search for.
	 * @param optionName Name of the option to search for.
	 * @return Option with the specified name or null if not found.
	 */
	public static Option getOption(List<OptionGroup> optionGroups, String groupName, String optionName) {
		// A missing group passes through as null, and getOption then returns null instead of
		// throwing.
		return getOption(getOptionGroup(optionGroups, groupName), optionName);
	}
	
	/**
	 * Get an option with the specified name. Will return the first option with this name.
	 * @param optionGroup The option group which should contain the option with the specified name.
	 * @param optionName The name of hte option within the option group.
	 * @return Option with the specified name or null of not found.
	 */
	public static Option getOption(OptionGroup optionGroup, String optionName) {
		int index = findOption(optionGroup, optionName);
		return (index == -1) ? null : optionGroup.getOptions().get(index);		
	}
	
	/**
	 * Get the value of an option within a specified option group.
	 * @param optionGroups List of option groups.
	 * @param groupName Name of the option group to search for.
	 * @param optionName Name of the option to search for.
	 * @return Value of the requested option.  If not found, will retunr null.
	 */
	public static String getOptionValue(List<OptionGroup> optionGroups, String groupName, String optionName) {
		return getOptionValue(getOptionGroup(optionGroups, groupName), optionName);
	}
	
	/**
	 * Get the value of an option within a specified option group.
	 * @param optionGroup Option group containing the option.
	 * @param optionName The name of the option to find.
	 * @return Value of the option.  If not found, will return null.
	 */
	public static String getOptionValue(OptionGroup optionGroup, String optionName) {
		Option option = getOption(optionGroup, optionName);
		return (option == null) ? null : option.getValue();
	}
	
	/**
	 * Get an integer value of an option within a specified option group.
	 * @param optionGroups List of option groups.
	 * @param groupName Name of the option group to search for.
	 * @param optionName Name of the option to search for.
	 * @return Integer value of the requested option.  If not found, will return -1.
	 */
	public static int getOptionIntValue(List<OptionGroup> optionGroups, String groupName, String optionName) {
		return getOptionIntValue(getOptionGroup(optionGroups, groupName), optionName);
	}
	
	/**
	 * Get an intger value of an option within a specified option group.
	 * @param optionGroup Option group containing the option.
	 * @param optionName The name of the option to find.
	 * @return Integer value of the option.  If not found or it can't get the integer value, will return -1.
	 */
	public static int getOptionIntValue(OptionGroup optionGroup, String optionName) {
		// The method returns -1 when the group or option is missing, when the value is null, and
		// when the value does not parse. A stored "-1" looks the same. For example, "1.5" or " 80"
		// with a leading blank gives -1.
		String value = getOptionValue(optionGroup, optionName);
		
		if (value == null) return -1;
		
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			// return -1 on a bad cast.
			return -1;
		}
	}
	
	/**
	 * Set the value of a specified option within the specified option group.
	 * If the option does not exist within the specified option group, the option is added to the option group.
	 * If the option currently exists, it will be replaced with the new option.
	 * @param optionGroup Option group to add the option to.
	 * @param option Option to add or replace.
	 */
	public static void addOrUpdateOption(OptionGroup optionGroup, Option option) {
		// The group and the option must be non-null. A replaced option keeps its position, and a
		// new one is appended. Only the first case-insensitive match is replaced.
		List<Option> options = optionGroup.getOptions();
		int index = findOption(optionGroup, option.getName());

		if (index == -1)	{
			// Option not found, add it to the list of options
			options.add(option);
		} else {
			// Option already exists, update it
			options.set(index, option);
		}
	}
	
	/**
	 * Find the specified option within the specified option group and update its value.
	 * If the option does not exist, no action will be taken.
	 * @param optionGroup Option group which should contain the option.
	 * @param option Option to update.
	 * @return Flag indicating if the option was found and updated.
	 */
	public static boolean updateOption(OptionGroup optionGroup, Option option) {
		// Only the first case-insensitive match is replaced. Nothing is added when no option
		// matches.
		List<Option> options = optionGroup.getOptions();
		int index = findOption(optionGroup, option.getName());

		if (index == -1)	{
			// Option not found
			return false;
		} else {
			// Option exists, update it.
			options.set(index, option);
			return true;
		}	
	}
	
	/**
	 * Create a simple option with specified name and value.
	 * @param optionName Name of the option.
	 * @param optionValue Value of the option.
	 * @return Newly created option.
	 */
	public static Option createOption(String optionName, String optionValue) {
		Option option = new OptionImpl();
		option.setName(optionName);
		option.setValue(optionValue);
		return option;		
	}
	
	/**
	 * Create a simple option with specified values.
	 * @param optionName Name of option.
	 * @param optionValue Value of option.
	 * @param type Option type.
	 * @return Newly created option.
	 */
	public static Option createOption(String optionName, String optionValue, OptionType type) {
		Option option = new OptionImpl();
		option.setName(optionName);
		option.setValue(optionValue);
		option.setType(type);
		return option;
	}

	/**
	 * Create a simple option a name and integer value.
	 * @param optionName Name of the option.
	 * @param optionValue Value of the option.
	 * @return Newly created option.
	 */
	public static Option createOption(String optionName, int optionValue) {
		return createOption(optionName, Integer.toString(optionValue));
	}
	
	/**
	 * Find the option with the specified name within a List of options.
	 * @param options A List of options to search.
	 * @param optionName the Name of the option to search for.
	 * @return The Option with the specified name or null if not found.
	 */
	public static Option getOption(List<Option> options, String optionName) {
		// A null list counts as empty. When the list has entries, optionName must be non-null.
		int size = 0;
		if(options != null) {
			size = options.size();
		}
			
		for (int i = 0; i < size; i++) {
			Option option = options.get(i);
			if (optionName.equalsIgnoreCase(option.getName())) {
				return option;
			}
		}
		// Not found
		return null;
	}
	
	/**
	 * Set the value of an option within an OptionList.
	 * Option must already exist within the option group.
	 * @param options Option list optins to find the option in.
	 * @param optionName Name of the option to change.
	 * @param newOptionValue The new value for the option.
	 */
	public static void setOptionValue(List<Option> options, String optionName, String newOptionValue) {
		// The option object is changed in place, so every list holding it sees the new value.
		Option option = getOption(options, optionName);
		// Update the option value if the option group and option exist.
		if (option != null) {
			option.setValue(newOptionValue);
		}
	}

	/**
	 * Set the value of an option within an OptionList.
	 * Option must already exist within the option group.
	 * @param optionGroup Option group containing the options to modify.
	 * @param optionName Name of the option to change.
	 * @param newOptionValue The new value of the option.
	 */
	public static void setOptionValue(OptionGroup optionGroup, String optionName, String newOptionValue) {
		// optionGroup must be non-null.
		setOptionValue(optionGroup.getOptions(), optionName, newOptionValue);
	}
	
	/**
	 * Determine if the options in an option group are the same.
	 * @param group1 First Option group to check. 
	 * @param group2 Second Option group to check.
	 * @return Flag indicating if the groups have the same names and values.
	 */
	public static boolean isSameOptionGroup(OptionGroup group1, OptionGroup group2) {
		// Group names are never compared. Only the implementation class, the option count and the
		// option names and values count.
		if (group1 == null || group2 == null) {
			return false;
		}
		
		// Two groups of different implementation classes never compare equal, even when their
		// options are identical.
		if (group1.getClass() != group2.getClass()) {
			return false;
		}
			
		List<Option> options1 = group1.getOptions();
		List<Option> options2 = group2.getOptions();
		
		int size = options1.size();

		// Same number of options?
		if (size != options2.size()) {
			return false;
		}
		
		int numberMatched = 0;
		boolean[] used = new boolean[size];
		// All options must be the same
		for (int i = 0; i < size; i++) {
			Option option1 = options1.get(i);
			for (int j = 0; j < size; j++) {
				Option option2 = options2.get(j);
				if (!used[j] && option1.getName().equalsIgnoreCase(option2.getName()) 
						&& StringUtils.equalsIgnoreCase(option1.getValue(), option2.getValue())) {
					numberMatched++;
					used[j] = true;
					break;
				}
			}
		}
		
		return (numberMatched == size);
	}
	
	/**
	 * Convert an option group to a String version for display.
	 * @param group Group to convert
	 * @return String version of the option group.
	 */
	public static String toString(OptionGroup group) {
		// Output is "name:" followed by one line per option, indented two spaces, as "key =
		// value", sorted by name.
		return group.getName() + ":" + '\n' + toString(group.getOptions(), 2);
	}
	
	/**
	 * Convert a list of optiongroups to a String version of the names for display.
	 * @param optionGroups
	 * @return String with space separated names of the option groups
	 */
	public static String namesToString(List<OptionGroup> optionGroups){
		// Names are joined with single spaces. An empty list gives "".
		StringBuffer buf = new StringBuffer();
		for (int i=0;i<optionGroups.size();i++){
			buf.append(optionGroups.get(i).getName()).append(" ");
		}
		// Drop the trailing separator, if any
		if (buf.length() > 0) {
			buf.deleteCharAt(buf.length()-1);
		}
		return buf.toString();
	}
	
	/**
	 * Convert an option group to a String version for display with an indent
	 * @param options Options to convert.
	 * @param indent Identation for each line.
	 * @return String version of the optiongroup.
	 */
	public static String toString(List<Option> options, int indent){
		StringBuffer buf = new StringBuffer();
		Map<String, String> sorted = sort(options);
		Iterator<String> iter = sorted.keySet().iterator();
		while ( iter.hasNext()) {
			String key = iter.next();
			buf.append(StringUtility.blanks(indent)).append(key).append(" = ").append(sorted.get(key)).append('\n');
		}
		return buf.toString();
	}

	/**
	 * Convert an option group to a string version for display.
	 * @param optionGroup Option group to convert.
	 * @return String version of an option group.
	 */
	public static String optionGroupToString(OptionGroup optionGroup) {
		StringBuffer buf = new StringBuffer();
		
		List<Option> optionList = new ArrayList<Option>();
		//Holds only Documented or Optional Options, or Undocumented options that actually have been modified
		for (Option option : optionGroup.getOptions()) {
			// Every option is kept except UNDOCUMENTED ones that have not been modified. Each
			// option's type must be non-null for compareTo.
			if (!(option.getType().compareTo(OptionType.UNDOCUMENTED) == 0 && !option.isIsModified())) {
				optionList.add(option);
			}
		}
		
		Map<String, String> sorted = sort(optionList);
		for (String optionName : sorted.keySet() ) {
			buf.append(StringUtility.blanks(2)).append(optionName).append(" = ").append(sorted.get(optionName)).append('\n');
		}
		// The format matches toString(OptionGroup), but it uses the filtered list.
		return optionGroup.getName() + ":" + '\n' + buf.toString();
	}
	
	/**
	 * Sort a List of Options by name.
	 * @param options
	 * @return Map containing the name/value pairs in sorted order.
	 */
	public static Map<String, String> sort(List<Option> options){
		// Use a TreeMap in order to sort by key values
		  Map<String, String> map = new TreeMap<String, String>();
		  int num = options.size();
		  for ( int i=0; i < num; i++ ) {
			  Option option = options.get(i);
			  // Names are case-sensitive TreeMap keys in String order, so "b", "A", "a" come out
			  // as A, a, b. A later option with the same name overwrites the earlier value. Every
			  // name must be non-null, because TreeMap rejects null keys under natural ordering.
			  map.put(option.getName(), option.getValue());
		  }
		  return map;
	}
		
	/**
	 * Convert text in the command form of name=value,name=value,etc. to execute option object.
	 * @param optionString String containing comma separated name/value pairs.
	 * @param delimiter Delimiter separating the name/value pairs
	 * @param type Type of option object the name/value pais represent.
	 * @return List of Option objects.
	 * @throws UserException -If any of the text between the delimiters is not in the form of name=value
	 */
	public static List<Option> converStringToOptions(String optionString, String delimiter, OptionType type) 
	throws UserException {
		List<Option> options = new ArrayList<Option>();
		String keyValueDelimiter = "=";

		// Each item is split at its first "=" only. With delimiter ",", the text "a=1, b = x=y,
		// c=" yields a/"1", b/"x=y" and c/"". Duplicate names are all kept in the list.
		Collection<String> optionCollection = StringUtility.toStringCollection(optionString, delimiter);
		for (String option : optionCollection) {

			int equalSignPosition = option.indexOf(keyValueDelimiter);

			// An item without "=" fails the whole call, and no options are returned.
			if (equalSignPosition == -1) {
				throw new UserException(CcmMsg.INVALID_OPTION_SYNTAX, option, keyValueDelimiter);
		}
			
			String key = option.substring(0, equalSignPosition).trim();
			// A key that is blank after trimming is rejected the same way.
			if (StringUtility.isEmpty(key)) {
				throw new UserException(CcmMsg.INVALID_OPTION_SYNTAX, option, keyValueDelimiter);
			}
			String value = option.substring(equalSignPosition + keyValueDelimiter.length(),
					option.length()).trim();
			
			options.add(createOption(key, value, type));
		}
		return options;
	}
	
	/**
	 * Convert a list of options to a Properties object
	 * @param options List of options to convert.
	 * @return Properties represenation of the options list.
	 */
	public static Properties convertOptionsToProperties (List<Option> options) {
		Properties properties = new Properties();
		// Properties rejects null values, so every option value must be non-null here.
		if(options == null || options.isEmpty()) {
			return properties;
		}
				
		// Sorting collapses duplicate names to the last value. Properties itself keeps no order.
		Map<String, String> propertiesMap = sort(options);
		properties.putAll(propertiesMap);
		return properties;
	}
		 
	
	/**
	 * Copy all options from the option group with the specified name 
	 * to a Properties object
	 * @param optionsGroupName
	 */
	public static Properties convertOptionsToPropertiesFromOptionGroup (
			List<OptionGroup> optionGroups, String optionsGroupName){
		//Retrieve the options values from the option group
		Properties properties = new Properties();
		// A null list or a name that is not found gives empty Properties.
		int optionGroupIndex = OptionUtility.findOptionGroup(optionGroups, optionsGroupName);
		if (optionGroupIndex == -1)	{
			//Option group not found, return empty properties
			return properties;
		}	
		OptionGroup optionGroup = optionGroups.get(optionGroupIndex); 
		
		//Convert a list of options into a properties object from the given option group.
		List<Option> options = optionGroup.getOptions();
		Map<String, String> propertiesMap = sort(options);
		if (propertiesMap.isEmpty()) {
			//Options group has empty options, return empty properties
			return properties;
		}		
		properties.putAll(propertiesMap);
		return properties;
	}
  
	 /**
	  * Convert a properties object to a list of options 
	  * @param properties Properties object to get the keys and values from.
	  * @param type Type of option object the name/values represent.
	  * @return List of Option objects.
	  */
	 public static List<Option> convertPropertiesToOptions (Properties properties, OptionType type) {
		List<Option> options = new ArrayList<Option>();
		
		if(properties == null || properties.isEmpty()) {
			return options;
		}

		for(Map.Entry<Object, Object> property : properties.entrySet()) {
			// Every key and value must be a String, or the cast fails. Both are trimmed, and the
			// list follows Properties iteration order.
			Option option = createOption((((String)property.getKey()).trim()), (((String)property.getValue()).trim()), type);
			options.add(option);
		}

		return options;
	 }
}
