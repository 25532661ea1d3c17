package at.ac.tuwien.dslab.rmi.common.impl;

/**
 * Exception for the repository exists
 */
public class RepositoryExistsException extends FileManException {

	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = -1376113273379327872L;
	
	/**
	 * Constructor for the {@link RepositoryExistsException}
	 * 
	 * @param repositoryName
	 *            The name of the repository which already exists
	 */
	public RepositoryExistsException(String repositoryName) {
		// The name is quoted as given. A null name prints as "null" inside the quotes.
		super(String.format("The repository \"%s\" already exists.", repositoryName));
	}
}
