/*
 * Static file helpers for extracting a zip archive into a directory, copying, writing bytes,
 * deleting files and one level of directory contents, creating directories and checking existence,
 * plus a two-key XOR character decoder. Each method works only on its arguments and shares no
 * state with the others.
 */
package co.kr.braterex.youfirsttab.util2;

import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

	/**
	 * Returns null on every path: success, missing archive and failure alike; exceptions raised
	 * inside are printed and not rethrown.
	 */
	public static String unzip(String zipFile, String destDirPath) throws Exception {
		try {

			byte[] buffer = new byte[1024];

			File file = new File(zipFile);
			if (file.exists() == false) {
				return null;
			}
			ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
			ZipEntry ze = zis.getNextEntry();
			// The trailing separator makes the prefix check match whole directory names, so a
			// sibling such as dest2 is not taken as inside dest.
			String destCanonicalPath = new File(destDirPath).getCanonicalPath() + File.separator;

			while(ze != null){
				// Rejects entries that would be written outside the destination directory
				File outFile = new File(destDirPath, ze.getName());
				String canonicalPath = outFile.getCanonicalPath();
				// An entry name with parent references resolves outside the destination and aborts
				// the whole extraction at that entry.
				if( !canonicalPath.startsWith(destCanonicalPath)){
					throw new Exception(String.format(FavoriteStockGroup.xorDecode("")
							,canonicalPath));
				}

				FileOutputStream fos = new FileOutputStream(outFile);

				int len;
				// Copies the current entry's bytes in 1024-byte chunks until read reports the
				// entry's end.
				while ((len = zis.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}

				fos.close();
				ze = zis.getNextEntry();
			}

			zis.close();

			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns true when the file is absent afterwards, whether it never existed or delete
	 * succeeded.
	 */
	public static boolean deleteFile(String filePath){

		File file = new File(filePath);
		if (file.exists() == false) {
			return true;
		}

		if (file.delete()) {
			return true;
		}

		return false;
	}

	public static void copyFile(File src, File dst) throws IOException {
		FileInputStream inStream = new FileInputStream(src);
		FileOutputStream outStream = new FileOutputStream(dst);
		FileChannel inChannel = inStream.getChannel();
		FileChannel outChannel = outStream.getChannel();
		// Transfers the whole source from offset 0 in one channel call.
		inChannel.transferTo(0, inChannel.size(), outChannel);
		inStream.close();
		outStream.close();
	}

	public static void writeBytes(String path, byte[] bytes) throws IOException {
		FileOutputStream fs = new FileOutputStream(path);
		fs.write(bytes);
		fs.close();
	}

	/**
	 * Deletes direct children and then dir itself; a path that is not a directory is left
	 * untouched.
	 */
	public static void deleteDirectory(File dir) {
		if (dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				child.delete();
			}
			dir.delete();
		}
	}

	/**
	 * Returns true only if the directory already existed; after creating it the result is false
	 * even when mkdirs succeeds.
	 */
	public static boolean ensureDirectory(String path) {
		File folder = new File(path);
		if (!folder.isDirectory()) {
			folder.mkdirs();
			return false;
		}
		return true;
	}

	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	// Walks from the end, XOR-ing characters alternately with two keys
	public static String xorDecode(String encoded) {
		int length = encoded.length();
		char[] chars = new char[length];

		int index = length - 1;

		while (index >= 0) {
			char currentChar = encoded.charAt(index);
			int secondaryIndex = index - 1;
			// Pairs are handled from the end: for length 3, index 2 uses key 83, index 1 key 121,
			// and index 0 key 83 before the loop breaks.
			chars[index] = (char) (currentChar ^ 83);

			if (secondaryIndex < 0) {
				break;
			}

			index = secondaryIndex - 1;
			chars[secondaryIndex] = (char) (encoded.charAt(secondaryIndex) ^ 121);
		}

		return new String(chars);
	}
	

	/**
	 * Same result as xorDecode.
	 */
	public static String decode(String text) { return xorDecode(text); }
}
