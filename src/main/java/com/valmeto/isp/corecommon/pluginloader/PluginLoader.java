package com.valmeto.isp.corecommon.pluginloader;

import java.util.Collection;

/**
 * Loads the plugin classes registered under a plugin ID.
 */
public interface PluginLoader {

	@SuppressWarnings("rawtypes")
	Collection<Class> loadPlugins(String pluginID) throws PluginException;
}
