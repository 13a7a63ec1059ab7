/*
 * Command lookup by name, registration, and running of a typed command line.
 */
package aroma1997.backup.standalone.command;

public interface ICommandRegistry {

    void execute(String[] args);

    Command getCommand(String name);

    void registerCommand(Command command);

}
