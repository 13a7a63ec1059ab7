package aroma1997.backup.standalone.command;

import aroma1997.backup.common.util.IOHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Command {

    private final String name;
    /**
     * Kept lower-cased, because CommandRegistry.getCommand lower-cases the typed word before it
     * looks the aliases up.
     */
    private final List<String> aliases = new ArrayList<>();

    /**
     * The name is kept as given. Only the aliases are lower-cased.
     */
    public Command(String name, String... aliases) {
        this.name = name;
        for (String alias : aliases) {
            this.aliases.add(alias.toLowerCase());
        }
    }

    public String getName() {
        return this.name;
    }

    public Collection<String> getCommandAliases() {
        return this.aliases;
    }

    public abstract void execute(String[] args) throws CommandException;

    /**
     * The one-line form that help shows.
     */
    public String getDescr() {
        // Commands that take arguments override this to add their usage, as in "filter [world]".
        return this.getName();
    }

    public void printCommandUsage() {
        IOHelper.printUserOut(this.getDescr());
    }

}
