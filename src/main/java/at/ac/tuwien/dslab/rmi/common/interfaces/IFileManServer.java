package at.ac.tuwien.dslab.rmi.common.interfaces;

import at.ac.tuwien.dslab.rmi.common.impl.FileManException;

/**
 * Minimal interface for a file manager server
 * 
 */
public interface IFileManServer
{
	/**
	 * Start the server
	 * 
	 * @throws FileManException
	 *             If start fails
	 */
	void start() throws FileManException;

	/**
	 * Stop the server
	 * 
	 * @throws FileManException
	 *             If stopping fails for some reason
	 */
	void stop() throws FileManException;
}
