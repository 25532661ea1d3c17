/*
 * Runs a server on a free port with two clients, alice and bob, each with its own working folder
 * below a temporary folder. Before each test alice creates the repository repo with bob as allowed
 * user, and after each test the server stops. The tests send typed commands and check the local
 * files, the returned messages and the listener's printed lines.
 */
package at.ac.tuwien.dslab.rmi.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import at.ac.tuwien.dslab.rmi.common.impl.DSLabUtils;
import at.ac.tuwien.dslab.rmi.common.impl.FileManException;
import at.ac.tuwien.dslab.rmi.common.impl.InvalidCommandException;
import at.ac.tuwien.dslab.rmi.common.impl.RepositoryNotExistsException;
import at.ac.tuwien.dslab.rmi.common.impl.UserImpl;
import at.ac.tuwien.dslab.rmi.common.interfaces.IPropertyKeys;
import at.ac.tuwien.dslab.rmi.server.FileManServer;
import at.ac.tuwien.dslab.rmi.server.FileManServerTest;

/**
 * End-to-end tests: two {@link FileManClient}s drive a {@link FileManServer} with commands
 */
public class FileManClientTest
{
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private FileManServer _server = null;

	private FileManClient _alice = null;

	private FileManClient _bob = null;

	@Before
	public void start() throws Exception
	{
		int port = FileManServerTest.freePort();
		_server = FileManServerTest.startServer(_folder, port);
		_alice = newClient(port, "alice", "a");
		_bob = newClient(port, "bob", "b");
		// Naming bob as allowed user lets bob's commands on repo pass the owner-or-allowed-user
		// check.
		_alice.processCommand("create", "repo", "bob");
	}

	@After
	public void stop() throws Exception
	{
		_server.stop();
	}

	private FileManClient newClient(int port, String name, String password) throws Exception
	{
		Properties properties = new Properties();
		properties.setProperty(IPropertyKeys.RMI_HOSTNAME, "localhost");
		properties.setProperty(IPropertyKeys.RMI_PORT, String.valueOf(port));
		properties.setProperty(IPropertyKeys.RMI_OBJECT, "FileManager");
		properties.setProperty(IPropertyKeys.DOCUMENT_ROOT, new File(_folder.getRoot(), name).getPath());
		return new FileManClient(properties, new UserImpl(name, password));
	}

	private File file(String user)
	{
		// Matches the client's working folder layout of repository and document below the document
		// root of the user, here the temporary folder plus the user name.
		return new File(_folder.getRoot(), user + "/repo/doc");
	}

	private void write(String user, String content) throws Exception
	{
		file(user).getParentFile().mkdirs();
		DSLabUtils.storeInFile(content.getBytes(), file(user));
	}

	private void assertContent(String user, String content) throws Exception
	{
		assertArrayEquals(content.getBytes(), DSLabUtils.getBytesFromFile(file(user)));
	}

	@Test
	public void runsTheCommandsRoundTrip() throws Exception
	{
		write("alice", "one");
		_alice.processCommand("import", "repo", "doc");
		// Bob has no remembered version yet, so his client refuses the commit before making any
		// remote call.
		assertThrows(FileManException.class, () -> _bob.processCommand("commit", "repo", "doc"));
		assertEquals("Checked out 1 documents of repository repo.", _bob.processCommand("checkout", "repo"));
		assertContent("bob", "one");

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The listener runs in this JVM, so its printed notifications land in this buffer.
		System.setOut(new PrintStream(printed, true));
		try
		{
			_alice.processCommand("listen", "repo");
			write("bob", "two");
			assertTrue(_bob.processCommand("commit", "repo", "doc").contains("version 2"));
			assertTrue(printed.toString().contains("Document doc version 2 was committed."));

			write("alice", "three");
			// Alice still remembers version 1 and sends version 2, but the newest version in the
			// repository is already 2, so updateDocument rejects it as not following.
			assertThrows(FileManException.class, () -> _alice.processCommand("commit", "repo", "doc"));
			// The update overwrites alice's local file with version 2 and remembers 2, so the file
			// is written again before the next commit, which becomes version 3.
			_alice.processCommand("update", "repo");
			assertContent("alice", "two");
			write("alice", "three");
			assertTrue(_alice.processCommand("commit", "repo", "doc").contains("version 3"));
			// Fetching version 1 restores the old content and also sets alice's remembered version
			// back to 1.
			_alice.processCommand("update", "repo", "doc", "1");
			assertContent("alice", "one");

			_alice.processCommand("unlisten", "repo");
			_bob.processCommand("delete", "repo", "doc");
			// After unlisten the listener is no longer in the repository's list, so the delete
			// prints nothing.
			assertFalse(printed.toString().contains("removed"));
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("Checked out 0 documents of repository repo.", _bob.processCommand("checkout", "repo"));
		_alice.processCommand("remove", "repo");
		// The repository folder is deleted, so loading its meta data fails.
		assertThrows(RepositoryNotExistsException.class, () -> _alice.processCommand("checkout", "repo"));
	}

	@Test
	public void refusesUnknownCommandsAndMissingArguments()
	{
		assertThrows(InvalidCommandException.class, () -> _alice.processCommand("rename", "repo"));
		// import needs a repository and a document, so a single argument fails the count check.
		assertThrows(InvalidCommandException.class, () -> _alice.processCommand("import", "repo"));
	}
}
