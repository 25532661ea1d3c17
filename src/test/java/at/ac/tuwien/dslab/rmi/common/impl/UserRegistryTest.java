/*
 * Feeds UserRegistry text made of name:password lines. It checks that a lookup returns a user
 * equal to one with that name and stored password, and that an unknown name gives null. A line
 * without the colon makes the constructor throw IOException.
 */
package at.ac.tuwien.dslab.rmi.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * Tests for {@link UserRegistry}
 */
public class UserRegistryTest
{
	@Test
	public void readsUsersWithPlainPasswords() throws Exception
	{
		UserRegistry registry = new UserRegistry(new ByteArrayInputStream("alice:secret\nbob:pw\n".getBytes()));
		assertEquals(new UserImpl("alice", "secret"), registry.getUser("alice"));
		assertFalse(new UserImpl("alice", "wrong").equals(registry.getUser("alice")));
		assertNull(registry.getUser("carol"));
	}

	@Test(expected = IOException.class)
	public void refusesLineWithoutSeparator() throws Exception
	{
		new UserRegistry(new ByteArrayInputStream("alice:secret\nbob\n".getBytes()));
	}
}
