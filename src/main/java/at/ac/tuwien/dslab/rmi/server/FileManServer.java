package at.ac.tuwien.dslab.rmi.server;

import at.ac.tuwien.dslab.rmi.common.impl.DSLabUtils;
import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.UserRegistry;
import at.ac.tuwien.dslab.rmi.common.interfaces.IFileManServer;
import at.ac.tuwien.dslab.rmi.common.interfaces.IPropertyKeys;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

/**
 * The file manager server: serves a {@link FileManagerImpl} through an RMI registry of its own.
 */
public class FileManServer implements IFileManServer {

	/**
	 * The server settings, keyed by {@link IPropertyKeys}
	 */
	private Properties _properties = null;

	/**
	 * The RMI registry, while the server runs
	 */
	private Registry _registry = null;

	/**
	 * The served file manager, while the server runs
	 */
	private FileManagerImpl _fileManager = null;

	/**
	 * The url of the served file manager
	 */
	private String _url = null;

	/**
	 * Constructor for the {@link FileManServer}
	 * 
	 * @param properties
	 *            The server settings, keyed by {@link IPropertyKeys}
	 */
	public FileManServer(Properties properties) {
		_properties = properties;
	}

	@Override
	public void start() throws FileManException {
		try {
			UserRegistry userRegistry;
			try (InputStream inputStream = new FileInputStream(_properties.getProperty(IPropertyKeys.USER_FILE))) {
				userRegistry = new UserRegistry(inputStream);
			}
			String hostname = _properties.getProperty(IPropertyKeys.RMI_HOSTNAME);
			int port = Integer.parseInt(_properties.getProperty(IPropertyKeys.RMI_PORT));
			String object = _properties.getProperty(IPropertyKeys.RMI_OBJECT);
			_url = String.format("rmi://%s:%d/%s", hostname, port, object);

			System.setProperty("java.rmi.server.hostname", hostname);
			_registry = LocateRegistry.createRegistry(port);
			_fileManager = new FileManagerImpl(_properties.getProperty(IPropertyKeys.DOCUMENT_ROOT), userRegistry, _url);
			_registry.rebind(object, UnicastRemoteObject.exportObject(_fileManager, port));
		}
		catch (IOException | NumberFormatException e) {
			throw new FileManException("The server could not start: " + e.getMessage(), e);
		}
	}

	@Override
	public void stop() throws FileManException {
		try {
			_registry.unbind(_properties.getProperty(IPropertyKeys.RMI_OBJECT));
			UnicastRemoteObject.unexportObject(_fileManager, true);
			UnicastRemoteObject.unexportObject(_registry, true);
		}
		catch (IOException | NotBoundException e) {
			throw new FileManException("The server could not stop: " + e.getMessage(), e);
		}
	}

	/**
	 * Starts the server with the settings from the properties file named by the first argument, and runs it until
	 * standard input reads "exit" or ends.
	 * 
	 * @param args
	 *            The properties file
	 */
	public static void main(String[] args) {
		try {
			Properties properties = args.length == 1 ? DSLabUtils.loadPropertiesFromFile(args[0]) : null;
			if (properties == null) {
				System.err.println("Usage: FileManServer <properties file>");
				System.exit(1);
			}

			FileManServer server = new FileManServer(properties);
			server.start();
			System.out.println("File manager serving at " + server._url + "; type exit to stop.");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = reader.readLine()) != null && !line.trim().equals("exit")) {
				// runs until exit
			}
			server.stop();
		}
		catch (IOException | FileManException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
