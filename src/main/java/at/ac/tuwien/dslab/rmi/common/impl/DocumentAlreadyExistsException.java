package at.ac.tuwien.dslab.rmi.common.impl;

/**
 * Exception for an already existing document
 */
public class DocumentAlreadyExistsException extends FileManException {

	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = -1376113273379327872L;

	/**
	 * Constructor for the {@link DocumentAlreadyExistsException}
	 * 
	 * @param documentName
	 *            The name of the document which already exists
	 */
	public DocumentAlreadyExistsException(String documentName) {
		// The name is quoted as given. A null name prints as "null" inside the quotes.
		super(String.format("The document \"%s\" already exists.", documentName));
	}
}
