package at.ac.tuwien.dslab.rmi.client;

import at.ac.tuwien.dslab.rmi.common.impl.DSLabUtils;
import at.ac.tuwien.dslab.rmi.common.impl.DocumentImpl;
import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.InvalidCommandException;
import at.ac.tuwien.dslab.rmi.common.impl.UserImpl;
import at.ac.tuwien.dslab.rmi.common.interfaces.IDocument;
import at.ac.tuwien.dslab.rmi.common.interfaces.IFileManClient;
import at.ac.tuwien.dslab.rmi.common.interfaces.IFileManager;
import at.ac.tuwien.dslab.rmi.common.interfaces.IPropertyKeys;
import at.ac.tuwien.dslab.rmi.common.interfaces.IRepositoryListener;
import at.ac.tuwien.dslab.rmi.common.interfaces.IUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The file manager client: turns typed commands into calls of the remote {@link IFileManager} and keeps the documents
 * in a local working folder, &lt;DOCUMENT_ROOT&gt;/&lt;repository&gt;/&lt;document&gt;.
 */
public class FileManClient implements IFileManClient {

	/**
	 * The remote file manager
	 */
	private IFileManager _fileManager = null;

	/**
	 * The user who sends the commands
	 */
	private IUser _user = null;

	/**
	 * The local working folder
	 */
	private File _documentRoot = null;

	/**
	 * The version this client last had of each document, keyed by repository/document
	 */
	private Map<String, Long> _versions = new HashMap<String, Long>();

	/**
	 * The client's listener, exported on the first listen or unlisten
	 */
	private RepositoryListenerImpl _listener = null;

	/**
	 * Constructor for the {@link FileManClient}
	 * 
	 * @param properties
	 *            The server's RMI_HOSTNAME, RMI_PORT and RMI_OBJECT and the local DOCUMENT_ROOT
	 * @param user
	 *            The user who sends the commands
	 * @throws FileManException
	 *             If the file manager can't be looked up
	 */
	public FileManClient(Properties properties, IUser user) throws FileManException {
		_user = user;
		_documentRoot = new File(properties.getProperty(IPropertyKeys.DOCUMENT_ROOT));
		try {
			_fileManager = (IFileManager) LocateRegistry.getRegistry(properties.getProperty(IPropertyKeys.RMI_HOSTNAME),
				Integer.parseInt(properties.getProperty(IPropertyKeys.RMI_PORT)))
				.lookup(properties.getProperty(IPropertyKeys.RMI_OBJECT));
		}
		catch (RemoteException | NotBoundException | NumberFormatException e) {
			throw new FileManException("The file manager could not be looked up: " + e.getMessage(), e);
		}
	}

	@Override
	public String processCommand(String command, String... arguments) throws InvalidCommandException, FileManException {
		try {
			switch (command) {
			case "create":
				expect(command, arguments.length >= 1);
				_fileManager.createRepository(arguments[0], _user, Arrays.copyOfRange(arguments, 1, arguments.length));
				return String.format("Created repository %s.", arguments[0]);
			case "remove":
				expect(command, arguments.length == 1);
				_fileManager.removeRepository(arguments[0], _user);
				return String.format("Removed repository %s.", arguments[0]);
			case "import":
				expect(command, arguments.length == 2);
				_fileManager.importDocument(arguments[0], _user, readDocument(arguments[0], arguments[1], 1));
				_versions.put(key(arguments[0], arguments[1]), 1L);
				return String.format("Imported document %s into repository %s as version 1.", arguments[1], arguments[0]);
			case "commit":
				expect(command, arguments.length == 2);
				Long version = _versions.get(key(arguments[0], arguments[1]));
				if (version == null) {
					throw new FileManException(String.format(
						"No version of document %s in repository %s is known here: check out or update first.",
						arguments[1], arguments[0]));
				}
				long newVersion = _fileManager.commitDocument(arguments[0], _user,
					readDocument(arguments[0], arguments[1], version + 1));
				_versions.put(key(arguments[0], arguments[1]), newVersion);
				return String.format("Committed document %s in repository %s as version %d.", arguments[1],
					arguments[0], newVersion);
			case "delete":
				expect(command, arguments.length == 2);
				_fileManager.removeDocument(arguments[0], _user, arguments[1]);
				_versions.remove(key(arguments[0], arguments[1]));
				return String.format("Deleted document %s from repository %s.", arguments[1], arguments[0]);
			case "checkout":
				expect(command, arguments.length == 1);
				return String.format("Checked out %d documents of repository %s.",
					store(arguments[0], _fileManager.checkout(arguments[0], _user)), arguments[0]);
			case "update":
				expect(command, arguments.length == 1 || arguments.length == 3);
				if (arguments.length == 1) {
					return String.format("Updated %d documents of repository %s.",
						store(arguments[0], _fileManager.updateAllDocuments(arguments[0], _user)), arguments[0]);
				}
				IDocument document = _fileManager.updateDocument(arguments[0], _user, arguments[1],
					parseVersion(arguments[2]));
				store(arguments[0], document);
				return String.format("Updated document %s of repository %s to version %d.", arguments[1],
					arguments[0], document.getVersion());
			case "listen":
				expect(command, arguments.length == 1);
				_fileManager.addRepositoryListener(arguments[0], _user, getListener());
				return String.format("Listening to repository %s.", arguments[0]);
			case "unlisten":
				expect(command, arguments.length == 1);
				_fileManager.removeRespositoryListener(arguments[0], getListener());
				return String.format("Stopped listening to repository %s.", arguments[0]);
			default:
				throw new InvalidCommandException("Unknown command: " + command);
			}
		}
		catch (IOException e) {
			throw new FileManException(e.getMessage(), e);
		}
	}

