/*
 * Environment for standalone runs, with paths relative to the working directory: the game
 * directory is its parent, and backups go to a "backups" folder under it unless setBackupDir chose
 * another. Messages go to standard output and errors to standard error.
 */
package aroma1997.backup.standalone;

import aroma1997.backup.common.util.Environment;

import java.io.File;
import java.util.zip.Deflater;

public class StandaloneEnv extends Environment {

    private File backupDir;
    private String worldName;

    @Override
    public File getMCDir() {
        return new File("../");
    }

    @Override
    public File getBackupDir() {
        // Resolved on first call; setting null through setBackupDir brings back the default on the
        // next call.
        if (this.backupDir == null) {
            this.backupDir = new File(this.getMCDir(), "backups");
        }
        return this.backupDir;
    }

    public void setBackupDir(File file) {
        this.backupDir = file;
    }

    @Override
    public int getCompressionRate() {
        // Standalone mode always reports the highest level.
        return Deflater.BEST_COMPRESSION;
    }

    public String getWorldName() {
        return this.worldName;
    }

    public void setWorldName(String name) {
        this.worldName = name;
    }

    @Override
    public EnvironmentType getEnvType() {
        return EnvironmentType.STANDALONE;
    }

    @Override
    public void log(String message) {
        System.out.println(message);
    }

    @Override
    public void logError(String message) {
        System.err.println(message);
    }
}
