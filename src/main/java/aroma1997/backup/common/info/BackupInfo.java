/*
 * Describes one backup archive by its file, world, date and optional parent file, so that backups
 * can form incremental chains. Subclasses supply the date and parent, either for a backup about to
 * be written or from an info file read back from disk. Ordering and equality use the date and then
 * the world. getParent walks the chain by loading each parent file as an ExistingBackupInfo.
 */
package aroma1997.backup.common.info;

import aroma1997.backup.common.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public abstract class BackupInfo implements Comparable<BackupInfo> {

	protected static final String FILE_ENDING = ".backupinfo";
	private final File			 backup;
	private final String		 world;

	protected BackupInfo(File backup, String world)
	{
		this.backup = backup;
		this.world = world;
	}

	public File getBackupFile()
	{
		return this.backup;
	}

	public String getWorld()
	{
		return this.world;
	}

	public abstract Date getBackupDate();

	public abstract File getParentFile();

	public boolean isIncremental()
	{
		// A parent entry whose file has since been removed makes the backup count as full rather
		// than incremental.
		return this.getParentFile() != null && this.getParentFile().exists();
	}

	@Override
	public int compareTo(BackupInfo other)
	{
		// Older backups sort first; equal dates fall back to a case-sensitive world name
		// comparison.
		int ret = this.getBackupDate().compareTo(other.getBackupDate());
		if (ret == 0) {
			ret = this.getWorld().compareTo(other.getWorld());
		}
		return ret;
	}

	protected File getInfoFile()
	{
		File backup = this.getBackupFile();
		// The extension and its dot are cut off the archive name. For "world.tar.gz" the extension
		// "tar.gz" has length 6, so substring(0, 12 - 1 - 6 = 5) gives "world", and the info file
		// is "world.backupinfo" in the same directory.
		return new File(backup.getParent(), backup.getName().substring(
				0,
				backup.getName().length() - 1 - Util.getExtension(backup.getName()).length())
				+ FILE_ENDING);
	}

	public ExistingBackupInfo getParent()
	{
		if (this.getParentFile() != null && this.getParentFile().exists()) {
			try {
				return new ExistingBackupInfo(this.getParentFile());
			} catch (IOException e) {
				// An unreadable parent ends the chain here, as if there were no parent.
				return null;
			}
		}
		return null;
	}

	public int getAmountParents() throws IOException
	{
		ExistingBackupInfo info = this.getParent();
		if (info == null) {
			return 0;
		}
		int count = 1;
		// Counts ancestors until one is missing or cannot be read.
		while ((info = info.getParent()) != null) {
			count++;
		}
		return count;
	}

	@Override
	public int hashCode()
	{
		long date = this.getBackupDate().getTime();
		// Folds the 64-bit millisecond time into 32 bits. Hashing only the date stays consistent
		// with equals, because equal objects share a date.
		return (int) (date ^ (date >> 32));
	}

	@Override
	public boolean equals(Object o)
	{
		if (o != null && o instanceof BackupInfo) {
			BackupInfo info = (BackupInfo) o;
			return this.getBackupDate().equals(info.getBackupDate()) && this.getWorld().equals(info.getWorld());
		}
		return false;
	}

}
