/*
 * Takes exactly one path and makes it Main.env's backup folder. A relative path stays relative to
 * the console's working folder, as ConsoleTest's "../elsewhere" shows.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.Main;
import aroma1997.backup.standalone.command.Command;
import aroma1997.backup.standalone.command.CommandException;

import java.io.File;

public class CommandSetBackup extends Command {

    public CommandSetBackup() {
        super("setBackupDir");
    }

    @Override
    public String getDescr() {
        return this.getName() + " <dir>";
    }

    @Override
    public void execute(String[] args) throws CommandException {
        if (args.length != 1) {
            throw new CommandException("Invalid amount of arguments.");
        }
        Main.env.setBackupDir(new File(args[0]));
        // Echoes getBackupDir, so the path is printed as it was typed, not resolved.
        IOHelper.printUserOut("Backup directory set to " + Main.env.getBackupDir() + ".");
    }

}
