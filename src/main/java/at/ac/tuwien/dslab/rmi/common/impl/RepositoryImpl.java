package at.ac.tuwien.dslab.rmi.common.impl;

import at.ac.tuwien.dslab.rmi.common.interfaces.IDocument;
import at.ac.tuwien.dslab.rmi.common.interfaces.IRepository;
import at.ac.tuwien.dslab.rmi.common.interfaces.IUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Basic implementation of a {@link IRepository}. A repository is the folder &lt;root&gt;/&lt;name&gt;, its meta data is
 * kept in a properties file inside that folder, and each document is a folder holding one file per version, named by
 * the version number.
 */
public class RepositoryImpl implements IRepository {

	/**
	 * The generated serial version UID
	 */
	private static final long serialVersionUID = -3061290722853540447L;

	/**
	 * The file inside the repository folder which keeps the meta data
	 */
	private static final String META_FILE = "repository.properties";

	private static final String OWNER = "owner";
	private static final String PASSWORD = "password";
	private static final String ALLOWED_USERS = "allowedUsers";
	private static final String SERVER_URL = "serverUrl";

	/**
	 * The folder which holds all repositories
	 */
	private File _root = null;

	/**
	 * The repository name
	 */
	private String _name = null;

	/**
	 * The server url
	 */
	private String _serverUrl = null;

	/**
	 * The owner of the repository
	 */
	private IUser _owner = null;

	/**
	 * The names of the users allowed besides the owner
	 */
	private String[] _allowedUsers = new String[0];

	/**
	 * Constructor for the {@link RepositoryImpl}
	 * 
	 * @param documentRoot
	 *            The folder which holds all repositories
	 */
	public RepositoryImpl(String documentRoot) {
		_root = new File(documentRoot);
	}

