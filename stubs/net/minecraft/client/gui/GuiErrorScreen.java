/*
 * Stand-in for the game's error screen: a title and a message.
 */
package net.minecraft.client.gui;

/**
 * Unlike the game's screen, this stub adds no cancel button.
 */
public class GuiErrorScreen extends GuiScreen {

    private final String title;
    private final String message;

    public GuiErrorScreen(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73732_a(this.field_146289_q, this.title, this.field_146294_l / 2, 90, 0xFFFFFF);
        this.func_73732_a(this.field_146289_q, this.message, this.field_146294_l / 2, 110, 0xFFFFFF);
    }

}
