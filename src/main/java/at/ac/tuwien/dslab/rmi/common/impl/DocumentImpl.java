package at.ac.tuwien.dslab.rmi.common.impl;

import at.ac.tuwien.dslab.rmi.common.interfaces.IDocument;

/**
 * Basic implementation of a {@link IDocument}
 */
public class DocumentImpl implements IDocument {

	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = 5709706844562666299L;

	/**
	 * The document name
	 */
	private String _name = null;

	/**
	 * The document version
	 */
	private long _version = 1;

	/**
	 * The document content
	 */
	private byte[] _content = null;

	/**
	 * Default constructor
	 */
	public DocumentImpl() {
		// Empty
	}

	/**
	 * Constructor for the {@link DocumentImpl}
	 * 
	 * @param name
	 *            The document name
	 * @param version
	 *            The document version
	 * @param content
	 *            The document content
	 */
	public DocumentImpl(String name, long version, byte[] content) {
		// The content array is stored as passed, not copied, so the caller and this document share
		// it.
		_name = name;
		_version = version;
		_content = content;
	}

	@Override
	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void setVersion(long version) {
		_version = version;
	}

	@Override
	public long getVersion() {
		return _version;
	}

	@Override
	public byte[] getContent() {
		// Returns the stored array itself, so changes to it change this document's content.
		return _content;
	}

	@Override
	public void setContent(byte[] content) {
		_content = content;
	}
}
