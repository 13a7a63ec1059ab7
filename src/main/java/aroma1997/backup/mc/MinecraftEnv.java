/*
 * Supplies the in-game Environment: the game folder comes from CoreMod.mcLocation and the backup
 * folder is rebuilt from Config.instance.location on each call, so a changed setting takes effect.
 * Compression is always Deflater's strongest level, and log lines go through LogHelper.
 */
package aroma1997.backup.mc;

import aroma1997.backup.common.util.Environment;
import aroma1997.core.coremod.CoreMod;
import aroma1997.core.log.LogHelper;

import java.io.File;
import java.util.zip.Deflater;

public class MinecraftEnv extends Environment {

    @Override
    public File getMCDir() {
        return CoreMod.mcLocation;
    }

    @Override
    public File getBackupDir() {
        return new File(Config.instance.location);
    }

    @Override
    public int getCompressionRate() {
        return Deflater.BEST_COMPRESSION;
    }

    @Override
    public EnvironmentType getEnvType() {
        return EnvironmentType.MINECRAFT;
    }

    @Override
    public void log(String message) {
        LogHelper.log(message);
    }

    @Override
    public void logError(String message) {
        LogHelper.logError(message);
    }
}
