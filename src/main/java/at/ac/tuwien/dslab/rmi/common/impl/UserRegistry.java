/*
 * Reads name:password lines from a stream into a map once, at construction, and answers lookups
 * from that map. getPassword returns the stored string; getUser wraps it in a new UserImpl on each
 * call. Both return null for unknown names.
 */
package at.ac.tuwien.dslab.rmi.common.impl;

import at.ac.tuwien.dslab.rmi.common.interfaces.IUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class UserRegistry
{
	private HashMap<String, String> _users = null;

	public UserRegistry(InputStream inputStream) throws IOException
	{
		_users = new HashMap<String, String>();

		load(inputStream);
	}

	protected void load(InputStream inputStream) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String nextLine = null;

		while ((nextLine = reader.readLine()) != null)
		{
			// Only the first two fields are kept, so "a:b:c" stores password "b"; a blank line
			// throws, and a repeated name overwrites the earlier entry.
			String[] splittedLine = nextLine.split(":");
			if (splittedLine.length < 2)
				throw new IOException("Splitting username and password does not work. Please check your separator!");
			_users.put(splittedLine[0], splittedLine[1]);
		}
	}

	public String getPassword(String username)
	{
		if (_users.containsKey(username))
		{
			return _users.get(username);
		}

		return null;
	}

	public IUser getUser(String username)
	{
		if (_users.containsKey(username))
		{
			IUser user = new UserImpl();
			user.setName(username);
			user.setPassword(_users.get(username));
			return user;
		}

		return null;
	}
}