	/**
	 * @throws InvalidCommandException
	 *             If the command's arguments are not valid
	 */
	private static void expect(String command, boolean valid) throws InvalidCommandException {
		if (!valid) {
			throw new InvalidCommandException("Wrong number of arguments for " + command);
		}
	}

	/**
	 * @throws InvalidCommandException
	 *             If the version is no number
	 */
	private static long parseVersion(String version) throws InvalidCommandException {
		try {
			return Long.parseLong(version);
		}
		catch (NumberFormatException e) {
			throw new InvalidCommandException("The version is no number: " + version, e);
		}
	}

	/**
	 * @return The key of a document in the remembered versions
	 */
	private static String key(String repositoryName, String documentName) {
		return repositoryName + "/" + documentName;
	}

	/**
	 * @return The local file of a document
	 */
	private File getFile(String repositoryName, String documentName) {
		return new File(new File(_documentRoot, repositoryName), documentName);
	}

	/**
	 * @return The document with the content of its local file and the given version
	 */
	private IDocument readDocument(String repositoryName, String documentName, long version) throws IOException {
		return new DocumentImpl(documentName, version, DSLabUtils.getBytesFromFile(getFile(repositoryName, documentName)));
	}

	/**
	 * Writes the documents to their local files and remembers their versions
	 * 
	 * @return The number of documents
	 */
	private int store(String repositoryName, IDocument... documents) throws IOException {
		for (IDocument document : documents) {
			File file = getFile(repositoryName, document.getName());
			file.getParentFile().mkdirs();
			DSLabUtils.storeInFile(document.getContent(), file);
			_versions.put(key(repositoryName, document.getName()), document.getVersion());
		}
		return documents.length;
	}

	/**
	 * @return The client's listener, exported once; RMI sends its stub
	 */
	private IRepositoryListener getListener() throws RemoteException {
		if (_listener == null) {
			RepositoryListenerImpl listener = new RepositoryListenerImpl();
			UnicastRemoteObject.exportObject(listener, 0);
			_listener = listener;
		}
		return _listener;
	}

	/**
	 * Unexports the client's listener, if it was exported
	 */
	private void unexportListener() throws NoSuchObjectException {
		if (_listener != null) {
			UnicastRemoteObject.unexportObject(_listener, true);
		}
	}

	/**
	 * Connects as the user to the file manager named in the properties file, then reads commands from standard input,
	 * one a line, until "exit" or the end of input.
	 * 
	 * @param args
	 *            The properties file, the user name and the password
	 */
	public static void main(String[] args) {
		try {
			Properties properties = args.length == 3 ? DSLabUtils.loadPropertiesFromFile(args[0]) : null;
			if (properties == null) {
				System.err.println("Usage: FileManClient <properties file> <user> <password>");
				System.exit(1);
			}

			FileManClient client = new FileManClient(properties, new UserImpl(args[1], args[2]));
			System.out.println("Connected as " + args[1] + "; type exit to end.");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = reader.readLine()) != null && !line.trim().equals("exit")) {
				String[] words = line.trim().split(" +");
				if (words[0].isEmpty()) {
					continue;
				}
				try {
					System.out.println(client.processCommand(words[0], Arrays.copyOfRange(words, 1, words.length)));
				}
				catch (FileManException e) {
					System.out.println(e.getMessage());
				}
			}
			client.unexportListener();
		}
		catch (IOException | FileManException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
