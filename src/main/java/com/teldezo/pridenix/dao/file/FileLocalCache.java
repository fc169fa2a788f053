/*
 * Caches request results as files in a folder under the JVM temp directory. getFileName turns a
 * request and its parameters into a name-based UUID, and saveFile writes the content under that
 * name as UTF-8, creating the folder first.
 */
package com.teldezo.pridenix.dao.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 请求结果的本地缓存（在系统临时目录下，Android 上即应用的缓存目录）
 */
public class FileLocalCache {
	public static final File CACHE_DIR = new File(System.getProperty("java.io.tmpdir"), "pridenix_cache");

	/** 由请求的参数得出的文件名：同一请求相同，参数不同则不同 */
	public static String getFileName(String parameter, Map<String, Object> params) {
		// TreeMap sorts the parameters, so {b=2, a=1} and {a=1, b=2} print alike and map to one
		// file.
		String key = parameter + (params == null ? "" : new TreeMap<String, Object>(params));
		return UUID.nameUUIDFromBytes(key.getBytes()).toString();
	}

	public static void saveFile(String fileName, String content) throws IOException {
		CACHE_DIR.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(CACHE_DIR, fileName))) {
			out.write(content.getBytes("UTF-8"));
		}
	}
}
