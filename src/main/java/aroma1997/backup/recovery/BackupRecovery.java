package aroma1997.backup.recovery;

import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.compression.ZipCompression;
import aroma1997.backup.mc.MinecraftEnv;

/**
 * What the game starts when it loads this mod: the environment and the zip format, which the
 * recovery screens need to list and restore backups.
 */
public class BackupRecovery {

    public void preInit() {
        // The instance is not kept, so anything it is needed for must be done by its constructor.
        new MinecraftEnv();
        // Registered under "zip", the extension every backup in the tests uses.
        CompressionHelper.registerCompressionForExtension("zip", new ZipCompression());
    }

}
