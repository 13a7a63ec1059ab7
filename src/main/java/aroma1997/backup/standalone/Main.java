/*
 * Command-line entry point that runs backups outside the game by executing each line typed on
 * standard input as a command. load() must run first, since it assigns env, registers the commands
 * and the zip format, and loads plugins in two passes: load() on all of them, then postLoad() on
 * all of them. The loop ends at end of input, and an IOException while reading prints an error and
 * exits with status 1.
 */
package aroma1997.backup.standalone;

import aroma1997.backup.common.Reference;
import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.compression.ZipCompression;
import aroma1997.backup.common.plugin.BackupPlugin;
import aroma1997.backup.common.plugin.PluginLoader;
import aroma1997.backup.common.util.IOHelper;
import aroma1997.backup.standalone.command.CommandRegistry;
import aroma1997.backup.standalone.commands.CommandUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Main {

    /**
     * Public and static, and written only by load() before any command runs.
     */
    public static StandaloneEnv env;

    public static void main(String[] args) {
        IOHelper.printUserOut("Loading standalone aromabackup Version " + Reference.VERSION + ".");

        load();
        IOHelper.printUserOut("Type help to see a list of available commands.");
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                // Lines are split on single spaces, so two spaces in a row yield an empty token,
                // and an empty line yields one empty token.
                CommandRegistry.getInstance().execute(line.split(" "));
            }
        } catch (IOException e) {
            IOHelper.printError("Stopped with an exception.");
            e.printStackTrace();
            System.exit(1);
        }
    }

    private static void load() {
        env = new StandaloneEnv();

        CommandUtil.setupCommands();

        CompressionHelper.registerCompressionForExtension("zip", new ZipCompression());
        PluginLoader.load();
        IOHelper.printUserOut("Loading " + PluginLoader.getPlugins().size() + " modules.");
        for (BackupPlugin plugin : PluginLoader.getPlugins()) {
            IOHelper.printUserOut("Loading module \"" +  plugin.getName() + "\".");
            plugin.load();
        }
        IOHelper.printUserOut("Postloading " + PluginLoader.getPlugins().size() + " modules.");
        for (BackupPlugin plugin : PluginLoader.getPlugins()) {
            IOHelper.printUserOut("Postloading module \"" +  plugin.getName() + "\".");
            plugin.postLoad();
        }
        IOHelper.printUserOut("Done loading modules.");
    }
}
