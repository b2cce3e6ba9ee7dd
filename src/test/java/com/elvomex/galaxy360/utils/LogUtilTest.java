/*
 * Writes two log lines at different levels and reads the file that LogUtil.getLogPath names,
 * expecting exactly two lines, each ending in a space, the tag, a space and the message.
 */
package com.elvomex.galaxy360.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LogUtil appends each line to its log file on the SD card. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

	@Test
	public void linesAreAppendedToTheLogFileWhenItDoesNotExistYet() throws Exception {
		LogUtil.e("SyncTaskSimpleWrap", "first");
		LogUtil.i("SyncTaskSimpleWrap", "second");
		String log = new String(Files.readAllBytes(new File(LogUtil.getLogPath()).toPath()), "UTF-8");
		String[] lines = log.split("\n");
		assertEquals(2, lines.length);
		// Only each line's ending is checked, so whatever LogUtil writes before the tag is left
		// open.
		assertTrue(lines[0].endsWith(" SyncTaskSimpleWrap first"));
		assertTrue(lines[1].endsWith(" SyncTaskSimpleWrap second"));
	}
}
