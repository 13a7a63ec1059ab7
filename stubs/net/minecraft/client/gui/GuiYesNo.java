/*
 * Stand-in for the game's yes/no screen: two lines of text, and two buttons that answer the
 * callback with true or false.
 */
package net.minecraft.client.gui;

public class GuiYesNo extends GuiScreen {

    private final GuiYesNoCallback callback;
    private final String line1;
    private final String line2;
    private final String yes;
    private final String no;
    private final int id;

    public GuiYesNo(GuiYesNoCallback callback, String line1, String line2, String yes, String no, int id) {
        this.callback = callback;
        this.line1 = line1;
        this.line2 = line2;
        this.yes = yes;
        this.no = no;
        this.id = id;
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 - 155, this.field_146295_m / 6 + 96, 150, 20, this.yes));
        this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 + 5, this.field_146295_m / 6 + 96, 150, 20, this.no));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        this.callback.func_73878_a(button.field_146127_k == 0, this.id);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73732_a(this.field_146289_q, this.line1, this.field_146294_l / 2, 70, 0xFFFFFF);
        // Printed as one line; the game wraps the second line to fit the screen.
        this.func_73732_a(this.field_146289_q, this.line2, this.field_146294_l / 2, 90, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

}
