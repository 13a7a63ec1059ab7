/*
 * Stand-in for the game's world list: it only shows its title, and reports the buttons it is
 * handed (such as re-create, id 5).
 */
package net.minecraft.client.gui;

public class GuiWorldSelection extends GuiScreen {

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73732_a(this.field_146289_q, "Select World", this.field_146294_l / 2, 20, 0xFFFFFF);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        System.out.println("World selection got button " + button.field_146127_k + " (" + button.displayString + ").");
    }

}
