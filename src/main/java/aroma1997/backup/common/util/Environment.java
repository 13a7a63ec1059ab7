/*
 * Holds the single platform-specific environment. A subclass registers itself simply by being
 * constructed, and getEnv returns that instance, or null before one exists.
 */
package aroma1997.backup.common.util;

import aroma1997.backup.api.BackupAPI;

import java.io.File;

/**
 * Utility class used to get the environment. For example the Minecraft directory.
 */
@BackupAPI
public abstract class Environment {

	/**
	 * Setting the INDEV system property to any value turns on debug output.
	 */
	public static final boolean INDEV = System.getProperty("INDEV") != null;
	private static Environment instance;

	protected Environment()
	{
		// Constructing a second environment throws IllegalStateException.
		if (instance != null) {
			throw new IllegalStateException();
		}
		instance = this;
	}

	public static Environment getEnv()
	{
		return instance;
	}

	public abstract File getMCDir();

	public abstract File getBackupDir();

	public abstract int getCompressionRate();

	public abstract void log(String message);

	public void logDebug(String message)
	{
		if (INDEV) {
			this.log("[DEBUG] " + message);
		}
	}

	public abstract void logError(String message);

	public File getTmpDir(String subfolder)
	{
		// For subfolder "x" this gives <game dir>/tmp/abackup-x, creating the directory on first
		// use.
		File tmp = new File(this.getMCDir(), "tmp/abackup-" + subfolder);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return tmp;
	}

	/**
	 * Returns the environment Type of this Instance.
	 */
	public abstract EnvironmentType getEnvType();

	public static enum EnvironmentType {
		MINECRAFT, STANDALONE;
	}

}
