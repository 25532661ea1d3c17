package at.ac.tuwien.dslab.rmi.server;

import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryImpl;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryNamingException;
import at.ac.tuwien.dslab.rmi.common.impl.UserAccessException;
import at.ac.tuwien.dslab.rmi.common.impl.UserRegistry;
import at.ac.tuwien.dslab.rmi.common.interfaces.IDocument;
import at.ac.tuwien.dslab.rmi.common.interfaces.IFileManager;
import at.ac.tuwien.dslab.rmi.common.interfaces.IRepository;
import at.ac.tuwien.dslab.rmi.common.interfaces.IRepositoryListener;
import at.ac.tuwien.dslab.rmi.common.interfaces.IUser;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of a {@link IFileManager}. Each repository is a {@link RepositoryImpl} below the document root;
 * every call checks the user against the {@link UserRegistry} and the repository's owner and allowed users.
 */
public class FileManagerImpl implements IFileManager {

	/**
	 * A job on a loaded repository
	 */
	private interface RepositoryJob<T> {
		T run(IRepository repository) throws IOException, FileManException;
	}

	/**
	 * A notification sent to one listener
	 */
	private interface Notification {
		void send(IRepositoryListener listener) throws RemoteException;
	}

	/**
	 * The folder which holds all repositories
	 */
	private String _documentRoot = null;

	/**
	 * The users known to the server
	 */
	private UserRegistry _userRegistry = null;

	/**
	 * The url of the server
	 */
	private String _serverUrl = null;

	/**
	 * The listeners of each repository
	 */
	private Map<String, List<IRepositoryListener>> _listeners = new HashMap<String, List<IRepositoryListener>>();

	/**
	 * Constructor for the {@link FileManagerImpl}
	 * 
	 * @param documentRoot
	 *            The folder which holds all repositories
	 * @param userRegistry
	 *            The users known to the server
	 * @param serverUrl
	 *            The url of the server (rmi://host:port/object)
	 */
	public FileManagerImpl(String documentRoot, UserRegistry userRegistry, String serverUrl) {
		_documentRoot = documentRoot;
		_userRegistry = userRegistry;
		_serverUrl = serverUrl;
	}

