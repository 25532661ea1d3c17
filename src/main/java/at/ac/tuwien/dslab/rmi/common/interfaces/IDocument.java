package at.ac.tuwien.dslab.rmi.common.interfaces;

import java.io.Serializable;

/**
 * Describes a document which can be stored on the file server. This object is transferred between client and server
 */
public interface IDocument extends Serializable {
	
	/**
	 * Sets the name of the document
	 * 
	 * @param name
	 *            The document name to set
	 */
	public void setName(String name);

	/**
	 * Returns the name of the document
	 * 
	 * @return The document name
	 */
	public String getName();
	
	/**
	 * Sets the version of the document
	 * 
	 * @param version
	 *            The document version to set
	 */
	public void setVersion(long version);

	/**
	 * Returns the version of the document
	 * 
	 * @return The document version
	 */
	public long getVersion();

	/**
	 * Returns the content of the document
	 * 
	 * @return The document content
	 */
	public byte[] getContent();
	
	/**
	 * Sets the content of the document
	 * 
	 * @param content
	 *            The document content to set
	 */
	public void setContent(byte[] content);
}
