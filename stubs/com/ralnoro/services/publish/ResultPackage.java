/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services.publish;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A package that holds its entries until it is closed. */
public class ResultPackage implements ResultPackageInterface {
	private final List _entries = new ArrayList();
	private String _name;
	private String _description;
	private String _abstract;

	public String getName() {
		return _name;
	}

	public void setName(String name) throws RemoteException {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) throws RemoteException {
		_description = description;
	}

	public String getAbstract() {
		return _abstract;
	}

	public void setAbstract(String abstrct) throws RemoteException {
		_abstract = abstrct;
	}

	public List getEntries() {
		return _entries;
	}

	public void addEntry(EntryInterface entry) throws RemoteException {
		_entries.add(entry);
	}

	/** Closes the entries' streams. */
	public void close() throws IOException {
		for (Iterator it = _entries.iterator(); it.hasNext();) {
			((EntryInterface) it.next()).getInputStream().close();
		}
	}
}
