/*
 * Stand-in for Forge's annotation that marks client-only code.
 */
package net.minecraftforge.fml.relauncher;

/**
 * Lacks Forge's runtime retention.
 */
public @interface SideOnly {

    Side value();

}
