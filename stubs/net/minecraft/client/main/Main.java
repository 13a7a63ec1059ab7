/*
 * Stand-in for the game's start, so the recovery screens can be run: arguments are a game folder
 * and a world name. It loads the mod, shows the world list and opens the world's backups on it,
 * as the game's world list would. Then each line of standard input is an action, "click X Y" or
 * "type TEXT", and the screen is printed after each.
 */
package net.minecraft.client.main;

import aroma1997.backup.recovery.BackupRecovery;
import aroma1997.backup.recovery.GuiRestoreWorld;
import aroma1997.core.coremod.CoreMod;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiWorldSelection;

public class Main {

    public static void main(String[] args) throws IOException {
        CoreMod.mcLocation = new File(args[0]);
        new BackupRecovery().preInit();
        Minecraft mc = Minecraft.func_71410_x();
        GuiWorldSelection worlds = new GuiWorldSelection();
        mc.func_147108_a(worlds);
        mc.func_147108_a(new GuiRestoreWorld(args[1], worlds));
        mc.draw();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.split(" ");
            if (line.startsWith("click ") && words.length == 3 && words[1].matches("\\d+") && words[2].matches("\\d+")) {
                mc.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            } else if (line.startsWith("type ")) {
                for (char c : line.substring("type ".length()).toCharArray()) {
                    mc.type(c);
                }
            } else {
                System.out.println("Actions: click X Y, type TEXT");
                continue;
            }
            mc.draw();
        }
    }

}
