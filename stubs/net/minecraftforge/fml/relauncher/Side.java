/*
 * Stand-in for Forge's side marker.
 */
package net.minecraftforge.fml.relauncher;

public enum Side {
    /**
     * Forge also has SERVER.
     */
    CLIENT
}
