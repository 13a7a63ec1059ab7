/*
 * Creates and restores backup archives whose format is chosen by the archive's file extension.
 * makeBackup stores a manifest of path=hash lines at the archive root. When a parent backup
 * exists, it drops every file whose hash equals the parent manifest's entry. Restoring walks from
 * a backup up through its parents, newest first, and never overwrites a file that was already
 * extracted, so the newest copy of each path wins. The first manifest read limits older archives
 * to the paths it lists.
 */
package aroma1997.backup.common.compression;

import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.info.CreatingBackupInfo;
import aroma1997.backup.common.info.ExistingBackupInfo;
import aroma1997.backup.common.util.Environment;
import aroma1997.backup.common.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

public class BackupHelper {

    private BackupHelper() {
    }

    /**
     * Name of the hash manifest stored at every archive root; restore and loadFileHashes both read
     * it.
     */
    private static final String INCREMENTAL_FILE = "incremental.aromabackup";

    /**
     * Archive paths never taken from the source map, so the generated manifest is the only one at
     * that path.
     */
    private static final Set<String> blacklist = new HashSet<>(Arrays.asList(INCREMENTAL_FILE));

    public static ExistingBackupInfo makeBackup(CreatingBackupInfo info,
            Map<File, String> files) throws IOException {
        return makeBackup(info, files, Environment.getEnv().getCompressionRate());
    }

    /**
     * The caller's map is changed in place: blacklisted entries are removed and the manifest entry
     * is added.
     */
    public static ExistingBackupInfo makeBackup(CreatingBackupInfo info,
            Map<File, String> files, int compressionRate) throws IOException {
        File target = info.getBackupFile();
        File previous = info.getParentFile();

        // The format is looked up by the target's extension, so an unregistered extension fails
        // before anything is written.
        ICompression compression = getCompression(target);
        if (compression == null) {
            throw new IllegalArgumentException("No compression helper registered for the given target file:" + target.getName());
        }

        if (target.isFile() && target.exists()) {
            throw new IllegalStateException("File already exists.");
        }

        // An entry's archive path is its value (directory path) joined with the file name; only
        // top-level entries are checked, not files nested in a directory entry.
        Iterator<Entry<File, String>> iter = files.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<File, String> e = iter.next();
            if (blacklist.contains(CompressionHelper.appendFilename(e.getValue(), e.getKey().getName()))) {
                iter.remove();
            }
        }

        // Written before pruning, so the manifest lists every source file with its hash, including
        // unchanged files the archive will not contain; it also adds itself to files.
        File incremental = createIncrementalFile(files);

        if (previous != null) {
            // Directories are expanded to one entry per file so unchanged files can be dropped
            // individually; the new map keeps the pruning below off the caller's map.
            HashMap<File, String> discovered = new HashMap<>();
            for (Entry<File, String> e : files.entrySet()) {
                if (e.getKey().isFile()) {
                    discovered.put(e.getKey(), e.getValue());
                } else {
                    CompressionHelper.discover(discovered, e.getKey(), e.getValue());
                }
            }

            files = discovered;
            // An empty map here means nothing is pruned, so the archive becomes complete.
            Map<String, String> prevFileToHash = loadFileHashes(info.getParent());
            Iterator<Entry<File, String>> hashIter = files.entrySet().iterator();
            while (hashIter.hasNext()) {
                Entry<File, String> e = hashIter.next();
                String fileloc = CompressionHelper.appendFilename(e.getValue(), e.getKey().getName());
                // A file absent from the parent manifest is new and kept; e.g. world/level.dat is
                // dropped with an equal hash and kept with a different one.
                if (prevFileToHash.containsKey(fileloc)) {
                    String currentHash;
                    try {
                        currentHash = Util.getHash(e.getKey());
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        hashIter.remove();
                        continue;
                    }
                    String oldHash = prevFileToHash.get(fileloc);
                    Environment.getEnv().logDebug("File: " + fileloc);
                    Environment.getEnv().logDebug("Current: " + currentHash);
                    Environment.getEnv().logDebug("Prev.  : " + oldHash);
                    Environment.getEnv().logDebug("");
                    if (currentHash.equals(oldHash)) {
                        hashIter.remove();
                    }
                }
            }
        }

        target.getParentFile().mkdirs();

        try (FileOutputStream fos = new FileOutputStream(target)) {
            compression.compress(fos, files.entrySet(), compressionRate);
            fos.flush();
        }

