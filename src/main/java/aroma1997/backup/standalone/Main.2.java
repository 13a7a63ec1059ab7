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

    public static StandaloneEnv env;

    public static void main(String[] args) {
        IOHelper.printUserOut("Loading standalone aromabackup Version "
                + Reference.VERSION + ".");
        load();
        IOHelper.printUserOut("Type help to see a list of available commands.");
        BufferedReader br = new BufferedReader(
                new InputStreamReader(System.in));
        try {
            while (true) {
                String line = br.readLine();
                // Null means standard input has ended, so the loop ends normally.
                if (line == null) {
                    break;
                }
                // Splitting on a single space keeps empty tokens: two spaces in a row give an
                // empty argument, and a blank line gives one empty string.
                CommandRegistry.getInstance().execute(line.split(" "));
            }
        } catch (IOException e) {
            IOHelper.printError("Stopped with an exception.");
            e.printStackTrace();
            // A read failure ends the process with status 1.
            System.exit(1);
        }
    }

    private static void load() {
        // env is set before commands, compression and modules are set up.
        env = new StandaloneEnv();
        CommandUtil.setupCommands();
        CompressionHelper.registerCompressionForExtension("zip",
                new ZipCompression());
        PluginLoader.load();
        IOHelper.printUserOut("Loading " + PluginLoader.getPlugins().size()
                + " modules.");
        for (BackupPlugin plugin : PluginLoader.getPlugins()) {
            IOHelper.printUserOut("Loading module \"" + plugin.getName()
                    + "\".");
            plugin.load();
        }
        IOHelper.printUserOut("Postloading " + PluginLoader.getPlugins().size()
                + " modules.");
        // Postloading starts only after every module's load has run, so postLoad can count on all
        // modules having loaded.
        for (BackupPlugin plugin : PluginLoader.getPlugins()) {
            IOHelper.printUserOut("Postloading module \"" + plugin.getName()
                    + "\".");
            plugin.postLoad();
        }
        IOHelper.printUserOut("Done loading modules.");
    }

}
