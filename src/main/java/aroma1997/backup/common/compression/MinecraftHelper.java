package aroma1997.backup.common.compression;

import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MinecraftHelper {

    private MinecraftHelper() {
    }

    /**
     * Restores the player file for the given player.
     * The file will be restored in the Minecraft dir.
     * An existing player file there is deleted first.
     *
     * @param info The backup to restore.
     * @param player The player.
     * @return If the backup was restored.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static boolean restorePlayerFile(ExistingBackupInfo info, String player) throws FileNotFoundException, IOException {
        // The same relative path is used inside the archive.
        File file = new File(Environment.getEnv().getMCDir(), "playerdata/" + player + ".dat");
        // Checked only with assertions enabled. The file is deleted before the restore, so it is
        // gone even when false is returned.
        assert file.exists();
        file.delete();
        return BackupHelper.restoreIndividualFile(info, file, "playerdata/" + player + ".dat");
    }

}
