/*
 * Base type for plugins found through ServiceLoader: each supplies load and a name, may override
 * postLoad, and plugins sort by name.
 */
package aroma1997.backup.common.plugin;

import aroma1997.backup.api.BackupAPI;

@BackupAPI
public abstract class BackupPlugin implements Comparable<BackupPlugin> {

	public abstract void load();

	public void postLoad()
	{}

	public abstract String getName();

	@Override
	public final int compareTo(BackupPlugin plugin)
	{
		// A null plugin sorts after every plugin.
		if (plugin == null) {
			return -1;
		}
		return this.getName().compareTo(plugin.getName());
	}

}
