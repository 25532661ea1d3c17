package at.ac.tuwien.dslab.rmi.common.interfaces;

import at.ac.tuwien.dslab.rmi.common.impl.DocumentAlreadyExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.DocumentNotExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryNamingException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryNotExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.UserAccessException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Describes the interface which the file manger must implement
 */
public interface IFileManager extends Remote {
	
	/**
	 * Creates a new repository on the file server
	 * 
	 * @param repositoryName
	 *            The name of the repository
	 * @param user
	 *            The user which wants to create the repository
	 * @param allowedUsers The names of the users which may access the repository besides its owner
	 * @throws RepositoryExistsException
	 *             Thrown if the specified repository already exists
	 * @throws RepositoryNamingException Thrown if the repository does not match
	 *             the naming standard.
	 * @throws UserAccessException
	 *             Thrown if the user has wrong privileges
	 * @throws FileManException
	 *             Thrown if something is going wrong in the server
	 * @throws RemoteException
	 *             Thrown if the connection fails
	 */
	public void createRepository(String repositoryName, IUser user, String ...allowedUsers) throws RepositoryExistsException, RepositoryNamingException, UserAccessException, FileManException, RemoteException;
	
	/**
	 * Removes a specified repository on the file server
	 * 
	 * @param repositoryName
	 *            The name of the repository which should be removed
	 * @param user
	 *            The user which wants to remove the repository
	 * @throws RepositoryNotExistsException
	 *             Thrown if the specified repository does not exists
	 * @throws UserAccessException
	 *             Thrown if the user has wrong privileges
	 * @throws FileManException
	 *             Thrown if something is going wrong in the server
	 * @throws RemoteException
	 *             Thrown if the connection fails
	 */
	public void removeRepository(String repositoryName, IUser user) throws RepositoryNotExistsException, UserAccessException, FileManException, RemoteException;
	
	/**
	 * Stores the current document version to the server
	 * 
	 * @param repositoryName
	 *            The repository name
	 * @param user
	 *            The user which commits the document
	 * @param document
	 *            The document which should be committed
	 * @return The new version of the document
	 * @throws RepositoryNotExistsException
	 *             Thrown if the specified repository does not exist
	 * @throws UserAccessException
	 *             Thrown if the user has wrong privileges
	 * @throws DocumentNotExistsException
	 *             Thrown if the document does not exists
	 * @throws FileManException
	 *             Thrown if something is going wrong in the server
	 * @throws RemoteException
	 *             Thrown if the connection fails
	 */
	public long commitDocument(String repositoryName, IUser user, IDocument document) throws RepositoryNotExistsException, UserAccessException, DocumentNotExistsException, FileManException, RemoteException;
	
	/**
	 * Stores a new document on the file server
	 * 
	 * @param repositoryName
	 *            The name of the repository
	 * @param user
	 *            The user which wants to push the document
	 * @param document
	 *            The new document
	 * @throws RepositoryNotExistsException
	 *             Thrown if the specified repository does not exists
	 * @throws UserAccessException
	 *             Thrown if the user has wrong privileges
	 * @throws DocumentAlreadyExistsException
	 *             Thrown if the document already exists on the repository
	 * @throws FileManException
	 *             Thrown if the something is going wrong in the server
	 * @throws RemoteException
	 *             Thrown if the connection fails
	 */
	public void importDocument(String repositoryName, IUser user, IDocument document) throws RepositoryNotExistsException, UserAccessException, DocumentAlreadyExistsException, FileManException, RemoteException;
	
	/**
	 * Removes the specified document on the server
	 * 
	 * @param repositoryName
	 *            The repository name
	 * @param user
	 *            The user which wants to remove the document
	 * @param documentName
	 *            The name of the document which should be removed
	 * @throws RepositoryNotExistsException
	 *             Thrown if the specified repository does not exists
	 * @throws UserAccessException
	 *             Thrown if the user has wrong privileges
	 * @throws FileManException
	 *             Thrown if the something is wrong on the server
	 * @throws RemoteException
	 *             Thrown if the connection fails
	 */
	public void removeDocument(String repositoryName, IUser user, String documentName) throws RepositoryNotExistsException, UserAccessException, FileManException, RemoteException;
	
	/**
	 * Updates all documents of the specified repository
	 * 
	 * @param repositoryName
	 *            The repository name which should be updated
	 * @param user
	 *            The user which wants to update the repository
	 * @return All documents on the server
	 * @throws RepositoryNotExistsException
	 *             Thrown if the repository does not exist
	 * @throws UserAccessException
	 *             Thrown if the user has wrong privileges
	 * @throws FileManException
	 *             Thrown if a file exception occurs on the server
	 * @throws RemoteException
	 *             Thrown if the connection fails
	 */
	public IDocument[] updateAllDocuments(String repositoryName, IUser user) throws RepositoryNotExistsException, UserAccessException, FileManException, RemoteException;
	
	/**
	 * Updates a single document on the repository
	 * 
	 * @param repositoryName
	 *            The repository name
	 * @param user
	 *            The user
	 * @param documentName
	 *            The name of the document
	 * @param newestVersion
	 *            The newest version of the document
	 * @return The updated document
	 * @throws RepositoryNotExistsException
	 *             Thrown if the repository does not exist on the server
	 * @throws UserAccessException
	 *             Thrown if the user has wrong privileges
	 * @throws FileManException
	 *             Thrown if a file exception occurs on the server
	 * @throws RemoteException
	 *             Thrown if the connection fails
	 */
	public IDocument updateDocument(String repositoryName, IUser user, String documentName, long newestVersion) throws RepositoryNotExistsException, UserAccessException, FileManException, RemoteException;
	
	/**
	 * Checks out all elements of the repository
	 * 
	 * @param repositoryName The name of the repository
	 * @param user The user which wants to checkout the repository
	 * @return A copy of the repository
	 * @throws RepositoryNotExistsException Thrown if the specified repository does not exist
	 * @throws UserAccessException              Thrown if the user has wrong privileges
	 * @throws FileManException Thrown if something happens on the server
     * @throws RemoteException Thrown if the connection fails
	 */
	public IDocument[] checkout(String repositoryName, IUser user) throws RepositoryNotExistsException, UserAccessException, FileManException, RemoteException;
	
	/**
     * Adds a remote repository listener to the file manager
     * 
     * @param repositoryName The repository name
     * @param user The user
     * @param listener The listener which should be added
     * @throws RepositoryNotExistsException Thrown if the repository does not exist
     * @throws UserAccessException              Thrown if the user has wrong privileges
     * @throws FileManException Thrown if something happens on the server
	 * @throws RemoteException Thrown if the connection fails
     */
	public void addRepositoryListener(String repositoryName, IUser user, IRepositoryListener listener)  throws RepositoryNotExistsException, UserAccessException, FileManException, RemoteException;
	
	/**
	 * Removes a remote listener from the file manager
	 * 
	 * @param repositoryName The repository name
	 * @param listener The listener which should be removed
	 * @throws RepositoryNotExistsException Thrown if the specified repository does not exist
	 * @throws FileManException Thrown it the listener does not registered on the server
	 * @throws RemoteException Thrown if the connection fails
	 */
	public void removeRespositoryListener(String repositoryName, IRepositoryListener listener) throws RepositoryNotExistsException, FileManException, RemoteException;
}
