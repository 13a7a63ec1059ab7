/*
 * Stand-in for the game's answer callback of a yes/no screen.
 */
package net.minecraft.client.gui;

public interface GuiYesNoCallback {

    void func_73878_a(boolean result, int id);

}
