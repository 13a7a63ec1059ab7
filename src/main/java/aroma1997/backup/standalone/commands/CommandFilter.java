/*
 * Accepts zero or one argument and stores it as Main.env's world name, then prints a confirmation.
 * A second argument is rejected before anything changes.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.Main;
import aroma1997.backup.standalone.command.Command;
import aroma1997.backup.standalone.command.CommandException;

/**
 * Sets the world name that makeBackup backs up and list filters by; no argument clears it.
 */
public class CommandFilter extends Command {

    public CommandFilter() {
        super("filter");
    }

    @Override
    public String getDescr() {
        return this.getName() + " [world]";
    }

    @Override
    public void execute(String[] args) throws CommandException {
        if (args.length > 1) {
            throw new CommandException("Invalid amount of arguments.");
        }
        // Null is what clears the world name; the message on the next line matches this choice.
        Main.env.setWorldName(args.length == 0 ? null : args[0]);
        IOHelper.printUserOut(args.length == 0 ? "Filter cleared." : "World set to " + args[0] + ".");
    }

}
