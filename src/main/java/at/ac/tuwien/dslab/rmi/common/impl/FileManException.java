package at.ac.tuwien.dslab.rmi.common.impl;

/**
 * Exception for the file manager
 */
public class FileManException extends Exception {
	
	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = -5631539207972706364L;
	
	/**
	 * Constructor for the {@link FileManException}
	 * 
	 * @param message The exception message
	 */
	public FileManException (String message) {
		// All checked exceptions in this package extend this class, so catching it covers every
		// file manager error.
		super(message);
	}
	
	/**
	 * Constructor for the {@link FileManException}
	 * 
	 * @param message The exception message
	 * @param cause Previous exception
	 */
	public FileManException(String message, Throwable cause) {
		// Keeps the underlying failure as the cause, so it stays in the stack trace.
		super(message, cause);
	}

}
