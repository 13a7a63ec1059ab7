/*
 * Loads the description of a backup archive that already exists on disk, using its info file when
 * one is present. If there is no info file, the archive's creation time is used, with no parent
 * and world "UNKNOWN". delete removes this backup together with every backup whose parent chain
 * reaches it, newest first.
 */
package aroma1997.backup.common.info;

import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.common.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ExistingBackupInfo extends BackupInfo {

	private final Date date;
	private final File parent;
	private final String world;

	public ExistingBackupInfo(File backup) throws IOException
	{
		// The superclass world stays null; getWorld is overridden to return the value parsed
		// below.
		super(backup, null);
		if (!backup.exists()) {
			throw new FileNotFoundException();
		}
		File info = this.getInfoFile();
		if (info.isFile() && info.exists()) {
			// These defaults apply to any key the info file lacks.
			Date date = Util.getCreatedDate(backup);
			File parent = null;
			String world = "UNKNOWN";
			try (BufferedReader br = new BufferedReader(new FileReader(this.getInfoFile()))) {
				// Comment lines are skipped. Unknown keys are reported and ignored, and a repeated
				// key overrides its earlier value.
				while (br.ready()) {
					String line = br.readLine();
					if (line.startsWith("#")) {
						continue;
					}
					if (line.startsWith("date:")) {
						line = line.substring("date:".length());
						// A non-numeric date throws NumberFormatException out of the constructor.
						date = new Date(Long.parseLong(line));
						continue;
					}
					if (line.startsWith("parent:")) {
						line = line.substring("parent:".length());
						// Matches the "null" that CreatingBackupInfo writes for a full backup.
						if (line.equalsIgnoreCase("null")) {
							parent = null;
							continue;
						}
						parent = new File(line);
						continue;
					}
					if (line.startsWith("world:")) {
						line = line.substring("world:".length());
						world = line;
						continue;
					}
					IOHelper.printError("Found invalid backup info key: " + line);
				}
			}
			this.date = date;
			this.parent = parent;
			this.world = world;
		} else {
			this.date = Util.getCreatedDate(backup);
			this.parent = null;
			this.world = "UNKNOWN";
		}
	}

	@Override
	public String getWorld()
	{
		return this.world;
	}

	@Override
	public Date getBackupDate()
	{
		return this.date;
	}

	@Override
	public File getParentFile()
	{
		return this.parent;
	}

	/**
	 * True when this backup is any ancestor of info, not only its direct parent. The parent is
	 * written as a canonical path, so this backup's path is compared in that form.
	 */
	private boolean isParentOf(ExistingBackupInfo info) throws IOException
	{
		File backup = this.getBackupFile().getCanonicalFile();
		for (; info != null; info = info.getParent()) {
			if (info.parent != null && info.parent.equals(backup)) {
				return true;
			}
		}
		return false;
	}

	public boolean delete(File backupDir)
	{
		List<ExistingBackupInfo> list;
		try {
			list = BackupInfoUtil.listBackupsForWorld(backupDir, this.world);
			// Sorting and then reversing puts the newest backups first, so dependants are removed
			// before the backups they build on.
			Collections.sort(list);
			Collections.reverse(list);
			for (ExistingBackupInfo info : list) {
				if (this.isParentOf(info)) {
					info.deleteInternally();
				}
			}
		} catch (IOException e) {
			// If listing fails, nothing is deleted, including this backup itself.
			e.printStackTrace();
			return false;
		}
		return this.deleteInternally();
	}

	private boolean deleteInternally()
	{
		// The non-short-circuit & deletes the info file even when deleting the archive fails; the
		// result is true only if both deletions succeed.
		return this.getBackupFile().delete() & this.getInfoFile().delete();
	}

}
