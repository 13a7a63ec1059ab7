/*
 * Takes exactly one backup file path and prints the chain of parents behind it. It starts at that
 * backup and follows getParent until it returns null. For example, backup C built on B, which was
 * built on A, prints C, then B, then A.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.command.Command;
import aroma1997.backup.standalone.command.CommandException;

import java.io.File;
import java.io.IOException;

public class CommandListParents extends Command {

    public CommandListParents() {
        super("listParents");
    }

    @Override
    public String getDescr() {
        return this.getName() + " <backup>";
    }

    @Override
    public void execute(String[] args) throws CommandException {
        // Any argument count other than one is rejected before a file is touched.
        if (args.length != 1) {
            throw new CommandException("Invalid amount of arguments.");
        }
        IOHelper.printUserOut("The Backup hierarchy (first comes the backup, then follow the parent and the parent's parent and...");
        File file = new File(args[0]);
        try {
            ExistingBackupInfo info = new ExistingBackupInfo(file);
            while (info != null) {
                IOHelper.printUserOut(info.getBackupFile().getCanonicalPath());
                info = info.getParent();
            }
        } catch (IOException e) {
            IOHelper.printError("Something went wrong during command execution.");
            e.printStackTrace();
        }

    }

}
