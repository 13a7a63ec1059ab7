/*
 * Restores a backup file into a target directory. The source is checked with
 * BackupInfoUtil.isBackup first. If the target already exists, it is moved aside to a free name
 * ending in "_old" before the backup is unpacked into the original target path.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.common.compression.BackupHelper;
import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.command.Command;
import aroma1997.backup.standalone.command.CommandException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CommandRestoreBackup extends Command {

    public CommandRestoreBackup() {
        super("restoreBackup", "restore");
    }

    @Override
    public String getDescr() {
        return this.getName() + " <source backup> <target dir>";
    }

    @Override
    public void execute(String[] args) throws CommandException {
        // Exactly two arguments are required: the source and the target.
        if (args.length != 2) {
            throw new CommandException("Invalid amount of arguments.");
        }
        File source = new File(args[0]);
        try {
            if (!BackupInfoUtil.isBackup(source)) {
                // The registry prints the message and the console goes on reading commands.
                throw new CommandException("An invalid backup was specified.");
            }
        } catch (IOException e) {
            // Failing to check the source ends the command quietly, without a CommandException.
            IOHelper.printError("Could not check, if backup is valid. Aborting...");
            return;
        }
        File target = new File(args[1]);
        // Find a free "_old" name to move an existing target out of the way
        File copyto = target;
        // Suffixes stack until a name is free, for example with "world" and "world_old" both
        // present the move goes to "world_old_old".
        while (copyto.exists()) {
            copyto = new File(copyto.getAbsolutePath() + "_old");
        }
        try {
            // This compares references: copyto is only replaced when target exists, so identity
            // shows whether a move is needed.
            if (target != copyto) {
                Files.move(target.toPath(), copyto.toPath());
            }
            ExistingBackupInfo info = new ExistingBackupInfo(source);
            BackupHelper.restoreBackup(info, target);
        } catch (IOException e) {
            IOHelper.printError("Failed to unpack backup.");
            e.printStackTrace();
        }

    }

}
