/*
 * Lists the direct children of a path through one VFS manager fetched once at class load, and
 * tests whether an entry is a folder. Both methods log file-system errors and swallow them,
 * returning null or false instead of throwing. The main method chains them to print the non-folder
 * entries of a drive root.
 */
package com.zenronix.framework.util.file;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.Selectors;
import org.apache.commons.vfs2.VFS;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** org.apache.commons.vfs2 操作远程、本地文件系统 */
public final class FileSystem {

	private final static Logger LOGGER = LoggerFactory.getLogger(FileSystem.class);

	/**
	 * Stays null if VFS.getManager fails in the static block; selectFilesByPath then fails with
	 * NullPointerException rather than returning null.
	 */
	private static FileSystemManager fsManager = null;

	static {
		try {
			fsManager = VFS.getManager();
		} catch (FileSystemException e) {
			LOGGER.error("文件系统初始化错误", e);
		}
	}

	/**
	 * 利用文件路径找到文件
	 * 
	 * @param path 文件夹路径
	 * @return 路径下的子文件，读取失败时为 null
	 */
	public static FileObject[] selectFilesByPath(String path) {
		FileObject[] objects;
		try {
			FileObject localfs = fsManager.resolveFile(path);
			objects = localfs.findFiles(Selectors.SELECT_CHILDREN);
		} catch (FileSystemException e) {
			objects = null;
			LOGGER.error("读取路径失败" + path, e);
		}
		return objects;
	}

	public static boolean isFolder(FileObject fileObject) {
		boolean b = false;
		try {
			// Any type other than FOLDER, such as FILE or IMAGINARY, yields false; a failed type
			// lookup also yields false after logging.
			b = (fileObject.getType() == FileType.FOLDER);
		} catch (FileSystemException e) {
			LOGGER.error("文件类型获取失败" + fileObject, e);
		}
		return b;
	}

	public static void main(String[] args) {
		FileObject[] files = selectFilesByPath("C:\\");
		for (int i = 0; i < files.length; i++) {
			if (!isFolder(files[i])) {
				System.out.println(files[i]);
			}
		}
	}
}
