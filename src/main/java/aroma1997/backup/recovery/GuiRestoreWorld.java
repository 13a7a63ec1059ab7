/*
 * Shows the backups of one world in a scrolling list and lets the user restore, delete or partly
 * restore the selected one. The constructor fills info, and func_73866_w_ builds the list and
 * buttons with the three selection-dependent buttons switched off. A click in List stores the slot
 * in currentSelected and switches those buttons on. Restore and delete record a pending Action and
 * open a GuiYesNo from getGuiYesNo, and its answer comes back through func_73878_a, which carries
 * the action out.
 */
package aroma1997.backup.recovery;

import aroma1997.backup.common.compression.BackupHelper;
import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.mc.Config;
import aroma1997.core.coremod.CoreMod;
import aroma1997.core.coremod.MCPNames;
import aroma1997.core.log.LogHelper;
import aroma1997.core.util.LocalizationHelper;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiErrorScreen;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * GUI that lets the user select a backup to restore.
 */
@SideOnly(Side.CLIENT)
public class GuiRestoreWorld extends GuiScreen implements GuiYesNoCallback {

    private static final DateFormat dateFormatter = new SimpleDateFormat();

    private final String worldName;

    /**
     * Backups in the order load() leaves them, indexed by List's slot indices and by
     * currentSelected. It starts as an empty list, so the list still works if loading fails.
     */
    java.util.List<ExistingBackupInfo> info = Collections.emptyList();
    final GuiWorldSelection parent;
    private String title;
    /**
     * Selected index into info, or -1 for none; func_73866_w_ resets it to -1.
     */
    public int currentSelected = -1;
    public GuiButton buttonRestore;
    private GuiButton buttonDelete;
    private GuiRestoreWorld.List list;
    /**
     * Operation for func_73878_a to carry out, set before the dialog opens and reset to NONE only
     * after a positive answer.
     */
    private Action action = Action.NONE;
    private static final int ID_CANCEL = 0;
    private static final int ID_RESTORE = 1;
    private static final int ID_DELETE = 2;
    private static final int ID_RESTORE_CHUNK = 3;
    static final int ID_RECREATE = 5;
    private GuiButton buttonRestoreChunk;
    /**
     * Game directory, under which loadBackup resolves world folders as saves/<worldName>.
     */
    private static final File mcdir = CoreMod.mcLocation;

    public GuiRestoreWorld(String worldName, GuiWorldSelection parent) {
        this.worldName = worldName;
        this.parent = parent;
        load();
    }

