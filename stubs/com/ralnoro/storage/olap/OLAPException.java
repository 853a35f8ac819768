/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** A failure to read OLAP metadata or data. */
public class OLAPException extends Exception {
	public OLAPException(String message) {
		super(message);
	}
}
