/*
 * Exercises the static helpers of DSLabUtils: text hashing, email checks, loading properties from
 * a path or the classpath, and writing, reading and deleting files. File tests work inside a JUnit
 * TemporaryFolder, which is removed after each test.
 */
package at.ac.tuwien.dslab.rmi.common.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests for {@link DSLabUtils}
 */
public class DSLabUtilsTest
{
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void hashesWithShaInBase64()
	{
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", DSLabUtils.hashTextWithSHA("abc"));
	}

	@Test
	public void validatesEmailAddresses()
	{
		assertTrue(DSLabUtils.isValidEmailAddress("alice@example.org"));
		assertFalse(DSLabUtils.isValidEmailAddress("alice.example.org"));
		assertFalse(DSLabUtils.isValidEmailAddress(null));
	}

	@Test
	public void loadsPropertiesFromFileAndClasspath() throws Exception
	{
		File file = _folder.newFile("a.properties");
		DSLabUtils.storeInFile("key=file".getBytes(), file);
		assertEquals("file", DSLabUtils.loadPropertiesFromFile(file.getPath()).getProperty("key"));
		// A path that does not exist yields null rather than an exception.
		assertNull(DSLabUtils.loadPropertiesFromFile(new File(_folder.getRoot(), "missing").getPath()));

		// This needs a test.properties file on the test classpath containing key=value.
		Properties properties = DSLabUtils.loadPropertiesFromClasspath("test.properties");
		assertEquals("value", properties.getProperty("key"));
		assertNull(DSLabUtils.loadPropertiesFromClasspath("missing.properties"));
	}

	@Test
	public void storesReadsAndDeletesFiles() throws Exception
	{
		File dir = _folder.newFolder("dir");
		File file = new File(new File(dir, "sub"), "doc");
		// Creating dir/sub by hand gives the file a nested parent, so the deletion checks below
		// cover more than one level.
		file.getParentFile().mkdir();
		byte[] content = { 1, 2, 3 };
		DSLabUtils.storeInFile(content, file);
		assertArrayEquals(content, DSLabUtils.getBytesFromFile(file));

		// deleteDirContent empties dir, including the nested sub folder, but keeps dir itself.
		assertTrue(DSLabUtils.deleteDirContent(dir.getPath()));
		assertTrue(dir.isDirectory());
		assertEquals(0, dir.list().length);

		// Recreating sub gives deleteDir a non-empty directory to remove together with dir.
		file.getParentFile().mkdir();
		assertTrue(DSLabUtils.deleteDir(dir.getPath()));
		assertFalse(dir.exists());
	}
}
