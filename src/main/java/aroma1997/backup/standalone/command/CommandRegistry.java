/*
 * Keeps a single shared table of console commands and sends each input line to one of them.
 * execute takes the first word, resolves it through getCommand by exact name and then by alias,
 * and passes the remaining words from dropFirstIndex to that command. A failed lookup returns the
 * UNKNOWN_COMMAND sentinel rather than null. The help command is registered during class
 * initialization, so it is present before any other registration.
 */
package aroma1997.backup.standalone.command;

import aroma1997.backup.common.util.IOHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class CommandRegistry implements ICommandRegistry {

    private static final CommandRegistry INSTANCE = new CommandRegistry();

    /**
     * Keys are command names lowercased at registration, so lookups on a lowercased name ignore
     * case.
     */
    private Map<String, Command> commandMap = new HashMap<String, Command>();

    CommandRegistry() {
    }

    @Override
    public void execute(String[] args) {
        if (args == null || args.length == 0) {
            IOHelper.printUserOut(CommandRegistry.INVALID_COMMAND);
        } else {
            Command command = this.getCommand(args[0]);
            // This check must come before the call, because the sentinel's execute throws
            // UnsupportedOperationException.
            if (command == CommandRegistry.UNKNOWN_COMMAND) {
                IOHelper.printUserOut(CommandRegistry.INVALID_COMMAND);
                return;
            }
            try {

                command.execute(this.dropFirstIndex(args));
            } catch (CommandException e) {
                // A CommandException is reported to the user and swallowed, so one failing command
                // does not stop the caller's input loop.
                IOHelper.printUserOut(e.getMessage());
            }
        }
    }

    @Override
    public Command getCommand(String name) {
        String lowerName = name.toLowerCase();
        if (this.commandMap.containsKey(lowerName)) {
            return this.commandMap.get(lowerName);
        } else {
            // Alias lookup scans every registered command, so if two commands share an alias,
            // whichever the HashMap yields first wins.
            for (Command command : this.commandMap.values()) {
                if (command.getCommandAliases().contains(lowerName)) {
                    return command;
                }
            }
        }
        return CommandRegistry.UNKNOWN_COMMAND;
    }

    public static CommandRegistry getInstance() {
        return CommandRegistry.INSTANCE;
    }

    /**
     * Returns the arguments after the command word, for example {"backup", "incremental"} becomes
     * {"incremental"}. A null or one-element array gives an empty array, so commands never receive
     * null.
     */
    String[] dropFirstIndex(String[] origin) {
        if (origin != null && origin.length > 1) {
            String[] ret = new String[origin.length - 1];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = origin[i + 1];
            }
            return ret;
        }
        return new String[] {};
    }

    /**
     * Sentinel returned by getCommand when nothing matches.
     */
    public static final Command UNKNOWN_COMMAND = new Command("UnknownCommand") {

        @Override
        public void execute(String[] args) {
            throw new UnsupportedOperationException();
        }

    };

    static {
        // INSTANCE is declared above this block, so it is already built when help is registered
        // here.
        CommandRegistry.INSTANCE.registerCommand(new CommandHelp(CommandRegistry.INSTANCE));
    }

    @Override
    public void registerCommand(Command command) {
        if (command == null) {
            IOHelper.printDebugOut("Something tried to register a null command to CommandRegistry.");
        } else {
            // On a duplicate name the first registration is kept and the new one is dropped with
            // only a debug message.
            if (this.commandMap.containsKey(command.getName().toLowerCase())) {
                IOHelper.printDebugOut("Something tried to register a command, that already exists.");
            } else {
                this.commandMap.put(command.getName().toLowerCase(), command);
            }
        }
    }

    Collection<Command> getRegisteredCommands() {
        // This is the map's live values view, in no defined order.
        return this.commandMap.values();
    }

    static final String INVALID_COMMAND = "This is not a valid command. Please enter a valid command name.";

}