	@Override
	public synchronized void createRepository(String repositoryName, IUser user, String... allowedUsers)
		throws RepositoryExistsException, RepositoryNamingException, UserAccessException, FileManException {
		authenticate(user);
		if (repositoryName == null || !repositoryName.matches("\\w+")) {
			throw new RepositoryNamingException(repositoryName);
		}

		IRepository repository = newRepository(repositoryName);
		repository.setOwner(user);
		repository.setAllowedUsers(allowedUsers);
		repository.setServerUrl(_serverUrl);
		try {
			repository.create();
		}
		catch (IOException e) {
			throw new FileManException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized void removeRepository(String repositoryName, IUser user) throws FileManException {
		onRepository(repositoryName, user, repository -> {
			repository.delete(user);
			return null;
		});
		_listeners.remove(repositoryName);
	}

	@Override
	public synchronized long commitDocument(String repositoryName, IUser user, IDocument document)
		throws FileManException {
		onRepository(repositoryName, user, repository -> {
			repository.updateDocument(document);
			return null;
		});
		notifyListeners(repositoryName, listener -> listener.documentCommitted(document));
		return document.getVersion();
	}

	@Override
	public synchronized void importDocument(String repositoryName, IUser user, IDocument document)
		throws FileManException {
		onRepository(repositoryName, user, repository -> {
			repository.createDocument(document);
			return null;
		});
		notifyListeners(repositoryName, listener -> listener.documentImported(document));
	}

	@Override
	public synchronized void removeDocument(String repositoryName, IUser user, String documentName)
		throws FileManException {
		IDocument document = onRepository(repositoryName, user, repository -> repository.removeDocument(documentName));
		notifyListeners(repositoryName, listener -> listener.documentRemoved(document));
	}

	@Override
	public synchronized IDocument[] updateAllDocuments(String repositoryName, IUser user) throws FileManException {
		return onRepository(repositoryName, user, repository -> {
			IDocument[] documents = repository.getAllDocuments();
			for (int i = 0; i < documents.length; i++) {
				documents[i] = repository.getDocument(documents[i].getName(), documents[i].getVersion());
			}
			return documents;
		});
	}

	@Override
	public synchronized IDocument updateDocument(String repositoryName, IUser user, String documentName,
		long newestVersion) throws FileManException {
		IDocument document = onRepository(repositoryName, user,
			repository -> repository.getDocument(documentName, newestVersion));
		if (document == null) {
			throw new FileManException(String.format("The document \"%s\" has no version %d.", documentName,
				newestVersion));
		}
		return document;
	}

	@Override
	public synchronized IDocument[] checkout(String repositoryName, IUser user) throws FileManException {
		return updateAllDocuments(repositoryName, user);
	}

	@Override
	public synchronized void addRepositoryListener(String repositoryName, IUser user, IRepositoryListener listener)
		throws FileManException {
		onRepository(repositoryName, user, repository -> null);
		_listeners.computeIfAbsent(repositoryName, name -> new ArrayList<IRepositoryListener>()).add(listener);
	}

	@Override
	public synchronized void removeRespositoryListener(String repositoryName, IRepositoryListener listener)
		throws FileManException {
		load(repositoryName);
		List<IRepositoryListener> listeners = _listeners.get(repositoryName);
		if (listeners == null || !listeners.remove(listener)) {
			throw new FileManException(String.format("The listener is not registered on the repository \"%s\".",
				repositoryName));
		}
	}

	/**
	 * Checks that the user is known to the server with this password
	 * 
	 * @throws UserAccessException
	 *             If the user is unknown or the password is wrong
	 */
	private void authenticate(IUser user) throws UserAccessException {
		IUser knownUser = _userRegistry.getUser(user.getName());
		if (knownUser == null || !knownUser.equals(user)) {
			throw new UserAccessException(String.format("Wrong user name or password for \"%s\".", user.getName()));
		}
	}

	/**
	 * Authenticates the user, loads the repository, checks that the user is its owner or one of its allowed users,
	 * and runs the job on it
	 * 
	 * @return The job's result
	 * @throws FileManException
	 *             If a check or the job fails; an {@link IOException} is wrapped
	 */
	private <T> T onRepository(String repositoryName, IUser user, RepositoryJob<T> job) throws FileManException {
		authenticate(user);
		IRepository repository = load(repositoryName);
		if (!repository.getOwner().equals(user) && !Arrays.asList(repository.getAllowedUsers()).contains(user.getName())) {
			throw new UserAccessException(String.format("The user \"%s\" may not access the repository \"%s\".",
				user.getName(), repositoryName));
		}
		try {
			return job.run(repository);
		}
		catch (IOException e) {
			throw new FileManException(e.getMessage(), e);
		}
	}

	/**
	 * @return The loaded repository
	 * @throws FileManException
	 *             If the repository does not exist or can't be read
	 */
	private IRepository load(String repositoryName) throws FileManException {
		IRepository repository = newRepository(repositoryName);
		try {
			repository.load();
		}
		catch (IOException e) {
			throw new FileManException(e.getMessage(), e);
		}
		return repository;
	}

	/**
	 * @return A repository of that name below the document root
	 */
	private IRepository newRepository(String repositoryName) {
		IRepository repository = new RepositoryImpl(_documentRoot);
		repository.setName(repositoryName);
		return repository;
	}

	/**
	 * Sends a notification to each listener of the repository; a listener which can't be reached is dropped
	 */
	private void notifyListeners(String repositoryName, Notification notification) {
		List<IRepositoryListener> listeners = _listeners.get(repositoryName);
		if (listeners == null) {
			return;
		}
		for (Iterator<IRepositoryListener> iterator = listeners.iterator(); iterator.hasNext();) {
			try {
				notification.send(iterator.next());
			}
			catch (RemoteException e) {
				iterator.remove();
			}
		}
	}
}
