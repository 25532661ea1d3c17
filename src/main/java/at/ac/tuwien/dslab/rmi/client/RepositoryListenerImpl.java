package at.ac.tuwien.dslab.rmi.client;

import at.ac.tuwien.dslab.rmi.common.interfaces.IDocument;
import at.ac.tuwien.dslab.rmi.common.interfaces.IRepositoryListener;

/**
 * Basic implementation of a {@link IRepositoryListener}: prints one line for each notification
 */
public class RepositoryListenerImpl implements IRepositoryListener {

	@Override
	public void documentCommitted(IDocument document) {
		print(document, "committed");
	}

	@Override
	public void documentImported(IDocument document) {
		print(document, "imported");
	}

	@Override
	public void documentRemoved(IDocument document) {
		print(document, "removed");
	}

	/**
	 * Prints what happened to the document
	 */
	private void print(IDocument document, String event) {
		System.out.println(String.format("Document %s version %d was %s.", document.getName(), document.getVersion(),
			event));
	}
}
