/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** A level of a hierarchy. */
public interface LevelInterface {
	String getUniqueName();

	String getLabel();

	int getDepth();

	int getMemberCount() throws OLAPException;

	MemberInterface[] getMembers() throws OLAPException;
}
