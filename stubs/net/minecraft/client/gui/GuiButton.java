/*
 * Stand-in for the game's button: an id, a box, a label and an enabled state.
 */
package net.minecraft.client.gui;

public class GuiButton {

    public final int field_146127_k;
    public boolean field_146124_l = true;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final String displayString;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayString = text;
    }

    /**
     * The game's button also requires its visible flag; this stub has none.
     */
    boolean isUnder(int mouseX, int mouseY) {
        return this.field_146124_l && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width
                && mouseY < this.y + this.height;
    }

    void draw(FontRenderer font) {
        font.draw("[" + this.displayString + "]" + (this.field_146124_l ? "" : " (disabled)") + " " + this.width + "x"
                + this.height, this.x, this.y);
    }

}
