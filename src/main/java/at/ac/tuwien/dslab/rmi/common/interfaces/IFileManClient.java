package at.ac.tuwien.dslab.rmi.common.interfaces;

import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.InvalidCommandException;

/**
 * Describes the interface of a file manager client
 */
public interface IFileManClient {

	/**
	 * Sends a command to the file server
	 * 
	 * @param command
	 *            The command
	 * @param arguments
	 *            The command arguments
	 * @return Server response
	 * @throws InvalidCommandException
	 *             Thrown if command is unknown or invalid
	 * @throws FileManException
	 *             Thrown if something wrong goes on in the server
	 */
	public String processCommand(String command, String... arguments) throws InvalidCommandException, FileManException;

}
