/*
 * Stand-in for the game's text field: a click inside focuses it, typed characters go to the
 * focused one, and it is printed as [text].
 */
package net.minecraft.client.gui;

public class GuiTextField {

    private final FontRenderer font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private boolean focused;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String func_146179_b() {
        return this.text;
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public boolean func_146201_a(char typedChar, int keyCode) {
        if (this.focused) {
            // Appends any character unchecked; the game filters characters, handles keys such as
            // backspace and caps length, 32 by default.
            this.text += typedChar;
        }
        return this.focused;
    }

    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        this.focused = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
        return this.focused;
    }

    public void func_146194_f() {
        this.font.draw("[" + this.text + (this.focused ? "_" : "") + "] " + this.width + "x" + this.height, this.x, this.y);
    }

}
