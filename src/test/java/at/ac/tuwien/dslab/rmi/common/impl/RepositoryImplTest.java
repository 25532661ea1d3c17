/*
 * Exercises RepositoryImpl against a temporary folder. Before each test, the fixture builds a
 * repository named repo, owned by alice with bob allowed, creates it on disk and stores version 1
 * of doc. The tests check the version rules for updates and the errors for missing or duplicate
 * documents. They also check that a second instance with the same root and name reloads the stored
 * settings and can delete the repository.
 */
package at.ac.tuwien.dslab.rmi.common.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import at.ac.tuwien.dslab.rmi.common.interfaces.IDocument;

/**
 * Tests for {@link RepositoryImpl}
 */
public class RepositoryImplTest
{
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private RepositoryImpl _repository = null;

	@Before
	public void createRepository() throws Exception
	{
		_repository = newRepository();
		_repository.setOwner(new UserImpl("alice", "secret"));
		_repository.setAllowedUsers(new String[] { "bob" });
		_repository.setServerUrl("rmi://localhost:1099/FileManager");
		_repository.create();
		_repository.createDocument(new DocumentImpl("doc", 1, "one".getBytes()));
	}

	/**
	 * Each call returns a new instance on the same root and name, so an instance made after create
	 * finds the same stored repository.
	 */
	private RepositoryImpl newRepository()
	{
		RepositoryImpl repository = new RepositoryImpl(_folder.getRoot().getPath());
		repository.setName("repo");
		return repository;
	}

	@Test
	public void acceptsOnlyTheNextVersion() throws Exception
	{
		_repository.updateDocument(new DocumentImpl("doc", 2, "two".getBytes()));
		// After version 2 is stored, resubmitting version 2 and skipping ahead to version 4 are
		// both refused.
		assertThrows(FileManException.class, () -> _repository.updateDocument(new DocumentImpl("doc", 2, "x".getBytes())));
		assertThrows(FileManException.class, () -> _repository.updateDocument(new DocumentImpl("doc", 4, "x".getBytes())));

		// Older versions stay readable, while getAllDocuments lists each document only once, at
		// its latest version.
		assertArrayEquals("one".getBytes(), _repository.getDocument("doc", 1).getContent());
		IDocument[] documents = _repository.getAllDocuments();
		assertEquals(1, documents.length);
		assertEquals(2, documents[0].getVersion());
		assertArrayEquals("two".getBytes(), _repository.removeDocument("doc").getContent());
		assertEquals(0, _repository.getAllDocuments().length);
	}

	@Test
	public void refusesMissingAndDuplicateDocuments() throws Exception
	{
		// An unknown version of a known document returns null, whereas an unknown document name
		// throws.
		assertNull(_repository.getDocument("doc", 2));
		assertThrows(DocumentNotExistsException.class, () -> _repository.getDocument("missing", 1));
		assertThrows(DocumentAlreadyExistsException.class,
			() -> _repository.createDocument(new DocumentImpl("doc", 1, "again".getBytes())));
	}

	@Test
	public void createsLoadsAndDeletes() throws Exception
	{
		assertThrows(RepositoryExistsException.class, () -> _repository.create());

		RepositoryImpl loaded = newRepository();
		loaded.load();
		assertEquals(new UserImpl("alice", "secret"), loaded.getOwner());
		assertArrayEquals(new String[] { "bob" }, loaded.getAllowedUsers());
		assertEquals("rmi://localhost:1099/FileManager", loaded.getServerUrl());

		assertThrows(UserAccessException.class, () -> loaded.delete(new UserImpl("carol", "secret")));
		// bob is in the allowed list, so this delete succeeds and removes the repo folder under
		// the root.
		loaded.delete(new UserImpl("bob", "pw"));
		assertFalse(new File(_folder.getRoot(), "repo").exists());
		assertThrows(RepositoryNotExistsException.class, () -> loaded.load());
	}
}