        info.createInfoFile();

        incremental.delete();

        return new ExistingBackupInfo(target);
    }

    /**
     * Extracts into a cleared temporary directory and moves it to target only after the whole
     * parent chain is unpacked.
     */
    public static void restoreBackup(ExistingBackupInfo info, File target) throws IOException {
        if (target.exists()) {
            throw new FileAlreadyExistsException("Cannot extract backup to already existing folder.");
        }
        File tmp = Environment.getEnv().getTmpDir("backupRestore");
        if (tmp.exists()) {
            Util.deleteFile(tmp);
        }
        tmp.mkdirs();
        // Accepting every path and always reporting remaining work makes the walk cover the whole
        // chain.
        restoreFilesLimited(info, path -> true, tmp, () -> true, false);
        new File(tmp, INCREMENTAL_FILE).delete();
        Files.move(tmp.toPath(), target.toPath());
        tmp.delete();
    }

    public static boolean restoreIndividualFile(ExistingBackupInfo info, File target, String name)
            throws FileNotFoundException, IOException {
        return restoreIndividualFile(info, target, name, false);
    }

    /**
     * Restores an individual file.
     * 
     * @param info The backup info.
     * @param target The target file. This file will be overwritten.
     * @param name The filename from the backup to restore.
     * @return If a file was restored.
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static boolean restoreIndividualFile(ExistingBackupInfo info, File target, String name, boolean keepIncremental)
            throws FileNotFoundException, IOException {
        // The requested name is resolved inside the cleared temporary directory, so the restored
        // file lands at dir/name.
        File dir = Environment.getEnv().getTmpDir("restoreIndividual");
        if (dir.exists()) {
            Util.deleteFile(dir);
        }
        dir.mkdirs();
        File targetFile = new File(dir, name);
        // The walk stops after the first, newest, backup that produced the file, so older backups
        // are not opened.
        restoreFilesLimited(info, path -> name.equals(path), dir, () -> !targetFile.exists(), keepIncremental);
        // Not found anywhere in the chain: the temporary directory is removed and target stays
        // untouched.
        if (!targetFile.exists()) {
            Util.deleteFile(dir);
            return false;
        }
        // Only reached with a restored file, so the existing target is replaced rather than lost.
        if (target.exists()) {
            Util.deleteFile(target);
        }
        Files.move(targetFile.toPath(), target.toPath());
        Util.deleteFile(dir);
        return true;
    }

    /**
     * Restores a set of files from files. Only files that pass the given predicate and are not in any filter files will be restored.
     * For each backup found, this method will call hasRemaining to see if there are still files left to be restored.
     * 
     * @param info The backup info to restore from.
     * @param shouldRestore The filter to decide if a file should be restored.
     * @param target The target directory.
     * @param hasRemaining If there are still files to be restored.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void restoreFilesLimited(ExistingBackupInfo info, Predicate<String> shouldRestore, File target,
            BooleanSupplier hasRemaining) throws FileNotFoundException, IOException {
        restoreFilesLimited(info, shouldRestore, target, hasRemaining, false);
    }

    /**
     * keepIncremental lets a caller extract the manifest itself; otherwise it is removed from
     * target at the end.
     */
    private static void restoreFilesLimited(ExistingBackupInfo info, Predicate<String> shouldRestore, File target,
            BooleanSupplier hasRemaining, boolean keepIncremental) throws FileNotFoundException, IOException {
        // Paths listed by the newest manifest read; while empty, no path is restricted.
        Set<String> newestPaths = new HashSet<>();
        do {
            File source = info.getBackupFile();
            // Checked for every archive reached through getParent, so a broken link ends the
            // restore with an exception.
            if (!BackupInfoUtil.isBackup(source)) {
                throw new IOException("An invalid backup showed up in the backup hierarchy.");
            }
            ICompression compression = getCompression(source);

            Environment.getEnv().log("Unpacking backup: " + source.getAbsolutePath());
            // A path is skipped when it is outside the newest manifest or rejected by the
            // predicate. It is also skipped when it normalizes outside target, or when its file
            // already exists from a newer backup.
            compression.decompress(new FileInputStream(source), path -> {
                if (!newestPaths.isEmpty() && !newestPaths.contains(path)) {
                    return null;
                }
                if (shouldRestore.test(path)) {
                    File file = new File(target, path);
                    if (!isInside(target, file) || file.exists()) {
                        return null;
                    } else {
                        return file;
                    }
                } else {
                    return null;
                }
            });
            Environment.getEnv().log("Done.");
            // Checked after each archive; once false, older backups are not opened.
            if (hasRemaining.getAsBoolean()) {
                // Loaded once; the manifest file is deleted after reading, and since a manifest
                // does not list itself, older manifests are filtered out afterwards.
                if (newestPaths.isEmpty()) {
                    Environment.getEnv().log("Loading backup restore info.");
                    getTargetFiles(target, newestPaths);
                }
            } else {
                break;
            }
        } while ((info = info.getParent()) != null);
        Environment.getEnv().log("Done unpacking backups.");
        Environment.getEnv().log("Moving files to target dir.");
        if (!keepIncremental) {
            new File(target, INCREMENTAL_FILE).delete();
        }
    }

    /**
     * Compares normalized absolute paths, e.g. entry ../x under base /b resolves to /x and fails;
     * Path.startsWith matches whole name elements.
     */
    private static boolean isInside(File base, File file) {
        Path basePath = base.toPath().toAbsolutePath().normalize();
        return file.toPath().toAbsolutePath().normalize().startsWith(basePath);
    }

    private static void getTargetFiles(File targetDir, Set<String> ret) throws IOException {
        File manifest = new File(targetDir, BackupHelper.INCREMENTAL_FILE);
        if (manifest.isFile() && manifest.exists()) {
            BufferedReader br = new BufferedReader(new FileReader(manifest));
            // Each line yields the part before the first '=', e.g. "world/level.dat=abc" gives
            // world/level.dat; lines starting with # are skipped.
            while (br.ready()) {
                String line = br.readLine();
                if (line.contains("=")) {
                    line = line.split("=")[0];
                }
                if (!line.startsWith("#")) {
                    ret.add(line);
                }
            }
            br.close();
            manifest.delete();
        }
    }

    private static File createIncrementalFile(Map<File, String> files) throws IOException {
        File targetFile = new File(Environment.getEnv().getTmpDir("incrementalTmp"), INCREMENTAL_FILE);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        targetFile.getParentFile().mkdirs();

        try (PrintStream ps = new PrintStream(targetFile)) {
            for (Entry<File, String> e : files.entrySet()) {
                printFile(ps, e.getKey(), e.getValue());
            }

            ps.flush();
        }

        // An empty directory path puts the manifest at the archive root, where the restore code
        // looks for it.
        files.put(targetFile, "");

        return targetFile;
    }

    private static void printFile(PrintStream ps, File file, String target) throws FileNotFoundException {
        // Builds the archive path, e.g. target world and file level.dat give world/level.dat;
        // directories add no line and recurse with their own path.
        target = target.isEmpty() ? file.getName() : target + "/" + file.getName();
        if (file.isFile()) {
            ps.println(target + "=" + Util.getHash(file));
        }

        if (file.isDirectory()) {
            for (File sub : file.listFiles()) {
                printFile(ps, sub, target);
            }
        }
    }

    private static Map<String, String> loadFileHashes(ExistingBackupInfo info) throws FileNotFoundException, IOException {
        File target = new File(Environment.getEnv().getTmpDir("incrementalTmp"), "incrementalLast.aromabackup");
        try {
            if (target.exists()) {
                target.delete();
            }
            // keepIncremental true stops the restore from deleting the requested file; false means
            // no backup in the chain has a manifest.
            if (!restoreIndividualFile(info, target, INCREMENTAL_FILE, true)) {
                return new HashMap<>();
            }

            Map<String, String> map = new HashMap<>();

            try (BufferedReader br = new BufferedReader(new FileReader(target))) {
                while (br.ready()) {
                    String line = br.readLine();
                    if (line.startsWith("#")) {
                        continue;
                    }
                    String[] split = line.split("=");
                    // A line without '=' makes the whole manifest unusable; the empty result means
                    // nothing is pruned.
                    if (split.length == 1) {
                        return new HashMap<>();
                    }
                    assert split.length == 2;
                    map.put(split[0], split[1]);
                }
            }

            return map;
        } finally {
            target.delete();
        }
    }

    public static ICompression getCompression(File file) {
        // A null file yields null, just like an unregistered extension.
        if (file == null) {
            return null;
        }
        return CompressionHelper.getCompression(Util.getExtension(file.getName()).toLowerCase());
    }

}
