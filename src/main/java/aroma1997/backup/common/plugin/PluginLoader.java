/*
 * Collects plugin jars under the game's mods directory and loads BackupPlugin implementations from
 * them with ServiceLoader. load must run before getPlugins, which returns null until then. The
 * loaded list is sorted by plugin name.
 */
package aroma1997.backup.common.plugin;

import aroma1997.backup.common.util.Environment;
import aroma1997.backup.common.util.Util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

public class PluginLoader {

	private static List<BackupPlugin> plugins;

	private PluginLoader()
	{}

	public static void load()
	{
		List<URL> urls = new ArrayList<>();
		try {
			discover(new File(Environment.getEnv().getMCDir(), "mods"), urls);
		} catch (MalformedURLException e) {
			// A malformed URL stops discovery, but loading still goes ahead with the jars found so
			// far.
			e.printStackTrace();
		}
		// Delegating to this class's own loader lets plugins that are already on the classpath be
		// found as well.
		ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), PluginLoader.class.getClassLoader());
		ServiceLoader<BackupPlugin> serviceLoader = ServiceLoader.load(BackupPlugin.class, cl);
		plugins = new ArrayList<>();
		for (BackupPlugin plugin : serviceLoader) {
			plugins.add(plugin);
		}
		Collections.sort(plugins);
	}

	public static Collection<BackupPlugin> getPlugins()
	{
		return plugins;
	}

	private static void discover(File file, List<URL> urls) throws MalformedURLException
	{
		if (file.isDirectory()) {
			for (File next : file.listFiles()) {
				discover(next, urls);
			}
		}
		// The extension comparison is case-sensitive, so a file ending in ".JAR" is not picked up.
		if (file.isFile() && Util.getExtension(file.getName()).equals("jar")) {
			urls.add(file.toURI().toURL());
		}
	}

}
