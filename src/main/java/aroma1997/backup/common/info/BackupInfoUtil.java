/*
 * Finds backup archives on disk and wraps each one as an ExistingBackupInfo. listBackups walks a
 * directory tree recursively and keeps each regular file for which BackupHelper returns a
 * compression. listBackupsForWorld filters that list by world name, and getNextParentFor picks the
 * newest match as the parent for the next backup.
 */
package aroma1997.backup.common.info;

import aroma1997.backup.common.compression.BackupHelper;
import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.util.Environment;
import aroma1997.backup.common.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BackupInfoUtil {

	private BackupInfoUtil()
	{}

	public static boolean isBackup(File file) throws IOException
	{
		Environment.getEnv().logDebug("Trying to see if " + file.getAbsolutePath() + " is a backup.");
		boolean result = file.isFile() && file.exists() && BackupHelper.getCompression(file) != null;
		// Logs the values behind the decision; this prints only when the INDEV system property is
		// set.
		Environment.getEnv().logDebug(
				"Result:" + result + " " + file.exists() + " " + file.isFile() + " " + Util.getExtension(file.getName())
						+ " " + CompressionHelper.getCompression(file.getName()) + " "
						+ CompressionHelper.getRegisteredCompressions());
		return result;
	}

	public static List<ExistingBackupInfo> listBackups(File path) throws IOException
	{
		if (path.exists() && path.isDirectory()) {
			List<ExistingBackupInfo> list = new ArrayList<>();
			addToList(path, list);
			return list;
		}
		// This empty list is immutable, but listBackupsForWorld never removes from it because its
		// iterator yields nothing.
		return Collections.emptyList();
	}

	public static List<ExistingBackupInfo> listBackupsForWorld(File path, String world) throws IOException
	{
		List<ExistingBackupInfo> list = listBackups(path);
		Iterator<ExistingBackupInfo> iter = list.iterator();
		while (iter.hasNext()) {
			ExistingBackupInfo info = iter.next();
			// World names match regardless of case, so "World" keeps a backup of "world".
			if (!info.getWorld().equalsIgnoreCase(world)) {
				iter.remove();
			}
		}
		return list;
	}

	private static void addToList(File dir, List<ExistingBackupInfo> list) throws IOException
	{
		// Descends into every subdirectory, so backups at any depth under the path are included.
		for (File file : dir.listFiles()) {
			if (file.isFile() && BackupInfoUtil.isBackup(file)) {
				list.add(new ExistingBackupInfo(file));
			}
			if (file.isDirectory()) {
				addToList(file, list);
			}
		}
	}

	public static ExistingBackupInfo getNextParentFor(File dir, String worldName) throws IOException
	{
		List<ExistingBackupInfo> backups = listBackupsForWorld(dir, worldName);
		if (backups.isEmpty()) {
			return null;
		}
		// max uses compareTo, so the backup with the latest date wins, with ties settled by world
		// name.
		return Collections.max(backups);
	}

}
