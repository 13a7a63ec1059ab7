/*
 * Stand-in for the game's font renderer: it prints each text with the point it is drawn at.
 */
package net.minecraft.client.gui;

public class FontRenderer {

    public void draw(String text, int x, int y) {
        System.out.println(text + "  @" + x + "," + y);
    }

}
