package com.veltenor.lykit.util;

import java.io.File;

public class FileUtils {
	/**
	 * Access to file names
	 */
	public static String getFileName(String filePath) {
		// Null or empty paths are returned unchanged.
		String fileName = filePath;

		// File separator ("/" or "\")
		if (!StringUtils.isEmpty(filePath)) {
			// This splits only on File.separator, so the result depends on the platform's
			// separator.
			int seperatorPosition = filePath.lastIndexOf(File.separator);

			fileName = (seperatorPosition == -1) ? filePath : filePath
					.substring(seperatorPosition + 1);
		}

		return fileName;
	}

	/**
	 * Delete a file or delete the directory
	 */
	public static boolean deleteFile(String filePath) {
		// A blank or nonexistent path counts as already deleted and returns true.
		boolean result = true;

		if (StringUtils.isBlank(filePath)) {
			return result;
		}

		// Files or Paths
		File sourceFile = new File(filePath);
		if (!sourceFile.exists()) {
			return result;
		}

		if (sourceFile.isFile()) {// Is the file, delete the files directly

			result = sourceFile.delete();
		} else if (!sourceFile.isDirectory()) {// Not a path, without deleting
			result = false;
		} else { // This is the path , delete the directory under the files,
					// sub-directories first, and then delete the parent
					// directory

			File[] subFiles = sourceFile.listFiles();

			// Failures on child entries are ignored. The result reflects only the final delete of
			// this directory, which fails if anything is left in it.
			// A directory that cannot be listed is left, and its own delete then fails.
			for (File subFile : subFiles == null ? new File[0] : subFiles) {
				if (subFile.isFile()) { // files
					subFile.delete();
				} else if (subFile.isDirectory()) {
					// directory , recursive delete
					deleteFile(subFile.getAbsolutePath());
				}
			}

			result = sourceFile.delete();
		}

		return result;
	}
}
