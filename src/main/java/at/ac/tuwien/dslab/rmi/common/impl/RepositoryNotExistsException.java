package at.ac.tuwien.dslab.rmi.common.impl;

/**
 * Exception for the non-existing repository
 */
public class RepositoryNotExistsException extends FileManException {

	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = 8743282553104198868L;
	
	/**
	 * Constructor for the {@link RepositoryNotExistsException}
	 * 
	 * @param repositoryName
	 *            The name of the repository which does not exist
	 */
	public RepositoryNotExistsException(String repositoryName) {
		// The name is quoted as given. A null name prints as "null" inside the quotes.
		super(String.format("The repository \"%s\" does not exist.", repositoryName));
	}

}
