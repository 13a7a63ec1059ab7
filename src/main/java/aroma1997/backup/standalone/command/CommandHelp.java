/*
 * Help command: with no argument it prints each registered command's one-line form; with one
 * argument it prints that command's usage; with more it fails.
 */
package aroma1997.backup.standalone.command;

import aroma1997.backup.common.util.IOHelper;

public class CommandHelp extends Command {

    private final CommandRegistry registry;

    public CommandHelp(CommandRegistry registry) {
        super("help");
        this.registry = registry;
    }

    @Override
    public String getDescr() {
        return this.getName() + " [command]";
    }

    @Override
    public void execute(String[] args) throws CommandException {
        if (args.length == 0) {
            for (Command command : this.registry.getRegisteredCommands()) {
                IOHelper.printUserOut(command.getDescr());
            }
        } else if (args.length == 1) {
            Command command = this.registry.getCommand(args[0]);
            // The registry answers an unknown name with the UNKNOWN_COMMAND sentinel, not null, so
            // "help nosuch" reports an invalid command here.
            if (command == CommandRegistry.UNKNOWN_COMMAND) {
                throw new CommandException(CommandRegistry.INVALID_COMMAND);
            }
            command.printCommandUsage();
        } else {
            throw new CommandException("Invalid amount of arguments.");
        }
    }

}
