/*
 * Uploads an existing file over FTP into a fixed product folder and returns a path string for it.
 * MoveQrcodeimg builds a local-style path that is only logged, then builds a remote path prefixed
 * by relativePath. It sends the file through NetFileUtil.moveFile and returns path joined with
 * that remote path. A null or missing source is only logged, and the method returns its initial
 * empty value instead of throwing.
 */
package com.zenronix.framework.util.file;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoveQrCodeUtil {

	public static final String FOLD_TYPE_CATEGORY_NAME = "product";

	private static final Logger LOGGER = LoggerFactory.getLogger(MoveQrCodeUtil.class);

	public static String MoveQrcodeimg(int moveType, File sourceFile,
			String path, FtpConfig config, String relativePath)
			throws IOException {
		String savePath = "";
		if (null != sourceFile && sourceFile.exists()) {

			StringBuffer filePathBuf = new StringBuffer();// 文件存放path
			// 获取存放文件夹名称
			String foldName = "product";

			// 源文件路径
			String sourcePath = sourceFile.getPath(); // 本地路径
			LOGGER.info("源文件路径：" + sourcePath);

			// 接口本地存放地址
			String imgPath = "productImages";

			String fileSeparator = File.separator;

			filePathBuf.append(path).append(fileSeparator).append(imgPath)
					.append(fileSeparator).append(foldName)
					.append(fileSeparator);

			filePathBuf.append(sourceFile.getName());

			savePath = filePathBuf.toString(); // 本地暂存地址
			LOGGER.info("本地保存文件路径：" + savePath);
			// Example: relativePath "/qr" and file c.png give "/qr/productImages/product/c.png"; a
			// null relativePath makes the StringBuffer constructor throw NullPointerException.
			StringBuffer ftpPath = new StringBuffer(relativePath);// ftp存放地址
			String separator = "/";
			ftpPath.append(separator).append(imgPath).append(separator)
					.append(foldName).append(separator)
					.append(sourceFile.getName());
			LOGGER.info("ftp映射路径：" + ftpPath.toString());
			NetFileUtil.moveFile(sourcePath, ftpPath.toString(), config);
			StringBuffer filePathBuf1 = new StringBuffer();// 文件存放path
			// Replaces the local-style savePath built above, so the result is path plus the remote
			// path.
			savePath = filePathBuf1.append(path).append(ftpPath).toString();
			LOGGER.info("保存文件路径：" + savePath);
		} else {
			LOGGER.info("文件不存在");
		}
		return savePath;
	}

}
