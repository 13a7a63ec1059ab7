/*
 * Stores and extracts zip archives with java.util.zip. compress names each zip entry by joining
 * its directory path with the file name. It recurses through folders, so each folder's name
 * becomes part of its children's paths. decompress asks the location function for a file for each
 * entry and writes the entry's bytes there.
 */
package aroma1997.backup.common.compression;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompression implements ICompression {
    public void addFileToZip(String path, File file, ZipOutputStream zip)
            throws IOException {

        // A plain file's entry is named path/name.
        if (file.isDirectory()) {
            addFolderToZip(path, file, zip);
        } else {
            byte[] buf = new byte[CompressionHelper.DEFAULT_BLOCK_SIZE];
            try (FileInputStream in = new FileInputStream(file)) {
                zip.putNextEntry(new ZipEntry(CompressionHelper.appendFilename(path, file.getName())));
                int len;
                while ((len = in.read(buf)) > 0) {
                    zip.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Children get the folder's path, e.g. path world and folder region put r.0.mca at
     * world/region/r.0.mca.
     */
    public void addFolderToZip(String path, File folder, ZipOutputStream zip)
            throws IOException {

        for (File file : folder.listFiles()) {
            addFileToZip(CompressionHelper.appendFilename(path, folder.getName()), file, zip);
        }
    }

    @Override
    public void compress(OutputStream fos, Collection<Entry<File, String>> files, int compression) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(fos)) {
            // The level goes to the deflater, which accepts 0 to 9 or -1 for the default; other
            // values throw IllegalArgumentException.
            zip.setLevel(compression);

            for (Entry<File, String> e : files) {
                if (e.getKey().isFile()) {
                    addFileToZip(e.getValue(), e.getKey(), zip);
                } else {
                    addFolderToZip(e.getValue(), e.getKey(), zip);
                }
            }

            zip.flush();
        }
    }

    @Override
    public void decompress(InputStream is, Function<String, File> location) throws IOException {
        // Closing the zip also closes is.
        try (ZipInputStream zip = new ZipInputStream(is)) {
            ZipEntry e;

            List<String> files = new LinkedList<>();

            while ((e = zip.getNextEntry()) != null) {
                File target = location.apply(e.getName());
                // A null location skips the entry; getNextEntry then moves past it without reading
                // it.
                if (target == null) {
                    continue;
                }
                if (e.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent directories are created for each file, since archives made by compress
                // contain no directory entries.
                target.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(target)) {
                    byte[] buffer = new byte[CompressionHelper.DEFAULT_BLOCK_SIZE];
                    int len;
                    // read returns -1 at the end of the current entry, so this copies one entry
                    // only.
                    while ((len = zip.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                }
            }
        }
    }

}
