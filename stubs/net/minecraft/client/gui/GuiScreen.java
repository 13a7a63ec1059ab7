/*
 * Stand-in for the game's screen base class: buttons, click and key routing, and drawing as
 * printed text.
 */
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen {

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.fontRenderer;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        this.func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : this.field_146292_n) {
            button.draw(this.field_146289_q);
        }
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** Mouse input: a press goes to func_73864_a. */
    public void func_146274_d() throws IOException {
        if (this.field_146297_k.mousePressed) {
            this.func_73864_a(this.field_146297_k.mouseX, this.field_146297_k.mouseY, 0);
        }
    }

    /** The enabled button under the click gets func_146284_a. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // The mouse button is ignored here; the game acts on buttons only for the left one, 0.
        for (GuiButton button : this.field_146292_n) {
            if (button.isUnder(mouseX, mouseY)) {
                this.func_146284_a(button);
                return;
            }
        }
    }

    /** Keyboard input: the typed character goes to func_73869_a. */
    public void func_146282_l() throws IOException {
        this.func_73869_a(this.field_146297_k.typedChar, 0);
    }

    /**
     * Empty here; the game's screen closes on Escape.
     */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
    }

    public void func_146276_q_() {
    }

    /**
     * Draws at x as given; the game centers the text by shifting it left half its width.
     */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.draw(text, x, y);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.draw(text, x, y);
    }

}
