/*
 * Builds the disc image cache. A FileNameGenerator maps a url to a file name, get returns that
 * file in the cache directory, and put trims the directory after a file is written. Recency lives
 * in each file's last-modified time, which both get and put set to now, so sorting by that time
 * puts the least recently used first. Both methods are synchronized on the cache, so trimming and
 * lookups never interleave.
 */
package com.drasalin.cache.disc;

import android.content.Context;

import com.drasalin.imageDownloader.StorageUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class DiscCacheUtils {

	/**
	 * Names the cache file of a url.
	 */
	public interface FileNameGenerator {
		String generate(String imageUri);
	}

	/**
	 * File names from the url's hashCode, e.g. "-12345".
	 */
	public static FileNameGenerator createFileNameGenerator() {
		return new FileNameGenerator() {
			@Override
			public String generate(String imageUri) {
				// Equal urls always give the same name; a null url throws.
				return String.valueOf(imageUri.hashCode());
			}
		};
	}

	/**
	 * A cache in StorageUtils.getIndividualCacheDirectory holding at most maxSize bytes and
	 * maxFileCount files; the least recently stored or read files go first.
	 */
	public static DiscCacheAware createDiscCache(Context context, FileNameGenerator fileNameGenerator,
			int maxSize, int maxFileCount) {
		return new LimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context),
				fileNameGenerator, maxSize, maxFileCount);
	}

	private static class LimitedDiscCache implements DiscCacheAware {
		private final File cacheDir;
		private final FileNameGenerator fileNameGenerator;
		private final long maxSize;
		private final int maxFileCount;

		LimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, long maxSize, int maxFileCount) {
			this.cacheDir = cacheDir;
			this.fileNameGenerator = fileNameGenerator;
			this.maxSize = maxSize;
			this.maxFileCount = maxFileCount;
		}

		@Override
		public synchronized File get(String imageUri) {
			// The folder may have been cleared by the system since the cache was made.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			File file = new File(cacheDir, fileNameGenerator.generate(imageUri));
			if (file.exists()) {
				// Touching a hit marks it as recently used, so put trims it later.
				file.setLastModified(System.currentTimeMillis());
			}
			return file;
		}

		@Override
		public synchronized void put(String imageUri, File file) {
			// Stamped now, so the new file sorts last; the loop also never deletes it.
			file.setLastModified(System.currentTimeMillis());
			File[] files = cacheDir.listFiles();
			// listFiles returns null when the directory is missing or unreadable, and nothing is
			// trimmed then.
			if (files == null) {
				return;
			}
			long totalSize = 0;
			for (File f : files) {
				totalSize += f.length();
			}
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
				}
			});
			int count = files.length;
			// Deletes oldest first until both limits hold. For example, 12 files against a limit
			// of 10 lose the two oldest, never the new file. A failed delete changes neither
			// total.
			for (int i = 0; i < files.length && (totalSize > maxSize || count > maxFileCount); i++) {
				if (!files[i].equals(file)) {
					long length = files[i].length();
					if (files[i].delete()) {
						totalSize -= length;
						count--;
					}
				}
			}
		}
	}
}
