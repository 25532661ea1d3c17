package at.ac.tuwien.dslab.rmi.common.interfaces;

import at.ac.tuwien.dslab.rmi.common.impl.DocumentAlreadyExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.DocumentNotExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryNotExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.UserAccessException;

import java.io.IOException;
import java.io.Serializable;

/**
 * Interface for repository. A repository is a collection of documents.
 * 
 */
public interface IRepository extends Serializable
{
	/**
	 * Set the name of the repository
	 * 
	 * @param repositoryName
	 *            The name of the repository
	 */
	void setName(String repositoryName);

	/**
	 * The name of the repository
	 * 
	 * @return
	 */
	String getName();

	/**
	 * Set the server url of the repository
	 * 
	 * @param serverUrl
	 */
	void setServerUrl(String serverUrl);

	/**
	 * Get the server url of the repository
	 * 
	 * @return
	 */
	String getServerUrl();

	/**
	 * Set the owner of the repository
	 * 
	 * @param owner
	 *            The owner of the repository
	 */
	void setOwner(IUser owner);

	/**
	 * Return the owner of the repository
	 * 
	 * @return
	 */
	IUser getOwner();

	/**
	 * Set the usernames of users which are allowed to access the repository
	 * 
	 * @param allowedUsers
	 *            Usernames of users which have the rights to access the repository. Access restrictions apply to all
	 *            operations (add, remove, update, fetch, ...) on or with direct reference to the related repository
	 */
	void setAllowedUsers(String[] allowedUsers);

	/**
	 * 
	 * @return Usernames of users which have the rights to access the repository. Access restrictions apply to all
	 *         operations (add, remove, update, fetch, ...) on or with direct reference to the related repository
	 */
	String[] getAllowedUsers();

	/**
	 * Creates a repository
	 * 
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 * @throws RepositoryExistsException
	 *             If a repository with the same name already exists
	 */
	void create() throws IOException, RepositoryExistsException;

	/**
	 * Loads a repository. The {@link #setName(String)} has to be called before loading the repository.
	 * 
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 * @throws RepositoryNotExistsException
	 *             If the repository does not exist
	 */
	void load() throws IOException, RepositoryNotExistsException;

	/**
	 * Deletes a repository
	 * 
	 * @param user
	 *            The user who tries to delete the repository. If restrictions for the user apply, the user is only
	 *            allowed to delete the repository if he is the user himself or he appears inside the list of
	 *            "allowed users".
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 * @throws UserAccessException
	 *             If the user tries to access a repository, which is not allowed
	 * @throws RepositoryNotExistsException
	 *             If tries to delete a repository which does not exist
	 */
	void delete(IUser user) throws IOException, UserAccessException, RepositoryNotExistsException;

	/**
	 * Add a new document to the repository. The given document has to be uniquely named in the repository.
	 * 
	 * @param document
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 * @throws DocumentAlreadyExistsException
	 *             If the document already exists in the repository
	 */
	void createDocument(IDocument document) throws IOException, DocumentAlreadyExistsException;

	/**
	 * Return all documents of the repository. The meta data is used to fill the other fields inside the document except
	 * the content data.
	 * 
	 * @return all document of the repository
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 */
	IDocument[] getAllDocuments() throws IOException;

	/**
	 * Returns a specific document, identified by its name and its version.
	 * 
	 * @param name
	 *            The name of the document to load
	 * @param version
	 *            The version of the document to load
	 * @return Requested document or null if document does not exist.
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 * @throws DocumentNotExistsException
	 *             If a document with the given name does not exist in the repository
	 */
	IDocument getDocument(String name, long version) throws IOException, DocumentNotExistsException;

	/**
	 * Updates a document in the repository. The name and version has to be specified in order update an existing
	 * document in the repository.
	 * 
	 * @param document
	 *            The document to use for the update
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 * @throws FileManException
	 *             The version number of the given document may only be increased by 1
	 * @throws DocumentNotExistsException
	 *             If the document does not exist
	 */
	void updateDocument(IDocument document) throws IOException, FileManException, DocumentNotExistsException;

	/**
	 * Removes a document from the repository.
	 * 
	 * @param name
	 *            The name of the document to remove
	 * @return Removed document or null if document not found.
	 * @throws IOException
	 *             If there is a problem reading or writing in the repository
	 * @throws DocumentNotExistsException
	 *             If the document does not exist
	 */
	IDocument removeDocument(String name) throws IOException, DocumentNotExistsException;

}
