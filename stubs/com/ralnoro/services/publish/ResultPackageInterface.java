/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services.publish;

import java.util.List;

/** A package of files to publish. */
public interface ResultPackageInterface {
	String getName();

	String getDescription();

	String getAbstract();

	/** The entries, as EntryInterface, in the order added. */
	List getEntries();
}
