package at.ac.tuwien.dslab.rmi.common.interfaces;

import java.io.Serializable;

/**
 * Describes an user which communicates with the file server
 */
public interface IUser extends Serializable {
	
	/**
	 * Sets the name of the {@link IUser}
	 * 
	 * @param name
	 *            The name of user
	 */
	public void setName(String name);
	
	/**
	 * Returns the name of the user
	 * 
	 * @return The user name
	 */
	public String getName();
	
	/**
	 * Sets the plain user password on the object. The password gets hashed
	 * 
	 * @param plainPassword
	 *            The password of the user
	 */
	public void setPassword(String plainPassword);
	
	/**
	 * Sets an already hashed password
	 * @param hashedPassword The hashed password
	 */
	public void setPasswordHashed(String hashedPassword);
	
	/**
	 * Returns the password of the user
	 * 
	 * @return The hashed user password
	 */
	public String getPassword();

}
