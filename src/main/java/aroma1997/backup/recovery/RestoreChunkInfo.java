package aroma1997.backup.recovery;

import aroma1997.backup.common.compression.BackupHelper;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import net.minecraft.util.math.ChunkPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The info on what chunk to restore from a certain backup.
 */
@SideOnly(Side.CLIENT)
public class RestoreChunkInfo {

    private int x;
    private int z;
    private ExistingBackupInfo info;

    public RestoreChunkInfo(int x, int z, ExistingBackupInfo info) {
        this.x = x;
        this.z = z;
        this.info = info;
    }

    public boolean matches(int x, int z) {
        return x == this.x && z == this.z;
    }

    public Collection<ChunkPos> getChunkPositions() {
        return Collections.singleton(new ChunkPos(x, z));
    }

    /**
     * The backup is extracted once into the world folder inside a temp directory named after the
     * backup file, and later calls reuse that folder. If extraction throws, the trace is printed
     * and the path is still returned. Returns that world folder.
     */
    public File getFile() {
        File file = new File(Environment.getEnv().getTmpDir(this.info.getBackupFile().getName()), this.info.getWorld());
        if (!file.exists() || !file.isDirectory()) {
            try {
                BackupHelper.restoreBackup(this.info, file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
