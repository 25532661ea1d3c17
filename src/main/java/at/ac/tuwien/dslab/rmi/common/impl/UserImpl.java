package at.ac.tuwien.dslab.rmi.common.impl;

import at.ac.tuwien.dslab.rmi.common.interfaces.IUser;

/**
 * Basic implementation of a {@link IUser}
 */
public class UserImpl implements IUser {

	/**
	 * The generated UID
	 */
	private static final long serialVersionUID = 4645597290178554848L;
	
	/**
	 * The user name
	 */
	private String _name = null;
	
	/**
	 * The hashed user password
	 */
	private String _password = null;
	
	/**
	 * Default constructor
	 */
	public UserImpl() {
		// Empty
	}
	
	/**
	 * Constructor for the {@link UserImpl}
	 * 
	 * @param name The user name
	 * @param plainPassword The plain user password
	 */
	public UserImpl(String name, String plainPassword) {
		setName(name);
		// The password passes through setPassword, so only its hash is kept. Already hashed values
		// must go through setPasswordHashed instead, or they are hashed twice.
		setPassword(plainPassword);
	}

	@Override
	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getName() {
		return _name;
	}
	
	@Override
	public void setPassword(String password) {
		_password = DSLabUtils.hashTextWithSHA(password);
	}

	@Override
	public String getPassword() {
		return _password;
	}
	
	@Override
	public void setPasswordHashed(String password) {
		// Stored unchanged; equals compares this value directly against the other user's stored
		// hash.
		_password = password;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IUser)) {
			return false;
		}
		
		IUser other = (IUser)obj;
		// Users match only when both name and stored hash are equal. If the other user's name or
		// password is null, the result is false.
		if ((other.getName() != null && other.getPassword() != null)
			&& other.getName().equals(getName()) && other.getPassword().equals(getPassword())) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		return getName() + ":" + getPassword();
	}
}