    /**
     * Lists this world's backups from the configured location and sorts them in descending natural
     * order of ExistingBackupInfo. On IOException the trace is printed and info keeps its previous
     * value, at first an empty list.
     */
    private void load() {
        try {
            this.info = BackupInfoUtil.listBackupsForWorld(new File(Config.instance.location), this.worldName);
            Collections.sort(this.info);
            Collections.reverse(this.info);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the live world folder to an unused name, then unpacks backup id into the freed
     * original path and passes the parent to func_147108_a. For world "Foo", if saves/Foo_old
     * exists it tries Foo_old_old, then Foo_old_old_old, each built from the previous try's
     * canonical path. If the move throws, nothing is restored and the exception reaches the
     * caller.
     */
    private void loadBackup(int id) throws IOException {
        File oldWorld = new File(mcdir, "saves/" + this.worldName);
        File file = new File(mcdir, "saves/" + this.worldName + "_old");
        while (file.exists()) {
            file = new File(file.getCanonicalPath() + "_old");
        }
        Files.move(oldWorld, file);
        BackupHelper.restoreBackup(this.info.get(id), oldWorld);
        Minecraft.func_71410_x().func_147108_a(this.parent);
    }

    /**
     * Builds the title, the list and five buttons anew on each call, then clears the selection.
     * The button ids match the ID_ constants that func_146284_a switches on, and positions are set
     * relative to the centre of field_146294_l and 52 or 28 units above field_146295_m.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.title = LocalizationHelper.localizeFormatted("aromabackuprecovery:selectBackup.select", this.worldName);
        this.list = new GuiRestoreWorld.List(this.field_146297_k);
        this.list.func_148134_d(4, 5);
        this.field_146292_n.add(this.buttonRestore = new GuiButton(ID_RESTORE, this.field_146294_l / 2 - 154, this.field_146295_m - 52, 150, 20, LocalizationHelper.localize
                ("aromabackuprecovery:selectBackup.select")));
        this.field_146292_n.add(this.buttonDelete = new GuiButton(ID_DELETE, this.field_146294_l / 2 - 154, this.field_146295_m - 28, 150, 20, LocalizationHelper.localize
                ("selectWorld.delete")));
        this.field_146292_n.add(new GuiButton(ID_CANCEL, this.field_146294_l / 2 + 82, this.field_146295_m - 28, 72, 20, LocalizationHelper.localize("gui.cancel")));

        this.field_146292_n.add(this.buttonRestoreChunk = new GuiButton(ID_RESTORE_CHUNK, this.field_146294_l / 2 + 4, this.field_146295_m - 52, 150, 20, LocalizationHelper
                .localize("aromabackuprecovery:restorechunk.button")));
        this.field_146292_n.add(new GuiButton(ID_RECREATE, this.field_146294_l / 2 + 4, this.field_146295_m - 28, 72, 20, LocalizationHelper.localize("selectWorld.recreate")));

        // Only a click on an in-range slot in List sets these true again.
        this.buttonRestore.field_146124_l = false;
        this.buttonDelete.field_146124_l = false;
        this.buttonRestoreChunk.field_146124_l = false;
        this.currentSelected = -1;
    }

    /**
     * Handles only buttons whose field_146124_l is true and sends the others to the superclass.
     * Delete and restore just record the Action and open the dialog, and ids with no branch go to
     * the list's func_148147_a.
     */
    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146124_l) {
            if (button.field_146127_k == ID_DELETE) {
                this.action = Action.DELETE;
                this.field_146297_k.func_147108_a(this.getGuiYesNo());
            } else if (button.field_146127_k == ID_RESTORE) {
                this.action = Action.RESTORE;
                this.field_146297_k.func_147108_a(this.getGuiYesNo());
            } else if (button.field_146127_k == ID_CANCEL) {
                this.field_146297_k.func_147108_a(this.parent);
            } else if (button.field_146127_k == ID_RESTORE_CHUNK) {
                // Opens GuiRestoreChunk with this screen and the selected backup, and does nothing
                // while no slot is selected.
                if (this.currentSelected != -1) {
                    this.field_146297_k.func_147108_a(new GuiRestoreChunk(this, this.info.get(this.currentSelected)));
                }
            } else if (button.field_146127_k == ID_RECREATE) {
                try {
                    // Recreate runs the parent screen's own click handler with this button, found
                    // by reflection under the name MCPNames.method gives for func_146284_a. Any
                    // failure is logged and this screen stays.
                    ReflectionHelper.findMethod(GuiWorldSelection.class, MCPNames.method("func_146284_a"), null, new Class[]{GuiButton.class}).invoke(this.parent, button);
                } catch (Throwable t) {
                    LogHelper.logException("Could not re-create World...", t);
                }
            } else {
                this.list.func_148147_a(button);
            }
        } else {
            super.func_146284_a(button);
        }
    }

    /**
     * Receives the dialog's answer and ignores id, since getGuiYesNo always passes 0 and the
     * pending Action tells the cases apart. A confirmed delete removes the backup and reloads
     * info. A restore ends on parent, or on an error screen if it throws, and a declined dialog
     * returns to this screen.
     */
    @Override
    public void func_73878_a(boolean result, int id) {
        GuiScreen screen = this;
        if (result) {
            switch (this.action) {
                case DELETE:
                    // Uses the configured location, the same root that load() lists from.
                    this.info.get(this.currentSelected).delete(new File(Config.instance.location));
                    load();
                    break;

                case RESTORE:
                    try {
                        this.loadBackup(this.currentSelected);
                        // loadBackup already passed parent to func_147108_a, so screen is set to
                        // match; the last line of this method passes screen to it again.
                        screen = this.parent;
                    } catch (IOException e) {
                        e.printStackTrace();
                        screen = new GuiErrorScreen(LocalizationHelper.localize("aromabackuprecovery:restoreBackup.error.1"), LocalizationHelper.localize
                                ("aromabackuprecovery:restoreBackup.error.2"));
                    }
                default:
                    break;
            }
            this.action = Action.NONE;
        }
        this.field_146297_k.func_147108_a(screen);
    }

