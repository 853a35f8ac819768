/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services.publish;

import java.io.InputStream;
import java.rmi.RemoteException;

/** A file of a package. */
public interface EntryInterface {
	String getName();

	String getDescription();

	InputStream getInputStream();

	void setDescription(String description) throws RemoteException;
}
