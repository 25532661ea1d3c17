package at.ac.tuwien.dslab.rmi.common.impl;

/**
 * Exception to be thrown when a user does not have rights to access a resource
 * 
 */
public class UserAccessException extends FileManException
{
	private static final long serialVersionUID = 6874660273248594817L;

	public UserAccessException(String message)
	{
		super(message);
	}

	public UserAccessException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
