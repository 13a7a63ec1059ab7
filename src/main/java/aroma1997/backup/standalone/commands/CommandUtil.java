package aroma1997.backup.standalone.commands;

import aroma1997.backup.standalone.command.CommandRegistry;

/**
 * Registers every console command on the shared CommandRegistry. Help is left out here because the
 * registry adds it itself.
 */
public class CommandUtil {

    private CommandUtil() {
    }

    /**
     * Calling this a second time only produces duplicate-name debug messages, since the registry
     * keeps the first command under each name.
     */
    public static void setupCommands() {
        CommandRegistry r = CommandRegistry.getInstance();
        r.registerCommand(new CommandBackup());
        r.registerCommand(new CommandCompressions());
        r.registerCommand(new CommandExit());
        r.registerCommand(new CommandFilter());
        r.registerCommand(new CommandList());
        r.registerCommand(new CommandListParents());
        r.registerCommand(new CommandRestoreBackup());
        r.registerCommand(new CommandSetBackup());
    }

}
