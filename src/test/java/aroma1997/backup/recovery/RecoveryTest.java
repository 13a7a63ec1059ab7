/*
 * Drives GuiRestoreWorld and GuiRestoreChunk through mc's clicks, key presses and drawing, then
 * checks the files on disk and which screen is current. The backups are made directly with
 * BackupHelper into Config's backup folder, and the shared counter time gives each one a distinct
 * name and a later date. All tests share one game folder, but each uses its own world name, so
 * their backup lists do not mix.
 */
package aroma1997.backup.recovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aroma1997.backup.common.compression.BackupHelper;
import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.info.CreatingBackupInfo;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.Util;
import aroma1997.backup.mc.Config;
import aroma1997.core.coremod.CoreMod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiErrorScreen;
import net.minecraft.client.gui.GuiWorldSelection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recovery screens on the stand-in game, started as the stand-in game's main does, with a
 * relative game folder under target/.
 */
public class RecoveryTest {

    /**
     * Relative on purpose; deletingABackupThroughARelativeFolder depends on Config's location
     * being relative.
     */
    private static final File GAME = new File("target/recovery-test");
    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Used once per backup for both the file name and the date, then incremented. The first backup
     * of "List" is Backup-List1.zip dated 1000000 ms; the next is Backup-List2.zip dated 2000000
     * ms.
     */
    private static int time = 1;

    /** The world list, keeping the ids of the buttons it is handed. */
    static class Worlds extends GuiWorldSelection {
        /**
         * Records each id instead of acting on it. The override does not call super, so a
         * forwarded button does nothing else.
         */
        final List<Integer> buttons = new ArrayList<>();

        @Override
        protected void func_146284_a(GuiButton button) {
            this.buttons.add(button.field_146127_k);
        }
    }

    /**
     * Set by open; the tests compare the current screen against it to see a return to the world
     * list.
     */
    private Worlds worlds;

    @BeforeClass
    public static void start() {
        Util.deleteFile(GAME);
        CoreMod.mcLocation = GAME;
        new BackupRecovery().preInit();
    }

