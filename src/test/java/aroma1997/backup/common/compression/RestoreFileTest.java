/*
 * Runs with the game folder set to a folder under target/. A full backup of GAME/world is made
 * first, and then an incremental one after changing only a.txt. The tests check that single-file
 * restores take the newest copy in that chain and fall back to older backups for files that later
 * ones lack.
 */
package aroma1997.backup.common.compression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aroma1997.backup.common.info.CreatingBackupInfo;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.Util;
import aroma1997.backup.recovery.BackupRecovery;
import aroma1997.core.coremod.CoreMod;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The calls that a module makes to restore one file from a chain of backups, in the game's
 * environment with a game folder under target/.
 */
public class RestoreFileTest {

    private static final File GAME = new File("target/restore-file-test");
    private static ExistingBackupInfo newest;

    private static void write(String path, String content) throws IOException {
        File file = new File(GAME, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(GAME, path).toPath()), StandardCharsets.UTF_8);
    }

    /** A full backup, then an incremental one in which only a.txt changed. */
    @BeforeClass
    public static void backups() throws IOException {
        // Leftovers from an earlier run are removed, so the backups folder starts empty.
        Util.deleteFile(GAME);
        // Set before anything reads Config, whose location is computed from CoreMod.mcLocation
        // when Config is first loaded.
        CoreMod.mcLocation = GAME;
        new BackupRecovery().preInit();
        write("world/a.txt", "a 1");
        write("world/playerdata/p.dat", "player 1");
        File full = new File(GAME, "backups/full.zip");
        // A null parent makes a full backup of the world named "world".
        BackupHelper.makeBackup(new CreatingBackupInfo(full, null, "world"), CompressionHelper.listFiles(new File(GAME, "world")));
        write("world/a.txt", "a 2");
        // Naming the full backup as parent makes this one incremental, and it becomes the start of
        // the chain that both tests search.
        newest = BackupHelper.makeBackup(new CreatingBackupInfo(new File(GAME, "backups/incremental.zip"), full, "world"),
                CompressionHelper.listFiles(new File(GAME, "world")));
    }

    @Test
    public void restoreIndividualFileTakesTheNewestCopyAndLeavesTargetAloneWhenNoBackupHoldsIt() throws IOException {
        // The target is filled first, so the test shows that it gets overwritten.
        write("out/a.txt", "current");
        assertTrue(BackupHelper.restoreIndividualFile(newest, new File(GAME, "out/a.txt"), "a.txt"));
        assertEquals("a 2", read("out/a.txt"));
        // No backup in the chain holds this name, so the call returns false and leaves the target
        // holding "a 2".
        assertFalse(BackupHelper.restoreIndividualFile(newest, new File(GAME, "out/a.txt"), "nosuch.txt"));
        assertEquals("a 2", read("out/a.txt"));
    }

    @Test
    public void restorePlayerFileFindsTheFileInAnOlderBackupOfTheChain() throws IOException {
        // p.dat did not change between the two backups, so its "player 1" copy has to come from
        // the full backup.
        write("playerdata/p.dat", "player 2");
        assertTrue(MinecraftHelper.restorePlayerFile(newest, "p"));
        assertEquals("player 1", read("playerdata/p.dat"));
    }

}
