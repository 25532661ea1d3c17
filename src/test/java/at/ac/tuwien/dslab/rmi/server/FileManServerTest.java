/*
 * Runs a real FileManServer with an RMI registry on a free local port, and reaches its
 * IFileManager through a registry lookup, as a client would. Each test starts from a fresh server
 * whose user file lists alice, bob and carol and whose document root lies in a temporary folder.
 * Repository repo exists from the start, owned by alice and shared with bob. The tests cover
 * access control, repository naming, document version rules, and whether stopping the server
 * releases the port.
 */
package at.ac.tuwien.dslab.rmi.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.net.BindException;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import at.ac.tuwien.dslab.rmi.common.impl.DSLabUtils;
import at.ac.tuwien.dslab.rmi.common.impl.DocumentImpl;
import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryNamingException;
import at.ac.tuwien.dslab.rmi.common.impl.UserAccessException;
import at.ac.tuwien.dslab.rmi.common.impl.UserImpl;
import at.ac.tuwien.dslab.rmi.common.interfaces.IFileManager;
import at.ac.tuwien.dslab.rmi.common.interfaces.IPropertyKeys;
import at.ac.tuwien.dslab.rmi.common.interfaces.IUser;

/**
 * Tests for {@link FileManServer} and the rules of its {@link FileManagerImpl}, called through RMI
 */
public class FileManServerTest
{
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private final IUser _alice = new UserImpl("alice", "a");

	private int _port = 0;

	private FileManServer _server = null;

	private IFileManager _fileManager = null;

	/**
	 * Starts a server on a free port with temporary folders and users alice, bob and carol
	 */
	public static FileManServer startServer(TemporaryFolder folder, int port) throws Exception
	{
		// Passwords are written in plain text as name:password lines, the format UserRegistry
		// parses.
		File users = folder.newFile("users.txt");
		DSLabUtils.storeInFile("alice:a\nbob:b\ncarol:c\n".getBytes(), users);
		Properties properties = new Properties();
		properties.setProperty(IPropertyKeys.RMI_HOSTNAME, "localhost");
		properties.setProperty(IPropertyKeys.RMI_PORT, String.valueOf(port));
		properties.setProperty(IPropertyKeys.RMI_OBJECT, "FileManager");
		// Repositories go under a server subfolder, apart from users.txt in the same temporary
		// root.
		properties.setProperty(IPropertyKeys.DOCUMENT_ROOT, new File(folder.getRoot(), "server").getPath());
		properties.setProperty(IPropertyKeys.USER_FILE, users.getPath());
		FileManServer server = new FileManServer(properties);
		server.start();
		return server;
	}

	/**
	 * @return A port that is free now
	 */
	public static int freePort() throws Exception
	{
		// Binding to port 0 lets the system pick a free port. The socket closes on return, so
		// another process could take that port before the server binds it.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	@Before
	public void start() throws Exception
	{
		_port = freePort();
		_server = startServer(_folder, _port);
		// The lookup name matches the RMI_OBJECT value set in startServer.
		_fileManager = (IFileManager) LocateRegistry.getRegistry("localhost", _port).lookup("FileManager");
		_fileManager.createRepository("repo", _alice, "bob");
	}

	@After
	public void stop() throws Exception
	{
		// stopFreesThePort stops the server itself and clears the field, so the server is not
		// stopped twice.
		if (_server != null) _server.stop();
	}

	@Test
	public void refusesWrongPasswordAndOutsiders() throws Exception
	{
		assertThrows(UserAccessException.class, () -> _fileManager.checkout("repo", new UserImpl("alice", "wrong")));
		assertThrows(UserAccessException.class, () -> _fileManager.checkout("repo", new UserImpl("carol", "c")));
		// bob was named when repo was created, so he may check out; he gets an empty array because
		// repo has no documents yet.
		assertEquals(0, _fileManager.checkout("repo", new UserImpl("bob", "b")).length);
	}

	@Test
	public void refusesBadAndTakenRepositoryNames() throws Exception
	{
		assertThrows(RepositoryNamingException.class, () -> _fileManager.createRepository("../repo", _alice));
		assertThrows(RepositoryExistsException.class, () -> _fileManager.createRepository("repo", _alice));
	}

	@Test
	public void commitsOnlyTheNextVersionAndKeepsOldOnes() throws Exception
	{
		_fileManager.importDocument("repo", _alice, new DocumentImpl("doc", 1, "one".getBytes()));
		assertEquals(2, _fileManager.commitDocument("repo", _alice, new DocumentImpl("doc", 2, "two".getBytes())));
		assertThrows(FileManException.class,
			() -> _fileManager.commitDocument("repo", _alice, new DocumentImpl("doc", 2, "stale".getBytes())));
		assertArrayEquals("one".getBytes(), _fileManager.updateDocument("repo", _alice, "doc", 1).getContent());
		// RepositoryImpl.getDocument returns null for an unknown version, but through the manager,
		// requesting version 3 raises a FileManException.
		assertThrows(FileManException.class, () -> _fileManager.updateDocument("repo", _alice, "doc", 3));
	}

	@Test
	public void stopFreesThePort() throws Exception
	{
		_server.stop();
		_server = null;
		// the RMI runtime closes its server socket shortly after the last object on it is unexported
		for (int attempt = 1;; attempt++)
		{
			try (ServerSocket socket = new ServerSocket(_port))
			{
				return;
			}
			catch (BindException e)
			{
				// Retries up to 50 times, 100 ms apart, which gives the port about five seconds to
				// be released before the BindException fails the test.
				if (attempt == 50) throw e;
				Thread.sleep(100);
			}
		}
	}
}
