/*
 * Stand-in for the game's chunk storage. It does not read or write the game's region files: it
 * keeps each chunk's data in a file of its own, <world folder>/chunks/c.<x>.<z>.dat.
 */
package net.minecraft.world.chunk.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegionFileCache {

    private static File chunkFile(File worldDir, int chunkX, int chunkZ) {
        return new File(worldDir, "chunks/c." + chunkX + "." + chunkZ + ".dat");
    }

    /** getChunkInputStream: the chunk's data, or null when the world has none for it. */
    public static DataInputStream func_76549_c(File worldDir, int chunkX, int chunkZ) throws IOException {
        File file = chunkFile(worldDir, chunkX, chunkZ);
        return file.isFile() ? new DataInputStream(new FileInputStream(file)) : null;
    }

    /** getChunkOutputStream: replaces the chunk's data. */
    public static DataOutputStream func_76552_d(File worldDir, int chunkX, int chunkZ) throws IOException {
        File file = chunkFile(worldDir, chunkX, chunkZ);
        file.getParentFile().mkdirs();
        // The game deflates the data and stores it on close, but this writes it raw.
        return new DataOutputStream(new FileOutputStream(file));
    }

}
