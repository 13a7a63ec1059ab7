/*
 * Stand-in for the game's list of rows: draws the rows that fit between top and bottom and hands a
 * click on a row to func_148144_a. It does not scroll.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public abstract class GuiSlot {

    private final Minecraft mc;
    private final int width;
    private final int top;
    private final int bottom;
    protected final int field_148149_f;

    public GuiSlot(Minecraft mc, int width, int height, int top, int bottom, int slotHeight) {
        this.mc = mc;
        this.width = width;
        this.top = top;
        this.bottom = bottom;
        this.field_148149_f = slotHeight;
    }

    /**
     * Empty here; the game's list scrolls with these buttons.
     */
    public void func_148134_d(int scrollUpButtonId, int scrollDownButtonId) {
    }

    public void func_148147_a(GuiButton button) {
    }

    protected abstract int func_148127_b();

    protected abstract void func_148144_a(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY);

    protected abstract boolean func_148131_a(int slotIndex);

    protected abstract int func_148138_e();

    protected abstract void func_148123_a();

    protected abstract void func_192637_a(int entryID, int x, int y, int heightIn, int mouseXIn, int mouseYIn, float partialTicks);

    private int rowTop(int index) {
        return this.top + 4 + index * this.field_148149_f;
    }

    public void func_148128_a(int mouseX, int mouseY, float partialTicks) {
        this.func_148123_a();
        int x = this.width / 2 - 110;
        for (int i = 0; i < this.func_148127_b() && this.rowTop(i + 1) <= this.bottom; i++) {
            this.mc.fontRenderer.draw("row " + i + (this.func_148131_a(i) ? " (selected)" : "") + " 220x" + this.field_148149_f, x, this.rowTop(i));
            this.func_192637_a(i, x, this.rowTop(i), this.field_148149_f - 4, mouseX, mouseY, partialTicks);
        }
    }

    /** Mouse input: a press on a row selects it. */
    public void func_178039_p() {
        // The row width is fixed at 220 here; the game asks an overridable list width, 220 by
        // default.
        int x = this.mc.mouseX - (this.width / 2 - 110);
        int y = this.mc.mouseY - this.rowTop(0);
        int index = y / this.field_148149_f;
        if (this.mc.mousePressed && x >= 0 && x < 220 && y >= 0 && this.mc.mouseY < this.bottom && index < this.func_148127_b()) {
            // Double click is always false here, unlike the game.
            this.func_148144_a(index, false, this.mc.mouseX, this.mc.mouseY);
        }
    }

}
