/*
 * Prints the name of each compression type registered with CompressionHelper, one per line, in the
 * map's key order.
 */
package aroma1997.backup.standalone.commands;

import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.command.Command;
import aroma1997.backup.standalone.command.CommandException;

public class CommandCompressions extends Command {

    public CommandCompressions() {
        super("compressions", "listCompressions");
    }

    @Override
    public void execute(String[] args) throws CommandException {
        IOHelper.printUserOut("The following compression types are available:");
        for (String compressionName : CompressionHelper.getRegisteredCompressions().keySet()) {
            IOHelper.printUserOut(compressionName);
        }
    }

}
