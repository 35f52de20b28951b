/*
 * Wraps VFS and plexus FileUtils in static one-call helpers that copy, move, delete and create
 * files by path. Each VFS-based method fetches the manager with VFS.getManager, resolves its path
 * strings and performs one operation, letting errors propagate as IOException. The Type enum is
 * turned into a VFS FileType by getFileType and then into a FileTypeSelector by getFileSelector.
 * copyFile and deleteFileByFs use that selector to limit which entries they touch.
 */
package com.zenronix.framework.util.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSelector;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.FileTypeSelector;
import org.apache.commons.vfs2.VFS;
import org.codehaus.plexus.util.FileUtils;

public class FileUtil {
	/**
	 * The selector is applied to the source tree, so only entries of the given type are copied
	 * into targetPath; returns targetPath unchanged.
	 */
	public static String copyFile(String sourcePath, String targetPath,
			Type type) throws IOException {
		FileSystemManager fsManager = VFS.getManager();
		FileObject target = fsManager.resolveFile(targetPath);
		FileObject source = fsManager.resolveFile(sourcePath);
		target.copyFrom(source, getFileSelector(type));
		return targetPath;
	}

	/**
	 * Copies a single local file with plexus FileUtils instead of VFS, and returns the target's
	 * path string as it was given to the File.
	 */
	public static String fastCopyFile(File source,File target) throws IOException {
		FileUtils.copyFile(source, target);
		return target.getPath();
	}

	public static void moveFile(String sourcePath, String targetPath)
			throws IOException {
		FileSystemManager fsManager = VFS.getManager();
		FileObject from = fsManager.resolveFile(sourcePath);
		FileObject to = fsManager.resolveFile(targetPath);
		from.moveTo(to);
	}

	public static boolean deleteFile(String filePath) throws IOException {
		FileSystemManager fsManager = VFS.getManager();
		// Deletes only the resolved entry itself and passes on the VFS result, which is false when
		// nothing was deleted.
		return fsManager.resolveFile(filePath).delete();
	}

	public static int deleteFileByFs(String filePath, Type type)
			throws IOException {
		FileSystemManager fsManager = VFS.getManager();
		// Returns how many entries matching the type selector were deleted in the tree under the
		// path.
		return fsManager.resolveFile(filePath).delete(getFileSelector(type));
	}

	public static void createFolder(String filePath, String fileName, Type type)
			throws IOException {
		FileSystemManager fsManager = VFS.getManager();
		// The name is joined with the platform separator, e.g. "/data" and "a.txt" give
		// "/data/a.txt" on Unix and "/data\a.txt" on Windows.
		FileObject fileObject = fsManager.resolveFile(filePath
				+ File.separator + fileName);
		// FILE creates a file, while FOLDER and FILE_OR_FOLDER both create a folder.
		if (type.equals(Type.FILE)) {
			fileObject.createFile();
		} else {
			fileObject.createFolder();
		}
	}

	/**
	 * The VFS FileType for each Type; a null type throws NullPointerException at equals.
	 */
	public static FileType getFileType(Type type) {
		FileType fileType = null;
		if (type.equals(Type.FILE))
			fileType = FileType.FILE;
		else if (type.equals(Type.FOLDER))
			fileType = FileType.FOLDER;
		else if (type.equals(Type.FILE_OR_FOLDER))
			fileType = FileType.FILE_OR_FOLDER;
		return fileType;
	}

	public static FileSelector getFileSelector(Type type) {
		return new FileTypeSelector(getFileType(type));
	}

	/**
	 * Each constant maps one-to-one onto the VFS FileType of the same name in getFileType.
	 */
	public enum Type {

		/** 文件 */
		FILE,
		/** 文件夹 */
		FOLDER,
		/** 文件或文件夹 */
		FILE_OR_FOLDER;
	}
}
