/*
 * Prints the backups found in the backup directory, sorted by their natural ordering. When a world
 * name is set in Main.env, only that world's backups are listed; otherwise all of them are. Each
 * backup appears as its date and canonical path, with " (I)" after incremental ones.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.Environment;
import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.Main;
import aroma1997.backup.standalone.command.Command;
import aroma1997.backup.standalone.command.CommandException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CommandList extends Command {

    public CommandList() {
        super("list");
    }

    @Override
    public void execute(String[] args) throws CommandException {
        IOHelper.printUserOut("Incremental backups are marked with a (I)");
        IOHelper.printUserOut("The following backups were found at " + Environment.getEnv().getBackupDir());
        try {
            List<ExistingBackupInfo> backups;
            if (Main.env.getWorldName() == null) {
                // Without a world filter every backup in the directory is listed.
                backups = BackupInfoUtil.listBackups(Environment.getEnv().getBackupDir());
            } else {
                backups = BackupInfoUtil.listBackupsForWorld(Environment.getEnv().getBackupDir(), Main.env.getWorldName());
            }
            // Sorting changes the returned list in place, so the list must be modifiable.
            Collections.sort(backups);
            for (ExistingBackupInfo info : backups) {
                IOHelper.printUserOut(info.getBackupDate() + ": " + info.getBackupFile().getCanonicalPath() + (info.isIncremental() ? " (I)" : ""));
            }
            IOHelper.printUserOut("");
        } catch (IOException e) {
            IOHelper.printUserOut("Failed to list backups.");
            e.printStackTrace();
        }
    }

}
