package aroma1997.backup.common.util;

import aroma1997.backup.common.compression.CompressionHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class Util {

	/**
	 * Gets the file's last modified Date
	 * 
	 * @param file
	 *            The file
	 * @return The last modified Date
	 */
	public static Date getModificationDate(File file)
	{
		return new Date(file.lastModified());
	}

	/**
	 * Gets the file's create Date
	 * 
	 * @param file
	 *            The file
	 * @return The created Date
	 */
	public static Date getCreatedDate(File file) throws IOException
	{
		BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
		return new Date(attributes.creationTime().toMillis());
	}

	public static String getHash(File file) throws FileNotFoundException
	{
		if (!file.exists() || !file.isFile()) {
			throw new FileNotFoundException("Cannot get the hash of a nonexistant file" + file.getAbsolutePath());
		}
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		byte[] buffer = new byte[CompressionHelper.DEFAULT_BLOCK_SIZE];
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
			int len;
			// Reads 4 KB at a time; read returns -1 at end of file.
			while ((len = bis.read(buffer)) > 0) {
				md.update(buffer, 0, len);
			}

			return getHexValue(md.digest());
		} catch (IOException ioe) {}
		return "";
	}

	/**
	 * Returns the extension of a filename. Note that for filenames ending in
	 * .tar.x, the returnValue will be tar.x, not only x.
	 *
	 * @param filename
	 * @return The file extension, or empty String if no extension was found or
	 *         the file name ends with a ".".
	 */
	public static String getExtension(String filename)
	{
		// Examples: "a.tar.gz" gives "tar.gz", "a.txt" gives "txt", "a." gives "".
		int index = filename.lastIndexOf('.');
		if (index == -1) {
			return "";
		}
		String prefix = "";
		if (filename.substring(0, index).endsWith(".tar")) {
			prefix = "tar.";
		}
		return prefix + filename.substring(index + 1);
	}

	public static void deleteFile(File file)
	{
		// Contents go first because File.delete fails on a non-empty directory.
		if (file.isDirectory()) {
			for (File sub : file.listFiles()) {
				deleteFile(sub);
			}
			file.delete();
		}
		if (file.isFile()) {
			file.delete();
		}
	}

	private static String getHexValue(byte[] data)
	{
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Each byte becomes two uppercase hex digits plus a space, e.g. 0x0A gives "0A ". A
			// SHA-256 hash therefore yields 96 characters with a trailing space.
			sb.append(String.format("%02X ", b));
		}

		return sb.toString();
	}

}
