package aroma1997.backup.mc;

import aroma1997.core.coremod.CoreMod;

import java.io.File;

/**
 * The mod's settings.
 */
public class Config {

    /**
     * The one shared instance. MinecraftEnv reads location from it on every call instead of
     * keeping a copy.
     */
    public static final Config instance = new Config();

    /**
     * The backup folder; by default the game folder's backups folder, as for the console.
     */
    public String location = new File(CoreMod.mcLocation, "backups").getPath();

}