    /**
     * Draws the list, then the title centred at y 20 in white, then calls the superclass.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.list.func_148128_a(mouseX, mouseY, partialTicks);
        this.func_73732_a(this.field_146289_q, this.title, this.field_146294_l / 2, 20, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Builds the dialog for the pending Action with this screen as callback and id 0, or returns
     * null for NONE. It reads info at currentSelected first, so it needs a valid selection. The
     * restore text names worldName + "_old", the first name loadBackup tries for the moved folder.
     */
    public GuiScreen getGuiYesNo() {
        ExistingBackupInfo backupInfo = this.info.get(this.currentSelected);
        GuiYesNo dialog = null;
        switch (this.action) {
            case DELETE:
                dialog = new GuiYesNo(this, LocalizationHelper.localize("aromabackuprecovery:deleteBackup.question"),
                        LocalizationHelper.localizeFormatted("aromabackuprecovery:deleteBackup.info", backupInfo.getBackupFile().getName()),
                        LocalizationHelper.localize("selectWorld.deleteButton"), LocalizationHelper.localize("gui.cancel"), 0);
                break;
            case RESTORE:
                dialog = new GuiYesNo(this, LocalizationHelper.localize("aromabackuprecovery:restoreBackup.question"),
                        LocalizationHelper.localizeFormatted("aromabackuprecovery:restoreBackup.info", this.worldName, this.worldName + "_old"),
                        LocalizationHelper.localize("aromabackuprecovery:selectBackup.select"), LocalizationHelper.localize("gui.cancel"), 0);
                break;
            default:
                break;
        }
        return dialog;
    }

    @SideOnly(Side.CLIENT)
    class List extends GuiSlot {

        public List(Minecraft mcIn) {
            super(mcIn, GuiRestoreWorld.this.field_146294_l, GuiRestoreWorld.this.field_146295_m, 32, GuiRestoreWorld.this.field_146295_m - 64, 24);
        }

        @Override
        protected int func_148127_b() {
            return GuiRestoreWorld.this.info.size();
        }

        /**
         * Stores the clicked slot and enables the three selection buttons only if the slot indexes
         * info. A slot of -1 or one past the end disables them.
         */
        @Override
        protected void func_148144_a(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY) {
            GuiRestoreWorld.this.currentSelected = slotIndex;
            boolean selected = GuiRestoreWorld.this.currentSelected >= 0 && GuiRestoreWorld.this.currentSelected < this.func_148127_b();
            GuiRestoreWorld.this.buttonRestore.field_146124_l = selected;
            GuiRestoreWorld.this.buttonDelete.field_146124_l = selected;
            GuiRestoreWorld.this.buttonRestoreChunk.field_146124_l = selected;
        }

        @Override
        protected boolean func_148131_a(int slotIndex) {
            return slotIndex == GuiRestoreWorld.this.currentSelected;
        }

        /**
         * Content height is the entry count times field_148149_f; for example, 3 backups with
         * field_148149_f of 24 give 72.
         */
        @Override
        protected int func_148138_e() {
            return GuiRestoreWorld.this.info.size() * this.field_148149_f;
        }

        @Override
        protected void func_148123_a() {
            GuiRestoreWorld.this.func_146276_q_();
        }

        /**
         * Draws each entry on two lines. The first holds the localized name with the world and
         * formatted date, plus "(I)" 215 units to the right for incremental backups; the second,
         * 12 units below in grey, holds the backup file name.
         */
        @Override
        protected void func_192637_a(final int entryID, final int x, final int y, final int heightIn, final int mouseXIn, final int mouseYIn, final float partialticks) {
            ExistingBackupInfo backupInfo = GuiRestoreWorld.this.info.get(entryID);
            GuiRestoreWorld.this.func_73731_b(GuiRestoreWorld.this.field_146289_q, LocalizationHelper.localizeFormatted("aromabackuprecovery:selectBackup.name",
                    backupInfo.getWorld(), dateFormatter.format(backupInfo.getBackupDate())), x + 2, y, 0xFFFFFF);
            if (backupInfo.isIncremental()) {
                GuiRestoreWorld.this.func_73731_b(GuiRestoreWorld.this.field_146289_q, "(I)", x + 215, y, 0xFFFFFF);
            }
            GuiRestoreWorld.this.func_73731_b(GuiRestoreWorld.this.field_146289_q, backupInfo.getBackupFile().getName(), x + 2, y + 12, 0x808080);
        }
    }

    java.util.List<GuiButton> getButtonList() {
        return this.field_146292_n;
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        this.list.func_178039_p();
    }

    /**
     * NONE until the first delete or restore click, and again after each confirmed action.
     */
    private enum Action {
        NONE,
        RESTORE,
        DELETE
    }
}
