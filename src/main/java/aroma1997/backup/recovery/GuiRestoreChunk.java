/*
 * Screen opened for one backup of a world, where the player types a chunk's X and Z into two text
 * fields. Every key press is handed to both fields and then decides whether the restore button is
 * active, which it is only while both fields hold whole numbers. Pressing restore builds a
 * RestoreChunkInfo from the two numbers and the backup, copies the chunk data through
 * RegionFileCache into the live save, and returns to the parent screen. If the copy throws, it
 * shows an error screen instead. Back returns to the parent at once.
 */
package aroma1997.backup.recovery;

import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.core.coremod.CoreMod;
import aroma1997.core.log.LogHelper;
import aroma1997.core.util.LocalizationHelper;

import com.google.common.io.ByteStreams;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiErrorScreen;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.storage.RegionFileCache;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * GUI that restores one chunk of the world from a backup.
 */
@SideOnly(Side.CLIENT)
public class GuiRestoreChunk extends GuiScreen {

    /**
     * Button ids. func_146284_a tests only for ID_RESTORE, so any other button, here just back,
     * goes straight to the parent.
     */
    private static final int ID_RESTORE = 0;
    private static final int ID_BACK = 1;
    /**
     * Screen that is shown again after a restore or back.
     */
    private final GuiRestoreWorld parent;
    private final ExistingBackupInfo backup;
    private GuiTextField fieldX;
    private GuiTextField fieldZ;
    private GuiButton buttonRestore;

    public GuiRestoreChunk(GuiRestoreWorld parent, ExistingBackupInfo backup) {
        this.parent = parent;
        this.backup = backup;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Both fields are 200 wide and centred, at y 60 and 100; the labels drawn in func_73863_a
        // sit 13 pixels above them, at 47 and 87.
        this.fieldX = new GuiTextField(0, this.field_146289_q, this.field_146294_l / 2 - 100, 60, 200, 20);
        this.fieldZ = new GuiTextField(1, this.field_146289_q, this.field_146294_l / 2 - 100, 100, 200, 20);
        // X starts with the focus, so typing before any click goes to X; RecoveryTest types the
        // first digit without clicking.
        this.fieldX.func_146195_b(true);
        // Restore sits at a quarter of the height plus 96 and back 24 below it; RecoveryTest
        // clicks these exact spots.
        this.field_146292_n.add(this.buttonRestore = new GuiButton(ID_RESTORE, this.field_146294_l / 2 - 100, this.field_146295_m / 4 + 96, 200, 20,
                LocalizationHelper.localize("aromabackuprecovery:restorechunk.restore")));
        this.field_146292_n.add(new GuiButton(ID_BACK, this.field_146294_l / 2 - 100, this.field_146295_m / 4 + 120, 200, 20, LocalizationHelper.localize("gui.back")));
        // Restore starts inactive, because both fields are empty until keys arrive.
        this.buttonRestore.field_146124_l = false;
    }

    /**
     * The field's whole number, or null.
     */
    private static Integer getNumber(GuiTextField field) {
        // Integer.valueOf does not trim, so " 5" gives null, as do "x" and anything outside the
        // int range, such as "3000000000"; "-3" gives -3.
        try {
            return Integer.valueOf(field.func_146179_b());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        // The key goes to both fields, and each field decides itself whether it takes it.
        this.fieldX.func_146201_a(typedChar, keyCode);
        this.fieldZ.func_146201_a(typedChar, keyCode);
        // Recomputed after every key, so deleting a digit turns restore off again.
        this.buttonRestore.field_146124_l = getNumber(this.fieldX) != null && getNumber(this.fieldZ) != null;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // The click goes to both fields so either one can take the focus.
        this.fieldX.func_146192_a(mouseX, mouseY, mouseButton);
        this.fieldZ.func_146192_a(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // The parent is the default destination; only a failed restore replaces it with the error
        // screen.
        GuiScreen screen = this.parent;
        if (button.field_146127_k == ID_RESTORE) {
            try {
                // The numbers are parsed again here and unboxed. This relies on the button being
                // active only when both parse, since a null would throw on unboxing.
                this.restore(new RestoreChunkInfo(getNumber(this.fieldX), getNumber(this.fieldZ), this.backup));
            } catch (IOException e) {
                LogHelper.logException("Could not restore the chunk.", e);
                screen = new GuiErrorScreen(LocalizationHelper.localize("aromabackuprecovery:restoreBackup.error.1"), LocalizationHelper.localize
                        ("aromabackuprecovery:restoreBackup.error.2"));
            }
        }
        // Runs for every button, whether the restore succeeded, failed or was not chosen.
        this.field_146297_k.func_147108_a(screen);
    }

    /**
     * Copies the data of each chunk from the backup's world into the live world through the game's
     * chunk storage. A chunk that the backup does not hold is left as it is.
     */
    private void restore(RestoreChunkInfo info) throws IOException {
        File source = info.getFile();
        // The live world is the save folder named by the backup's world, under the game folder.
        File world = new File(CoreMod.mcLocation, "saves/" + this.backup.getWorld());
        for (ChunkPos pos : info.getChunkPositions()) {
            // A null stream means the backup file has no data for this chunk, and that position is
            // skipped.
            try (DataInputStream in = RegionFileCache.func_76549_c(source, pos.field_77276_a, pos.field_77275_b)) {
                if (in != null) {
                    // Both streams are closed at the end of each position, before the next chunk
                    // is opened.
                    try (DataOutputStream out = RegionFileCache.func_76552_d(world, pos.field_77276_a, pos.field_77275_b)) {
                        ByteStreams.copy(in, out);
                    }
                }
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The title names the backup file, and each label is drawn before its field.
        this.func_146276_q_();
        this.func_73732_a(this.field_146289_q, LocalizationHelper.localizeFormatted("aromabackuprecovery:restorechunk.title", this.backup.getBackupFile().getName()),
                this.field_146294_l / 2, 20, 0xFFFFFF);
        this.func_73731_b(this.field_146289_q, LocalizationHelper.localize("aromabackuprecovery:restorechunk.x"), this.field_146294_l / 2 - 100, 47, 0xA0A0A0);
        this.fieldX.func_146194_f();
        this.func_73731_b(this.field_146289_q, LocalizationHelper.localize("aromabackuprecovery:restorechunk.z"), this.field_146294_l / 2 - 100, 87, 0xA0A0A0);
        this.fieldZ.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

}
