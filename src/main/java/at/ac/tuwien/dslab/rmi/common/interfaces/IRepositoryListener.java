package at.ac.tuwien.dslab.rmi.common.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Describes the interface for a listener on the server. A client can register this listener on a file server to get
 * notified if the repository has changed
 */
public interface IRepositoryListener extends Remote {

	/**
	 * This method is called when a new document on the server was committed
	 * 
	 * @param document
	 *            The updated document
	 * @throws RemoteException
	 *             Thrown if a remote exception occurs
	 */
	public void documentCommitted(IDocument document) throws RemoteException;

	/**
	 * This method is called when a new document was imported to the server
	 * 
	 * @param document
	 *            The imported document
	 * @throws RemoteException
	 *             Thrown if a remote exception occurs
	 */
	public void documentImported(IDocument document) throws RemoteException;

	/**
	 * This method is called when a new document was removed from the server
	 * 
	 * @param document
	 *            The removed document
	 * @throws RemoteException
	 *             Thrown if a remote exception occurs
	 */
	public void documentRemoved(IDocument document) throws RemoteException;

}
