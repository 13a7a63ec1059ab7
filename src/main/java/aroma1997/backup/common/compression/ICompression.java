package aroma1997.backup.common.compression;

import aroma1997.backup.api.BackupAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

@BackupAPI
public interface ICompression {

    /**
     * Each entry is a file or directory plus the archive directory it goes in. compression is a
     * level; ZipCompression passes it to setLevel.
     */
    void compress(OutputStream target, Collection<Map.Entry<File, String>> files, int compression) throws IOException;

    /**
     * Extract the archive
     * 
     * @param is The input stream
     * @param location The function to get the target location to extract to
     *            (called with the filename from the target file structure). May return null to skip the entry.
     * @throws IOException
     */
    void decompress(InputStream is, Function<String, File> location) throws IOException;

}