	@Override
	public void setName(String repositoryName) {
		_name = repositoryName;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void setServerUrl(String serverUrl) {
		_serverUrl = serverUrl;
	}

	@Override
	public String getServerUrl() {
		return _serverUrl;
	}

	@Override
	public void setOwner(IUser owner) {
		_owner = owner;
	}

	@Override
	public IUser getOwner() {
		return _owner;
	}

	@Override
	public void setAllowedUsers(String[] allowedUsers) {
		_allowedUsers = allowedUsers;
	}

	@Override
	public String[] getAllowedUsers() {
		return _allowedUsers;
	}

	@Override
	public void create() throws IOException, RepositoryExistsException {
		File directory = getDirectory();
		if (directory.exists()) {
			throw new RepositoryExistsException(_name);
		}
		if (!directory.mkdirs()) {
			throw new IOException("Could not create the folder " + directory);
		}

		Properties properties = new Properties();
		properties.setProperty(OWNER, _owner.getName());
		properties.setProperty(PASSWORD, _owner.getPassword());
		properties.setProperty(ALLOWED_USERS, _allowedUsers == null ? "" : String.join(",", _allowedUsers));
		if (_serverUrl != null) {
			properties.setProperty(SERVER_URL, _serverUrl);
		}
		try (OutputStream outputStream = new FileOutputStream(new File(directory, META_FILE))) {
			properties.store(outputStream, "Repository " + _name);
		}
	}

	@Override
	public void load() throws IOException, RepositoryNotExistsException {
		Properties properties = DSLabUtils.loadPropertiesFromFile(new File(getDirectory(), META_FILE).getPath());
		if (properties == null) {
			throw new RepositoryNotExistsException(_name);
		}
		_owner = new UserImpl();
		_owner.setName(properties.getProperty(OWNER));
		_owner.setPasswordHashed(properties.getProperty(PASSWORD));
		String allowedUsers = properties.getProperty(ALLOWED_USERS, "");
		_allowedUsers = allowedUsers.isEmpty() ? new String[0] : allowedUsers.split(",");
		_serverUrl = properties.getProperty(SERVER_URL);
	}

	@Override
	public void delete(IUser user) throws IOException, UserAccessException, RepositoryNotExistsException {
		load();
		if (!_owner.equals(user) && !Arrays.asList(_allowedUsers).contains(user.getName())) {
			throw new UserAccessException(String.format("The user \"%s\" may not delete the repository \"%s\".",
				user.getName(), _name));
		}
		delete(getDirectory());
	}

	@Override
	public void createDocument(IDocument document) throws IOException, DocumentAlreadyExistsException {
		File directory = getDocumentDirectory(document.getName());
		if (directory.exists()) {
			throw new DocumentAlreadyExistsException(document.getName());
		}
		if (!directory.mkdir()) {
			throw new IOException("Could not create the folder " + directory);
		}
		store(directory, document);
	}

	@Override
	public IDocument[] getAllDocuments() throws IOException {
		File[] files = getDirectory().listFiles();
		if (files == null) {
			throw new IOException("Could not read the folder " + getDirectory());
		}
		Arrays.sort(files);

		List<IDocument> documents = new ArrayList<IDocument>();
		for (File file : files) {
			if (file.isDirectory()) {
				documents.add(new DocumentImpl(file.getName(), getNewestVersion(file), null));
			}
		}
		return documents.toArray(new IDocument[documents.size()]);
	}

	@Override
	public IDocument getDocument(String name, long version) throws IOException, DocumentNotExistsException {
		File versionFile = new File(getExistingDocumentDirectory(name), String.valueOf(version));
		if (!versionFile.isFile()) {
			return null;
		}
		return new DocumentImpl(name, version, DSLabUtils.getBytesFromFile(versionFile));
	}

	@Override
	public void updateDocument(IDocument document) throws IOException, FileManException, DocumentNotExistsException {
		File directory = getExistingDocumentDirectory(document.getName());
		long newestVersion = getNewestVersion(directory);
		if (document.getVersion() != newestVersion + 1) {
			throw new FileManException(String.format(
				"The version %d of the document \"%s\" does not follow its newest version %d.",
				document.getVersion(), document.getName(), newestVersion));
		}
		store(directory, document);
	}

	@Override
	public IDocument removeDocument(String name) throws IOException, DocumentNotExistsException {
		File directory = getExistingDocumentDirectory(name);
		IDocument document = getDocument(name, getNewestVersion(directory));
		delete(directory);
		return document;
	}

	/**
	 * @return The folder of this repository
	 */
	private File getDirectory() {
		return new File(_root, _name);
	}

	/**
	 * @return The folder of the named document, which need not exist
	 */
	private File getDocumentDirectory(String documentName) {
		return new File(getDirectory(), documentName);
	}

	/**
	 * @return The folder of the named document
	 * @throws DocumentNotExistsException
	 *             If the document does not exist
	 */
	private File getExistingDocumentDirectory(String documentName) throws DocumentNotExistsException {
		File directory = getDocumentDirectory(documentName);
		if (!directory.isDirectory()) {
			throw new DocumentNotExistsException(documentName);
		}
		return directory;
	}

	/**
	 * @return The highest version number stored in a document folder
	 */
	private long getNewestVersion(File documentDirectory) {
		long newestVersion = 0;
		for (String versionFile : documentDirectory.list()) {
			newestVersion = Math.max(newestVersion, Long.parseLong(versionFile));
		}
		return newestVersion;
	}

	/**
	 * Stores the content of a document as its version inside the document folder
	 */
	private void store(File documentDirectory, IDocument document) throws IOException {
		DSLabUtils.storeInFile(document.getContent(), new File(documentDirectory, String.valueOf(document.getVersion())));
	}

	/**
	 * Deletes a folder with its content
	 */
	private void delete(File directory) throws IOException {
		if (!DSLabUtils.deleteDir(directory)) {
			throw new IOException("Could not delete the folder " + directory);
		}
	}
}
