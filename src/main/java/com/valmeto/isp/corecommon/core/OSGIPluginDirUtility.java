package com.valmeto.isp.corecommon.core;

import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.isputilities.FileUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Utility for plugin home directory
 */
public class OSGIPluginDirUtility {
    
	/** system property name where all the plugin directory paths are stored */
    private static final String OSGI_PLUGINS_DIRS_PROPERTY_NAME = "OSGI_PLUGIN_DIRS";
    
    /** delimiter for separating plugin directory paths */
    private static final String OSGI_PLUGINS_DIRS_DELIM = ";";
    
    /** param name in which INFA plugin home path is stored */
    public static final String INFA_PLUGINS_HOME_PARAM_NAME = "INFA_PLUGINS_HOME";

    /**
     * retrieve the INFA_PLUGINS_HOME value from environment
     */
    private static final String INFA_PLUGINS_HOME_ENV = System.getenv(INFA_PLUGINS_HOME_PARAM_NAME);

    /**
     * retrieve the INFA_PLUGINS_HOME value from JVM arguments
     */
    private static final String INFA_PLUGINS_HOME_SYS = System.getProperty(INFA_PLUGINS_HOME_PARAM_NAME);

    /**
     * Plugin path value, we are taking INFA_PLUGINS_HOME value from system variable first. 
     * if not defined then taking it from environment
     */
    private static String infaPluginHomeDir;

    static {
        /*
         * setting plugin home value, taking it from system variable first
         */
        if(INFA_PLUGINS_HOME_SYS != null && ! INFA_PLUGINS_HOME_SYS.isEmpty()) {
            // The JVM property wins only when non-empty. Otherwise the environment value is used,
            // which may be null. Both constants are declared above this block, so they are already
            // set when it runs.
            infaPluginHomeDir = INFA_PLUGINS_HOME_SYS;
        } else {
            infaPluginHomeDir = INFA_PLUGINS_HOME_ENV;
        }
    }

    /** argument template to be used while starting JVM */
    private static final String INFA_PLUGINS_HOME_SYS_PROP_TEMPLATE = "-D" + INFA_PLUGINS_HOME_PARAM_NAME + "={0}"; 

    /**
     * Get the path of plugin directory
     * @return path of plugin directory
     */
    public static String getInfaPluginHomeDir() {
        return infaPluginHomeDir;
    }

    /**
     * get INFA_PLUGIN_HOME dir path as argument String that could be used with JVM 
     * when we start the use for example: Tomcat server.
     * @return string containing INFA_PLUGIN_HOME value i.e. -DINFA_PLUGINS_HOME=<path>  
     */
    public static String getInfaPluginHomeDirAsArgString() {
        // With no home set, MessageFormat renders the value as "null".
        return MessageFormat.format(INFA_PLUGINS_HOME_SYS_PROP_TEMPLATE, getInfaPluginHomeDir());
    }
    
    /**
     * get all the osgi plugin paths, either from the system property or from the
     * INFA_PLUGIN_HOME path
     */
    public static Collection<String> getOSGIPluginDirpaths() {
		// The first directory scan is stored in this property, so later calls parse it instead of
		// rescanning. A value set externally overrides the scan entirely.
		String osgiPluginDirPaths = System.getProperty(OSGI_PLUGINS_DIRS_PROPERTY_NAME);

        if(StringUtils.isEmpty(osgiPluginDirPaths)) {
            // getting from plugin directory
            try {
                List<String> recDirPaths =
                        FileUtility.getRecursiveDirPaths(getInfaPluginHomeDir());

                // set it as system property
                setInSystemProperty(recDirPaths);

                // A missing plugin directory stores nothing, so the next call scans again.
                return recDirPaths;
            } catch (FileNotFoundException e) {
                /*
                 * If the plugin directory is not present, do not throw any exception and continue.
                 * We should return an empty collection instead of null.
                 */
                return new ArrayList<String>();
            }
		} else {
			return StringUtility.toStringCollection(osgiPluginDirPaths, OSGI_PLUGINS_DIRS_DELIM);
		}
    }

    /**
     * collect the adapter plugin classpaths
     * 
     * @param delimiter delimiter that needs to be used between two paths
     * @return plugin classpaths as string
     */
    public static String getAdapterPluginClasspaths(String delimiter) {
            Collection<String>  osgiPluginDirpaths = getOSGIPluginDirpaths();

            if(osgiPluginDirpaths != null && !osgiPluginDirpaths.isEmpty()) {
            	// An empty string, never null, when no plugin directories exist.
            	return StringUtility.toString(osgiPluginDirpaths.toArray(new String[0]), delimiter);
            } else {
            	return "";
            }
    }
    
    /**
     * collect the adapter plugin classpaths in the format used by Tomcat: one wildcard
     * jar path per plugin directory, relative to ${catalina.home}/.., separated by commas.<br/>
     * e.g:<br/>
     * <pre>
     * ${catalina.home}/../plugins/first_plugin/*.jar,
     * ${catalina.home}/../plugins/second_plugin/*.jar
     * </pre>
     * @return plugin classpaths as string
     */
    public static String getAdapterPluginClasspathsForTomcat() {
        String delimiter = ",";
        Collection<String>  osgiPluginDirpaths = getOSGIPluginDirpaths();

        if(osgiPluginDirpaths != null && !osgiPluginDirpaths.isEmpty()) {
        	String[] tomcatPluginClasspaths = new String[osgiPluginDirpaths.size()]; 
        	
        	int i = 0;
        	for(String osgiPluginDirpath : osgiPluginDirpaths) {
        	    String wildcardJarpath = osgiPluginDirpath +(File.separator + "*.jar");
        	    // replace infaHome with ${catalina.home}/..
        	    wildcardJarpath = wildcardJarpath.replace(
        	            ISPEnvironment.getInfaHome(), "${catalina.home}/..");
        	    // replace backward slashes with forward slashes
        	    wildcardJarpath = wildcardJarpath.replaceAll("\\\\", "/");

        	    tomcatPluginClasspaths[i++] = wildcardJarpath;
        	}
        	return StringUtility.toString(tomcatPluginClasspaths, delimiter);
        } else {
        	return "";
        }
    }

    /**
     * We are storing the list of plugin paths in system property so that other modules do not
     * need to do processing again to get it required formats.  
     * @param recDirPaths plugin directory paths to store
     */
    private static void setInSystemProperty(List<String> recDirPaths) {
        String osgiPluginDirPaths = StringUtility.toString(
                recDirPaths.toArray(new String[0]), OSGI_PLUGINS_DIRS_DELIM);
        // Joined with ";" to match the split in getOSGIPluginDirpaths. A path containing ";" would
        // come back split in two.
        System.setProperty(OSGI_PLUGINS_DIRS_PROPERTY_NAME, osgiPluginDirPaths);
    }

}
