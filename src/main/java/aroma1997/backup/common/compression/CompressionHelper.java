package aroma1997.backup.common.compression;

import aroma1997.backup.api.BackupAPI;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@BackupAPI
public final class CompressionHelper {

    private CompressionHelper() {
    }

    /**
     * Keyed by lower-cased extension.
     */
    private static final Map<String, ICompression> compressions = new HashMap<>();

    /**
     * Buffer size for copying file data.
     */
    public static final int DEFAULT_BLOCK_SIZE = 4096;

    /**
     * Registers the compression format used for a file extension.
     * This must be called before any backups created using this compression format are attempted to be restored.
     * 
     * @param extension the file extension.
     * @param compression the {@link ICompression} implementation.
     */
    public static void registerCompressionForExtension(String extension, ICompression compression) {
        extension = extension.toLowerCase();
        // A second registration for the same extension throws instead of replacing the first.
        if (compressions.containsKey(extension)) {
            throw new IllegalArgumentException("Compression handler for file extension " + extension + "already exists.");
        }
        compressions.put(extension, compression);
    }

    /**
     * Gets the compression implementation for the given extension or <code>null</code> if the extension hasn't been registered.
     * 
     * @param extension The file extension to search.
     * @return the {@link ICompression} implementation for the given extension or <code>null</code> if the extension hasn't been
     *         registered.
     */
    public static ICompression getCompression(String extension) {
        if (extension == null) {
            return null;
        }
        return compressions.get(extension.toLowerCase());
    }

    /**
     * Gets an immutable map of all registered compressions.
     * 
     * @return an immutable map of all registered compressions.
     */
    public static Map<String, ICompression> getRegisteredCompressions() {
        // A read-only view, so later registrations show up in it.
        return Collections.unmodifiableMap(compressions);
    }

    /**
     * Maps each file below dir to the archive directory it goes in; dir itself is excluded.
     * Example: dir/a/b.txt gives (b.txt, "a"). Empty directories are not listed.
     */
    public static Map<File, String> listFiles(File dir) {
        Map<File, String> map = new HashMap<>();
        for (File sub : dir.listFiles()) {
            discover(map, sub, "");
        }
        return map;
    }

    static void discover(Map<File, String> map, File file, String target) {
        String newTarget = CompressionHelper.appendFilename(target, file.getName());

        // files are mapped to the directory path they live in
        if (file.isFile()) {
            map.put(file, target);
        }

        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            for (File sub : subFiles) {
                discover(map, sub, newTarget);
            }
        }
    }

    /**
     * '/' is used on every platform. An empty dir yields name alone, with no leading slash.
     */
    public static String appendFilename(String dir, String name) {
        if (dir.isEmpty()) {
            return name;
        }
        return dir + "/" + name;
    }

    public static String getFilenameFromStructure(String struct) {
        int idx = struct.lastIndexOf('/');
        if (idx == -1) {
            return struct;
        }
        return struct.substring(idx + 1);
    }

}
