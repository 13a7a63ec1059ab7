/*
 * Builds a zip backup of the currently selected world. It takes the world name, Minecraft
 * directory and backup directory from Main.env. With the argument "incremental", it chains the new
 * backup to the largest existing backup for that world. Failures are reported as CommandException
 * so the registry prints them.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.common.compression.BackupHelper;
import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.info.CreatingBackupInfo;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.Main;
import aroma1997.backup.standalone.StandaloneEnv;
import aroma1997.backup.standalone.command.Command;
import aroma1997.backup.standalone.command.CommandException;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CommandBackup extends Command {

    public CommandBackup() {
        super("makeBackup", "backup");
    }

    @Override
    public void printCommandUsage() {
        IOHelper.printUserOut(this.getName() + " [incremental]");
        IOHelper.printUserOut("");
        IOHelper.printUserOut("Use the filter command to set the world name.");
        IOHelper.printUserOut("Use the setBackupDir to set the directory, where tha backup will be placed.");
    }

    @Override
    public void execute(String[] args) throws CommandException {
        StandaloneEnv env = Main.env;
        if (env.getWorldName() == null) {
            throw new CommandException("WorldName is not set. Please set the world name using the filter command.");
        } else {
            // The world is looked for under saves/ first. If that folder is missing or has no
            // level.dat, the name is taken as a path directly under the Minecraft directory.
            File world = new File(env.getMCDir(), "saves/" + env.getWorldName());
            if (!world.exists() || !new File(world, "level.dat").exists()) {
                world = new File(env.getMCDir(), env.getWorldName());
            }
            try {
                File parent = null;
                // Any first argument other than "incremental", or no argument, leaves parent null.
                if (args.length > 0 && args[0].equalsIgnoreCase("incremental")) {
                    List<ExistingBackupInfo> infos = BackupInfoUtil.listBackupsForWorld(env.getBackupDir(), env.getWorldName());
                    if (!infos.isEmpty()) {
                        // The parent is the greatest element under ExistingBackupInfo's natural
                        // ordering; with no earlier backups for this world, the backup is built
                        // without a parent.
                        parent = Collections.max(infos).getBackupFile();
                    }
                }
                // The millisecond timestamp is appended straight after the world name, for example
                // world "Test" at 12345 gives Backup-Test12345.zip.
                File backupTarget = new File(env.getBackupDir(), "Backup-" + env.getWorldName() + new Date().getTime() + ".zip");
                CreatingBackupInfo info = new CreatingBackupInfo(backupTarget, parent, env.getWorldName());
                BackupHelper.makeBackup(info, CompressionHelper.listFiles(world));
                IOHelper.printUserOut("Successfully created backup to " + backupTarget.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                throw new CommandException("A error occured, while executing the command.");
            }

        }

    }

}
