/*
 * Each run starts Main in a fresh JVM with the test classpath, in the server folder inside a new
 * temporary game folder. It feeds the given commands as lines on standard input, then reads the
 * merged output and requires exit status 0. Because every run is a new process, world names and
 * backup folders set by commands last only for that run, which is why fullThenIncremental repeats
 * "filter World". The game folder's saves, backups and mods are what the console finds from
 * server, so backups land in the game folder's backups folder.
 */
package aroma1997.backup.standalone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.compression.ZipCompression;
import aroma1997.backup.common.plugin.BackupPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the console as a user does: Main in its own JVM, started from a folder inside a game
 * folder under target/, commands on its standard input.
 */
public class ConsoleTest {

    /**
     * A fresh game folder for each test, created under target/ and removed after it.
     */
    @Rule
    public TemporaryFolder game = new TemporaryFolder(new File("target"));

    private String run(String... commands) throws Exception {
        File cwd = new File(this.game.getRoot(), "server");
        cwd.mkdirs();
        // The same java binary and classpath as the test JVM, so Main and the test's Module class
        // are both found.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), Main.class.getName()).directory(cwd).redirectErrorStream(true).start();
        // Closing the writer ends standard input; without it a run with no exit command would
        // never finish, and the status check would not be reached.
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", commands) + "\n");
        }
        try (Scanner out = new Scanner(process.getInputStream(), "UTF-8")) {
            // "\\A" makes the whole output one token, and no output gives "". The output is read
            // fully before waitFor, so a full pipe cannot stall the child.
            String text = out.useDelimiter("\\A").hasNext() ? out.next() : "";
            // The output is the failure message, so a failed run shows what the console printed.
            assertEquals(text, 0, process.waitFor());
            return text;
        }
    }

    private File file(String path, String content) throws IOException {
        File file = new File(this.game.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Backups of saves/World, oldest first. */
    private List<File> backups() {
        // Only .zip files are kept, which leaves out the .backupinfo file written beside each one.
        File[] zips = new File(this.game.getRoot(), "backups").listFiles((dir, name) -> name.endsWith(".zip"));
        // Sorted by path; the tests treat that order as oldest first.
        Arrays.sort(zips);
        return Arrays.asList(zips);
    }

    /** A full backup, then one file changed, one deleted and one added, then an incremental one. */
    private void fullThenIncremental() throws Exception {
        this.file("saves/World/level.dat", "level");
        this.file("saves/World/region/r.0.0.mca", "region 1");
        this.file("saves/World/deleted.txt", "deleted");
        // Each run line is its own process, so the filter is given again before the incremental
        // backup.
        this.run("filter World", "makeBackup");
        this.file("saves/World/region/r.0.0.mca", "region 2");
        new File(this.game.getRoot(), "saves/World/deleted.txt").delete();
        this.file("saves/World/added.txt", "added");
        this.run("filter World", "backup incremental");
    }

    @Test
    public void helpListsEveryCommandAndShowsOnesUsage() throws Exception {
        String out = this.run("help", "help makeBackup");
        for (String descr : new String[] {"help [command]", "exit", "filter [world]", "setBackupDir <dir>", "list",
                "listParents <backup>", "restoreBackup <source backup> <target dir>", "compressions"}) {
            assertTrue(descr, out.contains(descr + "\n"));
        }
        assertTrue(out.contains("makeBackup [incremental]\n\nUse the filter command to set the world name."));
    }

    @Test
    public void makeBackupStoresTheWorldAndIncrementalOnlyWhatChanged() throws Exception {
        this.fullThenIncremental();
        List<File> backups = this.backups();
        assertEquals(2, backups.size());
        assertTrue(backups.get(0).getName().matches("Backup-World\\d+\\.zip"));
        // The full backup holds every file plus incremental.aromabackup.
        assertEquals(Arrays.asList("deleted.txt", "incremental.aromabackup", "level.dat", "region/r.0.0.mca"),
                entries(backups.get(0)));
        // The incremental backup holds only the added and changed files plus the marker, with no
        // unchanged level.dat and no deleted.txt.
        assertEquals(Arrays.asList("added.txt", "incremental.aromabackup", "region/r.0.0.mca"), entries(backups.get(1)));
        String info = this.read(new File(backups.get(1).getPath().replace(".zip", ".backupinfo")));
        // The parent is named by canonical path, on its own line.
        assertTrue(info.contains("parent:" + backups.get(0).getCanonicalPath() + "\n"));
        assertTrue(info.contains("world:World\n"));
    }

    private static List<String> entries(File zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            file.stream().forEach(e -> names.add(e.getName()));
        }
        // Zip entry order is not fixed, so names are sorted naturally before being compared.
        names.sort(null);
        return names;
    }

    @Test
    public void listShowsBackupsOldestFirstAndMarksIncrementalOnes() throws Exception {
        this.fullThenIncremental();
        String out = this.run("list");
        // The full backup's line has no mark and the incremental's ends in " (I)". The full one
        // must come first and after the header, so its index is above 0.
        int full = out.indexOf(this.backups().get(0).getCanonicalPath() + "\n");
        int incremental = out.indexOf(this.backups().get(1).getCanonicalPath() + " (I)\n");
        assertTrue(out, full > 0 && incremental > full);
    }

    @Test
    public void filterLimitsListToOneWorldUntilCleared() throws Exception {
        this.file("saves/World/level.dat", "level");
        this.file("saves/Other/level.dat", "other");
        // All in one process: Other is backed up, and list runs once filtered to World and once
        // after clearing.
        String out = this.run("filter Other", "makeBackup", "filter World", "list", "filter", "list");
        // The slice covers only the filtered list, which must not show Other's backup.
        String filtered = out.substring(out.indexOf("World set to World."), out.indexOf("Filter cleared."));
        assertFalse(filtered, filtered.contains("Backup-Other"));
        assertTrue(out.substring(out.indexOf("Filter cleared.")).contains("Backup-Other"));
    }

    @Test
    public void setBackupDirMovesWhereBackupsGo() throws Exception {
        this.file("saves/World/level.dat", "level");
        // The relative path resolves from the server folder, so backups go to the game folder's
        // elsewhere folder.
        String out = this.run("setBackupDir ../elsewhere", "filter World", "makeBackup", "list");
        assertFalse(new File(this.game.getRoot(), "backups").exists());
        File[] made = new File(this.game.getRoot(), "elsewhere").listFiles();
        // Two files: the backup zip and its .backupinfo.
        assertEquals(2, made.length);
        // The header echoes the folder as it was typed.
        assertTrue(out, out.contains("The following backups were found at ../elsewhere\n"));
    }

    @Test
    public void listParentsWalksTheChain() throws Exception {
        this.fullThenIncremental();
        String out = this.run("listParents ../backups/" + this.backups().get(1).getName());
        // The chain is printed newest first: the named backup, then its parent, each by canonical
        // path.
        assertTrue(out, out.contains(this.backups().get(1).getCanonicalPath() + "\n" + this.backups().get(0).getCanonicalPath() + "\n"));
    }

    @Test
    public void restoreRebuildsTheChainAndMovesAnExistingTargetAside() throws Exception {
        this.fullThenIncremental();
        this.file("restored/old.txt", "old");
        // A leftover in the temporary restore folder must not end up in the result.
        this.file("tmp/abackup-backupRestore/level.dat", "left by an interrupted restore");
        // "restore" is accepted here, while help lists the command as restoreBackup.
        this.run("restore ../backups/" + this.backups().get(1).getName() + " ../restored");
        File restored = new File(this.game.getRoot(), "restored");
        String[] names = restored.list();
        Arrays.sort(names);
        // deleted.txt was in the full backup but was removed before the incremental one, so the
        // rebuilt world leaves it out, and the leftover level.dat did not replace the backed-up
        // one.
        assertArrayEquals(new String[] {"added.txt", "level.dat", "region"}, names);
        assertEquals("level", this.read(new File(restored, "level.dat")));
        assertEquals("region 2", this.read(new File(restored, "region/r.0.0.mca")));
        // The existing target is moved to restored_old before the restore writes.
        assertEquals("old", this.read(new File(this.game.getRoot(), "restored_old/old.txt")));
    }

    @Test
    public void mistakesPrintTheirMessageAndTheConsoleGoesOn() throws Exception {
        // The file exists in the working folder, so the invalid-backup message comes from its
        // content, not from a missing file.
        this.file("server/nosuch.txt", "not a backup");
        // The expected messages follow in order. listParents has no argument, "nosuch" is no
        // command, help names an unknown command, makeBackup has no world name, and the text file
        // is no backup. The final compressions shows that the console kept going after every
        // error.
        String out = this.run("listParents", "nosuch", "help nosuch", "makeBackup", "restoreBackup nosuch.txt out",
                "compressions");
        assertTrue(out, out.contains("Invalid amount of arguments.\n"
                + "This is not a valid command. Please enter a valid command name.\n"
                + "This is not a valid command. Please enter a valid command name.\n"
                + "WorldName is not set. Please set the world name using the filter command.\n"
                + "An invalid backup was specified.\n"
                + "The following compression types are available:\nzip\n"));
    }

    @Test
    public void exitEndsTheConsole() throws Exception {
        // Exit stops the process before the next command can print.
        assertFalse(this.run("exit", "compressions").contains("The following compression types"));
    }

    /** A module, found by the console in a jar under ../mods. */
    public static class Module extends BackupPlugin {

        @Override
        public void load() {
            CompressionHelper.registerCompressionForExtension("modzip", new ZipCompression());
        }

        @Override
        public String getName() {
            return "Test module";
        }

    }

    @Test
    public void modulesLoadAndCanAddACompression() throws Exception {
        // mods in the game folder is the console's ../mods.
        File jar = new File(this.game.getRoot(), "mods/module.jar");
        jar.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The jar holds only the service file naming Module; the class itself comes from the
            // shared classpath.
            out.putNextEntry(new ZipEntry("META-INF/services/" + BackupPlugin.class.getName()));
            out.write(Module.class.getName().getBytes(StandardCharsets.UTF_8));
        }
        // "listCompressions" reaches the same listing that compressions does in
        // mistakesPrintTheirMessage.
        String out = this.run("listCompressions");
        assertTrue(out, out.contains("Loading module \"Test module\".\nPostloading 1 modules.\nPostloading module \"Test module\"."));
        // Either order is accepted, since the listing order of the registered formats is not fixed
        // by this test.
        assertTrue(out, out.contains("available:\nzip\nmodzip\n") || out.contains("available:\nmodzip\nzip\n"));
    }

}
