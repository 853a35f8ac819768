/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services.publish.archive;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.ResultPackageInterface;

/** Publishes a package to an archive file. */
public interface ArchiveTransportInterface {
	void publishResultPackage(ResultPackageInterface resultPackage, boolean append) throws TransportException;
}
