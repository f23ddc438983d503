package com.valmeto.isp.corecommon.pluginloader;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/*
 *  JarDirectoryPluginLoader
 *  
 *  Loads any plugins found in any jar files located in the given plugin directory
 */
public class JarDirectoryPluginLoader implements PluginLoader {
	
	/** The name of the manifest file */
	static final String MANIFEST_FILE_NAME = "META-INF/MANIFEST.MF";
	
	ClassLoader pluginClassLoader = null;

	// Used to accept any file ending in .jar
	private static final JarFileFilter JAR_FILE_FILTER = new JarFileFilter();
    private static class JarFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			// Case-insensitive, so "A.JAR" is accepted.
			if (name.toLowerCase().endsWith(".jar"))
				return true;
			else
				return false;
		}        	
    }
	
	
	
	/**
	 * Constructor
	 * 	
	 * @param jarDirectory - The directory containing the plugin jar files
	 * 
	 * @throws com.valmeto.core.exception.IllegalArgumentException - thrown if the given file is not a directory
	 */
	public JarDirectoryPluginLoader(File jarDirectory) {

		if (!jarDirectory.isDirectory())
			throw new com.valmeto.core.exception.IllegalArgumentException(CcmMsg.PLUGIN_DIR_DNE_directory,
					new Object[] { jarDirectory.toString() });
		
		// Only jars directly in this directory are used; subdirectories are not searched.
		File[] jarFiles = jarDirectory.listFiles(JAR_FILE_FILTER);
		
		URL[] fileURLs = new URL[jarFiles.length];
		for (int i = 0; i < jarFiles.length; i++) {
			try {
				fileURLs[i] = jarFiles[i].toURI().toURL();
			} catch (MalformedURLException e) {
				//Should never happen
				throw new ISPInternalException(e);
			}			
		}
		
		ClassLoader parentCL = Thread.currentThread().getContextClassLoader();
		// The parent is the context loader of the constructing thread. Parent-first delegation
		// means getResources also returns manifests visible to the parent, not just those from
		// this directory.
		pluginClassLoader = new URLClassLoader(fileURLs, parentCL);
	}

	/**
	 * Looks in the manifests of all jar files to see if the plugin exists and
	 * returns all Classes corresponding to all occurrences of a property 
	 * "pluginID" which has a value which is the full name of the plugin class.
	 * 
	 * @param pluginID - Name of the manifest attribute holding the plugin class name.
	 * @throws PluginException - if something wrong occurs when trying to load the plugin classes.
	 * @return A Collection of Class objects holding all matching plugin classes.
	 */
	@Override
	public Collection<Class> loadPlugins(String pluginID) throws PluginException {
		
		List<Class> pluginClasses = new ArrayList<Class>(); //can't be sure how many will be available
		
		try {
			Enumeration<URL> resources = pluginClassLoader.getResources(MANIFEST_FILE_NAME);
			
			while (resources.hasMoreElements()) {
			    URL fileURL = resources.nextElement();
		        Manifest jarManifest;
		        try (InputStream manifestStream = fileURL.openConnection().getInputStream()) {
		        	jarManifest = new Manifest(manifestStream);
		        }
		        Attributes mainAttr = jarManifest.getMainAttributes();

		        if (mainAttr != null) {
		        	// The pluginID is the manifest attribute name. Each manifest contributes at
		        	// most one class.
		        	String pluginClassName = mainAttr.getValue(pluginID);
		        	
		        	if (pluginClassName != null) {
		        		try {
		    	        	pluginClasses.add(pluginClassLoader.loadClass(pluginClassName));
		    	        } catch (ClassNotFoundException e) {
		    	        	// One missing class aborts the whole scan, and no plugins are
		    	        	// returned.
		    	        	throw new PluginException(CcmMsg.PLUGIN_CLASS_DNE_file_classname, fileURL.toString(),pluginClassName);
		    	        }
		        	}
		        }
			}
		} catch (IOException e) {
			// Any I/O failure while reading any manifest ends the scan with this error.
			throw new ISPInternalException(CcmMsg.MANIFEST_FILE_NOT_EXIST);
		}	
		
		return pluginClasses;		
	}

	
}
