/*
 * Stand-in for the game client (Minecraft 1.12), which can't be had here: it shows one screen at a
 * time, hands it the user's clicks and typed keys, and prints what the screen draws.
 */
package net.minecraft.client;

import java.io.IOException;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public final FontRenderer fontRenderer = new FontRenderer();
    public final int width = 854;
    public final int height = 480;
    public GuiScreen currentScreen;

    /** The input event that the current screen is handling. */
    public int mouseX;
    public int mouseY;
    public boolean mousePressed;
    public char typedChar;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    /** Shows a screen: gives it the game, its size and font, clears its buttons and lets it init. */
    public void func_147108_a(GuiScreen screen) {
        // The game passes the scaled screen size and first closes the old screen; this stub does
        // neither.
        this.currentScreen = screen;
        screen.setWorldAndResolution(this, this.width, this.height);
    }

    public void click(int x, int y) throws IOException {
        this.mouseX = x;
        this.mouseY = y;
        this.mousePressed = true;
        try {
            this.currentScreen.func_146274_d();
        } finally {
            this.mousePressed = false;
        }
    }

    public void type(char c) throws IOException {
        this.typedChar = c;
        this.currentScreen.func_146282_l();
    }

    public void draw() {
        System.out.println("=== " + this.currentScreen.getClass().getSimpleName() + " ===");
        this.currentScreen.func_73863_a(this.mouseX, this.mouseY, 0);
    }

}
