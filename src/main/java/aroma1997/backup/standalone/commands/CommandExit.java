/*
 * Ends the whole JVM with status 0, ignoring any arguments given.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.standalone.command.Command;

public class CommandExit extends Command {

    public CommandExit() {
        super("exit");
    }

    @Override
    public void execute(String[] args) {
        System.exit(0);
    }

}
