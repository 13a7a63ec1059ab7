/*
 * Describes a backup that is about to be written and keeps its planned date, parent and world in
 * memory. The constructor refuses with FileAlreadyExistsException if either the archive or its
 * info file already exists. createInfoFile then writes the key:value info file that
 * ExistingBackupInfo parses back.
 */
package aroma1997.backup.common.info;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.FileAlreadyExistsException;
import java.util.Date;

public class CreatingBackupInfo extends BackupInfo {

	private final Date date;
	private final File parent;
	private final String world;

	public CreatingBackupInfo(File backup, File parent, String world, Date date) throws FileAlreadyExistsException
	{
		super(backup, world);
		if (backup.exists()) {
			throw new FileAlreadyExistsException("Backup with that name already exists.");
		}
		this.date = date;
		this.parent = parent;
		this.world = world;
		// This check can only run after super(), because getInfoFile derives its path from the
		// backup file stored there.
		if (this.getInfoFile().exists()) {
			throw new FileAlreadyExistsException("Backup with that name already exisis.");
		}
	}

	public CreatingBackupInfo(File backup, File parent, String world) throws FileAlreadyExistsException
	{
		// Without an explicit date, the backup is stamped with the current time.
		this(backup, parent, world, new Date());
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

	public void createInfoFile() throws IOException
	{
		File file = this.getInfoFile();
		// Creates any missing directories so that PrintStream can open the file.
		file.getParentFile().mkdirs();
		PrintStream ps = new PrintStream(file);
		ps.println("#=============================================");
		ps.println("#This is an important file for your backups.");
		ps.println("#Do not move, edit or delete this file.");
		ps.println("#If you do, backups may not be automatically restorable.");
		ps.println("#=============================================");
		// The date is written as epoch milliseconds. The parent is written as a canonical path, or
		// as the literal "null" when there is none; ExistingBackupInfo maps that literal back to
		// no parent.
		ps.println("date:" + this.date.getTime());
		ps.println("parent:" + (this.parent == null ? null : this.parent.getCanonicalPath()));
		ps.println("world:" + this.world);
		ps.flush();
		ps.close();
	}

}
