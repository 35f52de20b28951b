package com.zenronix.framework.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoveFileUtil {

	/** 文件系统移动文件 */
	public static final int MOVE_FILE_LOCAL = 0;
	/** 网络移动文件 */
	public static final int MOVE_FILE_NET = 1;

	/** 商品文件夹标识码 */
	public static final int FOLD_TYPE_PRODUCT = 2;
	/** 商品文件夹标识名称 */
	public static final String FOLD_TYPE_PRODUCT_NAME = "product";

	/** 商品详细文件夹标识码 */
	public static final int FOLD_TYPE_GOODS_DETAIL = 5;
	/** 商品详细文件夹标识名称 */
	public static final String FOLD_TYPE_GOODS_DETAIL_NAME = "detail";

	/** 商品资料页面模板标识码 */
	public static final int FOLD_TYPE_GOODS_HTML = 6;
	/** 商品详细资料页面模板标识名称 */
	public static final String FOLD_TYPE_GOODS_HTML_NAME = "html";

	/** 栏目文件夹标识码 */
	public static final int FOLD_TYPE_CATEGORY = 1;
	/** 栏目文件夹标识名称 */
	public static final String FOLD_TYPE_CATEGORY_NAME = "category";
	/** 资费计划文件夹标识 */
	public static final int FOLD_TYPE_PLAN = 3;
	/** 资费文件夹标识名称 */
	public static final String FOLD_TYPE_PLAN_NAME = "plan";
	/** 其他文件夹标识 */
	public static final int FOLD_TYPE_OTHER = 4;
	/** 其他文件夹标识名称 */
	public static final String FOLD_TYPE_OTHER_NAME = "other";

	private static final Logger LOGGER = LoggerFactory.getLogger(MoveFileUtil.class);

	/**
	 * A null or missing source is logged and raised as FileNotFoundException; otherwise the result
	 * is the path string built by switchMoveFile.
	 */
	public static String moveFile(int moveType, File sourceFile, int targetFileType, String path, FtpConfig config)
			throws IOException {
		String filePath = "";
		if (null != sourceFile && sourceFile.exists()) {
			filePath = switchMoveFile(moveType, sourceFile, targetFileType, path, config);
		} else {
			setLogAndException("文件不存在");
		}
		return filePath;
	}

	/**
	 * Builds the destination in the same parent directory, adding a separator only when the parent
	 * lacks a trailing one. Returns the new File if renameTo succeeds, or the original File if it
	 * fails.
	 */
	public static File rename(File file, String name) {
		String str = file.getParent();
		if (!str.endsWith(File.separator)) {
			str = str + File.separator;
		}
		File dest = new File(str + name);
		boolean flag = file.renameTo(dest);
		file = flag ? dest : file;
		return file;
	}

	public static String getTimeStamp() {
		// Yields 17 digits: year, month, day, hour, minute, second and millisecond. A formatter is
		// made per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return dateFormat.format(new Date());
	}

	private static String switchMoveFile(int moveType, File sourceFile, int targetFileType, String path, FtpConfig config)
			throws IOException {

		StringBuffer filePathBuf = new StringBuffer();// 文件存放path
		// 获取存放文件夹名称
		String foldName = getFoldNameByFileType(targetFileType);

		// 源文件路径
		String sourcePath = sourceFile.getPath(); // 本地路径
		LOGGER.info("源文件路径：" + sourcePath);

		// 接口本地存放地址
		String imgPath = "productImages";

		String fileSeparator = File.separator;

		// Example: path "/srv", type code 2 and file a.jpg give "/srv/productImages/product/a.jpg"
		// on Unix.
		filePathBuf.append(path).append(fileSeparator).append(imgPath).append(fileSeparator).append(foldName)
				.append(fileSeparator);

		filePathBuf.append(sourceFile.getName());

		String savePath = filePathBuf.toString(); // 本地暂存地址
		LOGGER.info("本地保存文件路径：" + savePath);

		switch (moveType) {
		case MOVE_FILE_LOCAL:
			// 普通文件拷贝
			FileUtil.fastCopyFile(sourceFile, new File(savePath));
			break;
		case MOVE_FILE_NET:
			// 拷贝ftp目录
			StringBuffer ftpPath = new StringBuffer();// ftp存放地址
			String separator = "/";
			// The FTP path always uses forward slashes from the root, e.g.
			// "/productImages/product/a.jpg", whatever the local separator is.
			ftpPath.append(separator).append(imgPath).append(separator).append(foldName).append(separator)
					.append(sourceFile.getName());

			LOGGER.info("ftp映射路径：" + ftpPath.toString());

			NetFileUtil.moveFile(sourcePath, ftpPath.toString(), config);

			StringBuffer filePathBuf1 = new StringBuffer();// 文件存放path
			// The returned value is path followed by the FTP path, e.g. "/srv" plus
			// "/productImages/product/a.jpg"; on Unix this equals the earlier savePath.
			savePath = filePathBuf1.append(path).append(ftpPath).toString();

			break;
		default:
			// Any other moveType passes the platform-separated local savePath to
			// NetFileUtil.moveFile as the remote target path.
			NetFileUtil.moveFile(sourcePath, savePath, config);

			break;
		}

		LOGGER.info("保存文件路径：" + savePath);

		return savePath;
	}

	/**
	 * Unknown codes fall back to "other", the same result as code 4.
	 */
	public static String getFoldNameByFileType(int targetFileType) {
		String foldName;
		switch (targetFileType) {

		case FOLD_TYPE_CATEGORY:
			foldName = FOLD_TYPE_CATEGORY_NAME;
			break;

		case FOLD_TYPE_PRODUCT:
			foldName = FOLD_TYPE_PRODUCT_NAME;
			break;

		case FOLD_TYPE_PLAN:
			foldName = FOLD_TYPE_PLAN_NAME;
			break;

		case FOLD_TYPE_OTHER:
			foldName = FOLD_TYPE_OTHER_NAME;
			break;

		case FOLD_TYPE_GOODS_DETAIL:
			foldName = FOLD_TYPE_GOODS_DETAIL_NAME;
			break;

		case FOLD_TYPE_GOODS_HTML:
			foldName = FOLD_TYPE_GOODS_HTML_NAME;
			break;
		default:
			foldName = FOLD_TYPE_OTHER_NAME;
			break;
		}
		return foldName;
	}

	/**
	 * Always throws after logging, so a caller that reaches it does not continue.
	 */
	private static void setLogAndException(String msg) throws FileNotFoundException {
		LOGGER.error(msg);
		throw new FileNotFoundException(msg);
	}
}
