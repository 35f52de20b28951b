/*
 * Uploads a local file, or the direct children of a local folder, to a remote server through VFS.
 * moveFile builds a URI from the FtpConfig fields, the static FTP_ROOT_PATH prefix and the target
 * path. It then copies with SELECT_SELF so that each entry is transferred on its own. MoveFileUtil
 * and MoveQrCodeUtil reach the server only through this method, so FTP_ROOT_PATH must be set
 * before they call it if a root prefix is needed.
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

public class NetFileUtil {
	/**
	 * Shared by every call and placed between the port and targetPath, so it should begin with
	 * "/". For example, root "/r" and target "/a/b.jpg" yield "...:21/r/a/b.jpg".
	 */
	public static String FTP_ROOT_PATH = "";

	private static final Logger LOGGER = LoggerFactory.getLogger(NetFileUtil.class);
	/**
	 * 
	 * @param sourcePath
	 *            源路径，本地例如：d:\\aa
	 * @param targetPath
	 *            ftp路径，例如/ftpfilefold
	 * @param config
	 *            服务器相关设置
	 * @return 远程文件地址
	 * @throws FileSystemException
	 *             解析路径或传输失败时
	 */
	public static String moveFile(String sourcePath, String targetPath, FtpConfig config) throws FileSystemException {
		FileSystemManager ftpManager = VFS.getManager();
		// Both variables receive the same manager from VFS.getManager; the two names only separate
		// the local side from the remote side.
		FileSystemManager localManager = VFS.getManager();
		FileObject localFile = localManager.resolveFile(sourcePath);
		StringBuffer buf = new StringBuffer();
		// 内置ip，用户名，用户密码
		buf.append(config.getPortal()).append("://").append(config.getUserName()).append(":").append(config.getPwd())
				.append("@").append(config.getHostAddr()).append(":").append(config.getPort()).append(FTP_ROOT_PATH)
				.append(targetPath);
		String targetUri = buf.toString();

		// 目录结构
		FileObject ftpTargetDir = ftpManager.resolveFile(targetUri);

		try {
			// A file is copied straight onto the target URI. Otherwise each direct child is copied
			// to targetUri/<base name> with SELECT_SELF, so a child folder's own contents are not
			// included.
			if (localFile.getType() == FileType.FILE) {
				ftpTargetDir.copyFrom(localFile, Selectors.SELECT_SELF);
			} else {
				FileObject[] children = localFile.getChildren();
				for (int i = 0; i < children.length; i++) {
					FileObject tmp = ftpManager.resolveFile(ftpTargetDir, children[i].getName().getBaseName());
					tmp.copyFrom(children[i], Selectors.SELECT_SELF);
				}
			}
		} catch (FileSystemException e) {
			e.printStackTrace();
			LOGGER.error("网络传输文件失败", e);
			// Rethrown after logging so callers such as MoveFileUtil see the transfer failure.
			throw e;
		}
		// 日志中隐藏密码
		LOGGER.info(targetUri.replace(":" + config.getPwd() + "@", ":***@"));
		return targetUri;
	}

	public static void main(String[] args) throws Exception {

		FtpConfig config = new FtpConfig("ftp", "ftpuser", "<PASSWORD>", "203.0.113.10", "21");
		// Setting the static root here affects every later moveFile call in the process.
		FTP_ROOT_PATH = "/home/ftpuser/cmsbiz/cms/shopnew";

		moveFile("C:/aaaa/kkk/IMG_1016.jpg", "/eshopex/category67/10.jpg", config);
	}

}
