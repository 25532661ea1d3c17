package at.ac.tuwien.dslab.rmi.common.impl;

/**
 * Exception for wrong repository name
 */
public class RepositoryNamingException extends FileManException {

	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = -1376113273379327872L;
	
	/**
	 * Constructor for the {@link RepositoryNamingException}
	 * 
	 * @param repositoryName
	 *            The name of the repository which violates the naming conventions
	 */
	public RepositoryNamingException(String repositoryName) {
		// The rejected name is quoted as given. A null name prints as "null" inside the quotes.
		super(String.format("The repository \"%s\" does not confirm with the naming conventions.", repositoryName));
	}
}
