package at.ac.tuwien.dslab.rmi.common.impl;

/**
 * Exception for a non-existing document
 */
public class DocumentNotExistsException extends FileManException {

	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = -1376113273379327872L;

	/**
	 * Constructor for the {@link DocumentNotExistsException}
	 * 
	 * @param documentName
	 *            The name of the document which does not exist
	 */
	public DocumentNotExistsException(String documentName) {
		// The name is quoted as given. A null name prints as "null" inside the quotes.
		super(String.format("The document \"%s\" does not exist.", documentName));
	}
}