    private static void write(String path, String content) throws IOException {
        File file = new File(GAME, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(GAME, path).toPath()), StandardCharsets.UTF_8);
    }

    private static File backup(String world, File parent) throws IOException {
        File file = new File(Config.instance.location, "Backup-" + world + time + ".zip");
        BackupHelper.makeBackup(new CreatingBackupInfo(file, parent, world, new Date(1000000L * time++)),
                CompressionHelper.listFiles(new File(GAME, "saves/" + world)));
        return file;
    }

    /**
     * The world list is shown first and given to the restore screen as its parent, so cancel and a
     * finished restore come back to it.
     */
    private GuiRestoreWorld open(String world) {
        this.worlds = new Worlds();
        mc.func_147108_a(this.worlds);
        GuiRestoreWorld screen = new GuiRestoreWorld(world, this.worlds);
        mc.func_147108_a(screen);
        return screen;
    }

    private static void clickButton(GuiRestoreWorld screen, int id) throws IOException {
        // Clicks the top-left corner of every button with this id.
        for (GuiButton button : screen.getButtonList()) {
            if (button.field_146127_k == id) {
                mc.click(button.x, button.y);
            }
        }
    }

    private static void clickRow(int row) throws IOException {
        // Row 0 is clicked at y 36 and row 1 at y 60, 24 pixels apart.
        mc.click(mc.width / 2, 36 + 24 * row);
    }

    private static void answer(boolean yes) throws IOException {
        // On the confirm dialog, yes is 100 left of centre and no 100 right, both at a sixth of
        // the height plus 100.
        mc.click(mc.width / 2 + (yes ? -100 : 100), mc.height / 6 + 100);
    }

    private static String draw() {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // mc.draw writes the screen's text to System.out, so it is captured here. The finally
        // restores the stream even if drawing throws.
        System.setOut(new PrintStream(text, true));
        try {
            mc.draw();
        } finally {
            System.setOut(out);
        }
        return text.toString();
    }

    @Test
    public void listShowsBackupsNewestFirstAndEnablesButtonsOnceARowIsSelected() throws IOException {
        write("saves/List/level.dat", "level");
        File full = backup("List", null);
        write("saves/List/level.dat", "changed");
        File incremental = backup("List", full);
        GuiRestoreWorld screen = this.open("List");
        String text = draw();
        int newest = text.indexOf(incremental.getName());
        // The list is newest first, so the incremental backup's name comes before the full one's.
        assertTrue(text, newest > 0 && text.indexOf(full.getName()) > newest);
        // Only the incremental backup carries the "(I)" mark.
        assertTrue(text, text.contains("List (") && text.contains("(I)") && text.indexOf("(I)") == text.lastIndexOf("(I)"));
        // Before any row is picked, restore, chunk and delete are all inactive.
        assertTrue(text, text.contains("[Restore Backup] (disabled)") && text.contains("[Restore Chunk] (disabled)")
                && text.contains("[selectWorld.delete] (disabled)"));
        // Row 1 is the full backup, so the button states are checked on a non-newest row.
        clickRow(1);
        assertEquals(1, screen.currentSelected);
        assertFalse(draw().contains("(disabled)"));
    }

    @Test
    public void restoreMovesTheWorldAsideAndRestoresTheChainAfterYes() throws IOException {
        write("saves/Restore/level.dat", "level");
        write("saves/Restore/region.mca", "region 1");
        File full = backup("Restore", null);
        write("saves/Restore/region.mca", "region 2");
        backup("Restore", full);
        write("saves/Restore/region.mca", "region 3");
        // Restore_old already exists, so the live world has to be moved to another name.
        write("saves/Restore_old/taken.txt", "taken");
        GuiRestoreWorld screen = this.open("Restore");
        clickRow(0);
        clickButton(screen, 1);
        // Answering no keeps the restore screen and leaves the world untouched.
        answer(false);
        assertSame(screen, mc.currentScreen);
        assertEquals("region 3", read("saves/Restore/region.mca"));
        clickRow(0);
        clickButton(screen, 1);
        answer(true);
        // After yes, control returns to the world list. level.dat comes from the full backup and
        // region.mca from the newer incremental one, the moved world ends up in Restore_old_old,
        // and Restore_old is left as it was.
        assertSame(this.worlds, mc.currentScreen);
        assertEquals("level", read("saves/Restore/level.dat"));
        assertEquals("region 2", read("saves/Restore/region.mca"));
        assertEquals("region 3", read("saves/Restore_old_old/region.mca"));
        assertEquals("taken", read("saves/Restore_old/taken.txt"));
    }

    @Test
    public void aRestoreThatFailsShowsTheErrorScreen() throws IOException {
        write("saves/Gone/level.dat", "level");
        backup("Gone", null);
        // With the live world folder gone, the restore fails, and the test expects the error
        // screen.
        Util.deleteFile(new File(GAME, "saves/Gone"));
        GuiRestoreWorld screen = this.open("Gone");
        clickRow(0);
        clickButton(screen, 1);
        answer(true);
        assertTrue(mc.currentScreen instanceof GuiErrorScreen);
    }

    @Test
    public void deleteRemovesTheSelectedBackupAfterYesAndReloadsTheList() throws IOException {
        write("saves/Delete/level.dat", "level");
        File full = backup("Delete", null);
        File incremental = backup("Delete", full);
        GuiRestoreWorld screen = this.open("Delete");
        // Row 0 is the newest, so the incremental backup is the one deleted.
        clickRow(0);
        clickButton(screen, 2);
        answer(true);
        // Yes stays on the restore screen. The backup's .backupinfo file goes with it, the full
        // backup stays, and the reloaded list holds one entry.
        assertSame(screen, mc.currentScreen);
        assertFalse(incremental.exists() || new File(incremental.getPath().replace(".zip", ".backupinfo")).exists());
        assertTrue(full.exists());
        assertEquals(1, screen.info.size());
    }

    /** The info files name their parents by canonical path; the backup folder here is relative. */
    @Test
    public void deletingABackupThroughARelativeFolderDeletesEveryBackupBuiltOnIt() throws IOException {
        write("saves/Chain/level.dat", "level");
        File b1 = backup("Chain", null);
        File b2 = backup("Chain", b1);
        File b3 = backup("Chain", b2);
        // Confirms that the folder is relative, which is the case this test is about.
        assertFalse(new File(Config.instance.location).isAbsolute());
        assertTrue(new ExistingBackupInfo(b1).delete(new File(Config.instance.location)));
        // Deleting the first backup also removes the two built on it, one directly and one through
        // the other.
        assertFalse(b1.exists() || b2.exists() || b3.exists());
    }

    @Test
    public void recreateIsHandedToTheWorldList() throws IOException {
        // Button 5 is not handled by the restore screen itself but reaches the world list's
        // handler.
        clickButton(this.open("Recreate"), 5);
        assertEquals(5, (int) this.worlds.buttons.get(0));
    }

    @Test
    public void cancelGoesBackToTheWorldList() throws IOException {
        // Button 0 leaves for the world list.
        clickButton(this.open("Cancel"), 0);
        assertSame(this.worlds, mc.currentScreen);
    }

    @Test
    public void restoreChunkCopiesOneChunkBackOnlyForWholeNumbers() throws IOException {
        write("saves/Chunk/level.dat", "level");
        // The chunks are per-coordinate files in this environment's layout; chunk 1 is there to
        // show that only the typed chunk is copied.
        write("saves/Chunk/chunks/c.0.0.dat", "chunk 0 old");
        write("saves/Chunk/chunks/c.1.0.dat", "chunk 1 old");
        backup("Chunk", null);
        write("saves/Chunk/chunks/c.0.0.dat", "chunk 0 new");
        write("saves/Chunk/chunks/c.1.0.dat", "chunk 1 new");
        GuiRestoreWorld screen = this.open("Chunk");
        // Two passes. The first types a letter for Z, so restore stays inactive, the chunk keeps
        // its new text, and back is used. The second types 0, so chunk (0,0) is restored and the
        // screen returns to the restore screen.
        for (String z : new String[] {"x", "0"}) {
            clickRow(0);
            clickButton(screen, 3);
            assertTrue(mc.currentScreen instanceof GuiRestoreChunk);
            // The first key goes to the X field, which starts focused, and the click at y 100 then
            // focuses Z.
            mc.type('0');
            mc.click(mc.width / 2 - 100, 100);
            mc.type(z.charAt(0));
            // The click lands on the restore button.
            mc.click(mc.width / 2 - 100, mc.height / 4 + 96);
            if (z.equals("x")) {
                assertTrue(mc.currentScreen instanceof GuiRestoreChunk);
                assertEquals("chunk 0 new", read("saves/Chunk/chunks/c.0.0.dat"));
                // Back, 24 pixels below restore, returns to the restore screen.
                mc.click(mc.width / 2 - 100, mc.height / 4 + 120);
            }
            assertSame(screen, mc.currentScreen);
        }
        // Only chunk (0,0) got its backed-up text back; chunk (1,0) kept its newer text.
        assertArrayEquals(new String[] {"chunk 0 old", "chunk 1 new"},
                new String[] {read("saves/Chunk/chunks/c.0.0.dat"), read("saves/Chunk/chunks/c.1.0.dat")});
    }

}
