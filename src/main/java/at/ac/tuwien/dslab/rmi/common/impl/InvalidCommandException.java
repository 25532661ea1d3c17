/*
 * Signals an invalid command as a FileManException, passing the message and an optional cause
 * straight to the superclass constructors.
 */
package at.ac.tuwien.dslab.rmi.common.impl;

public class InvalidCommandException extends FileManException
{
	private static final long serialVersionUID = 254941125128479768L;

	public InvalidCommandException(String message)
	{
		super(message);
	}

	public InvalidCommandException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
