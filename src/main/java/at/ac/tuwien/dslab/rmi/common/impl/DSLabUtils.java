package at.ac.tuwien.dslab.rmi.common.impl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Properties;

/**
 * Provides some utility methods which may be used anywhere in the dslab system.
 * 
 */
public class DSLabUtils
{
	private DSLabUtils()
	{
		// only static class
	}

	/**
	 * Calculate a hash from a string
	 * 
	 * @param text
	 * @return
	 */
	public static String hashTextWithSHA(String text)
	{
		MessageDigest messageDigest = null;
		try
		{
			messageDigest = MessageDigest.getInstance("SHA");
		}
		catch (NoSuchAlgorithmException e)
		{
		}

		try
		{
			messageDigest.update(text.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
		}

		byte digestBytes[] = messageDigest.digest();

		return Base64.getEncoder().encodeToString(digestBytes);
	}

	/**
	 * Checks if the provided string is a valid email address
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isValidEmailAddress(String email)
	{
		return email != null && email.matches(".+@.+\\.[a-z]+");
	}

	/**
	 * Loads properties from a given file in the classpath.
	 * 
	 * @param resourceName
	 *            The name of the properties file from the classpath
	 * @return loaded properties or null if file could not be loaded
	 * @throws IOException
	 */
	public static Properties loadPropertiesFromClasspath(String resourceName) throws IOException
	{
		Properties properties = new Properties();
		InputStream resourceStream = ClassLoader.getSystemResourceAsStream(resourceName);
		if (resourceStream == null) return null;

		try (resourceStream)
		{
			properties.load(resourceStream);
		}
		return properties;
	}

	/**
	 * Loads properties from a given file.
	 * 
	 * @param fileName
	 *            The name of the properties file to load
	 * @return loaded properties or null if file could not be loaded
	 * @throws IOException
	 */
	public static Properties loadPropertiesFromFile(String fileName) throws IOException
	{
		Properties properties = new Properties();
		if (fileName == null || !new File(fileName).isFile()) return null;

		try (InputStream fileStream = new FileInputStream(fileName))
		{
			properties.load(fileStream);
		}
		return properties;
	}

	/**
	 * Helper method, to read byte content from a file.
	 * 
	 * @param file
	 *            The file to read
	 * @return The content of the file
	 * @throws IOException
	 */
	public static byte[] getBytesFromFile(File file) throws IOException
	{
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();
		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
		{
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length)
		{
			throw new IOException("Could not completely read file " + file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	/**
	 * Deletes a directory and its content
	 * 
	 * @param dir
	 *            The directory to delete
	 * @return True if directory could be deleted
	 */
	public static boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}

		return dir.delete();
	}

	/**
	 * Deletes a directory and its content
	 * 
	 * @param dir
	 *            The directory to delete
	 * @return True if directory could be deleted
	 */
	public static boolean deleteDir(String dir)
	{
		File dirObject = new File(dir);
		if (dirObject.isDirectory())
		{
			String[] children = dirObject.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dirObject, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}

		return dirObject.delete();
	}

	public static boolean deleteDirContent(String dir)
	{
		File dirObject = new File(dir);
		if (dirObject.isDirectory())
		{
			String[] children = dirObject.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dirObject, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}

		return true;
	}

	public static void storeInFile(byte[] content, File file) throws IOException
	{
		BufferedOutputStream bufferedOutputStream = null;
		try
		{
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			bufferedOutputStream.write(content);
		}
		finally
		{
			if (bufferedOutputStream != null) bufferedOutputStream.close();
		}
	}
}
