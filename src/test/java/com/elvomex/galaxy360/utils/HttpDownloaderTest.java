/*
 * Checks HttpDownloader against the backend replacement, which is started once for the class.
 * downSmallFile returns 1 for a file that downloads and 0 for one that fails, and getOutputStream
 * reads a local file back without changing it.
 */
package com.elvomex.galaxy360.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpDownloader's small-file download and its file reader, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	@Test
	public void downSmallFileReportsAFailedDownloadAsFailure() {
		// The cache directory is passed with a trailing separator, with the file name given
		// separately.
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath() + File.separator;
		// 1 means the download worked, 0 that it failed.
		assertEquals(1, HttpDownloader.downSmallFile("https://app-server.example/pic/a.png", dir, "a.png"));
		assertEquals(0, HttpDownloader.downSmallFile("https://app-server.example/pic/none.jpg", dir, "none.jpg"));
	}

	@Test
	public void getOutputStreamKeepsTheFileAndHoldsItsContent() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		FileOutputStream out = new FileOutputStream(f);
		out.write("abc".getBytes("UTF-8"));
		out.close();
		// toString of the returned stream gives the file's text, and the file keeps its three
		// bytes afterwards.
		assertEquals("abc", HttpDownloader.getOutputStream(f.getPath()).toString());
		assertEquals(3, f.length());
		File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.txt");
		empty.createNewFile();
		// An empty file reads back as an empty string.
		assertEquals("", HttpDownloader.getOutputStream(empty.getPath()).toString());
	}
}
