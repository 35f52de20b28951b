package com.zenronix.framework.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A small FTP server on 127.0.0.1 over a local folder (active mode), as much as VFS asks. */
	static class Ftp implements Runnable {
		final ServerSocket server;
		final File root;

		Ftp(File root) throws IOException {
			this.root = root;
			server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
			Thread t = new Thread(this);
			t.setDaemon(true);
			t.start();
		}

		public void run() {
			try {
				while (true) {
					Socket s = server.accept();
					Thread t = new Thread(() -> session(s));
					t.setDaemon(true);
					t.start();
				}
			} catch (IOException closed) {
			}
		}

		void session(Socket s) {
			try (s) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				String host = null, user = null;
				int port = 0;
				out.print("220 ready\r\n");
				out.flush();
				for (String line; (line = in.readLine()) != null;) {
					String cmd = line.split(" ")[0].toUpperCase();
					String arg = line.substring(Math.min(line.length(), cmd.length() + 1));
					File f = new File(root, arg);
					String r;
					switch (cmd) {
					case "USER": user = arg; r = "331 password"; break;
					case "PASS": r = ("ftpuser".equals(user) && "secret".equals(arg)) ? "230 in" : "530 no"; break;
					case "SYST": r = "215 UNIX Type: L8"; break;
					case "TYPE": r = "200 ok"; break;
					case "MKD": r = f.mkdir() ? "257 made" : "550 no"; break;
					case "PORT":
						String[] p = arg.split(",");
						host = p[0] + "." + p[1] + "." + p[2] + "." + p[3];
						port = Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]);
						r = "200 ok";
						break;
					case "LIST": case "STOR":
						out.print("150 data\r\n");
						out.flush();
						try (Socket d = new Socket(host, port)) {
							if (cmd.equals("STOR")) {
								Files.copy(d.getInputStream(), f.toPath());
							} else {
								OutputStream o = d.getOutputStream();
								File[] list = f.isDirectory() ? f.listFiles() : f.exists() ? new File[] { f } : new File[0];
								for (File e : list) {
									o.write(((e.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--") + " 1 u g " + e.length()
											+ " Jan 01 2020 " + e.getName() + "\r\n").getBytes(StandardCharsets.UTF_8));
								}
							}
						}
						r = "226 done";
						break;
					case "QUIT": out.print("221 bye\r\n"); out.flush(); return;
					default: r = "502 not here";
					}
					out.print(r + "\r\n");
					out.flush();
				}
			} catch (IOException e) {
			}
		}
	}

	static Ftp ftp;
	static File ftpRoot;

	@BeforeClass
	public static void startFtp() throws IOException {
		ftpRoot = Files.createTempDirectory("ftp").toFile();
		ftp = new Ftp(ftpRoot);
	}

	@AfterClass
	public static void stopFtp() throws IOException {
		ftp.server.close();
	}

	FtpConfig config() {
		return new FtpConfig("ftp", "ftpuser", "secret", "127.0.0.1", "" + ftp.server.getLocalPort());
	}

	File file(String name, String text) throws IOException {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void netFileUtilUploadsFileAndFolderChildrenOverFtp() throws Exception {
		File src = file("a.jpg", "jpeg");
		assertEquals("ftp://ftpuser:secret@127.0.0.1:" + ftp.server.getLocalPort() + "/up/a.jpg",
				NetFileUtil.moveFile(src.getPath(), "/up/a.jpg", config()));
		assertEquals("jpeg", read(new File(ftpRoot, "up/a.jpg")));
		assertTrue(src.exists());

		File dir = tmp.newFolder("dir");
		Files.write(new File(dir, "b.png").toPath(), "png".getBytes());
		NetFileUtil.moveFile(dir.getPath(), "/up/dir", config());
		assertEquals("png", read(new File(ftpRoot, "up/dir/b.png")));
	}

	@Test(expected = FileSystemException.class)
	public void netFileUtilTellsWhenTheUploadFails() throws Exception {
		File src = file("f.jpg", "jpeg");
		// the server cannot make the target folder where a file of that name lies
		Files.write(new File(ftpRoot, "taken").toPath(), "x".getBytes());
		NetFileUtil.moveFile(src.getPath(), "/taken/f.jpg", config());
	}

	@Test
	public void moveFileUtilCopiesLocallyOrUploadsByType() throws Exception {
		File src = file("c.jpg", "cat");
		String base = tmp.getRoot().getPath() + "/site";
		String local = MoveFileUtil.moveFile(MoveFileUtil.MOVE_FILE_LOCAL, src, MoveFileUtil.FOLD_TYPE_CATEGORY, base, null);
		assertEquals(base + "/productImages/category/c.jpg", local);
		assertEquals("cat", read(new File(local)));

		assertEquals("http://img.test/productImages/plan/c.jpg", MoveFileUtil.moveFile(MoveFileUtil.MOVE_FILE_NET, src,
				MoveFileUtil.FOLD_TYPE_PLAN, "http://img.test", config()));
		assertEquals("cat", read(new File(ftpRoot, "productImages/plan/c.jpg")));
		// unknown folder codes go to "other"
		assertEquals("other", MoveFileUtil.getFoldNameByFileType(99));
	}

	@Test(expected = FileNotFoundException.class)
	public void moveFileUtilRefusesMissingSource() throws Exception {
		MoveFileUtil.moveFile(MoveFileUtil.MOVE_FILE_LOCAL, new File(tmp.getRoot(), "none.jpg"), 1, "x", null);
	}

	@Test
	public void qrCodeGoesToTheProductFolderUnderTheRelativePath() throws Exception {
		File src = file("q.png", "qr");
		assertEquals("http://img.test/qr/productImages/product/q.png",
				MoveQrCodeUtil.MoveQrcodeimg(0, src, "http://img.test", config(), "/qr"));
		assertEquals("qr", read(new File(ftpRoot, "qr/productImages/product/q.png")));
		assertEquals("", MoveQrCodeUtil.MoveQrcodeimg(0, new File(tmp.getRoot(), "none.png"), "x", config(), "/qr"));
	}

	@Test
	public void vfsCopyMoveListAndDeleteLocalFiles() throws Exception {
		File from = tmp.newFolder("from");
		Files.write(new File(from, "1.txt").toPath(), "one".getBytes());
		new File(from, "sub").mkdir();
		Files.write(new File(from, "sub/2.txt").toPath(), "two".getBytes());
		String to = tmp.getRoot().toURI() + "to";

		assertEquals(to, FileUtil.copyFile(from.toURI().toString(), to, FileUtil.Type.FILE));
		assertEquals("two", read(new File(tmp.getRoot(), "to/sub/2.txt")));
		FileUtil.moveFile(to + "/1.txt", to + "/moved.txt");
		assertEquals("one", read(new File(tmp.getRoot(), "to/moved.txt")));
		FileUtil.createFolder(to, "empty", FileUtil.Type.FOLDER);

		FileObject[] children = FileSystem.selectFilesByPath(to);
		assertEquals(3, children.length);
		int folders = 0;
		for (FileObject child : children) {
			folders += FileSystem.isFolder(child) ? 1 : 0;
		}
		assertEquals(2, folders);

		assertEquals(2, FileUtil.deleteFileByFs(to, FileUtil.Type.FILE));
		assertTrue(new File(tmp.getRoot(), "to/sub").isDirectory());
		assertTrue(FileUtil.deleteFile(to + "/empty"));
		assertFalse(FileUtil.deleteFile(to + "/empty"));
	}
}
