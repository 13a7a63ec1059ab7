package aroma1997.backup.standalone.command;

/**
 * Thrown by commands; CommandRegistry.execute prints its message.
 */
public class CommandException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message is the whole text the user sees.
     */
    public CommandException(String message) {
        super(message);
    }

}
