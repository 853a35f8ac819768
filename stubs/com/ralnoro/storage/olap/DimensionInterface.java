/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** A dimension of a cube; type 2 is a measures dimension. */
public interface DimensionInterface {
	String getName();

	String getUniqueName();

	String getLabel();

	int getType();

	HierarchyInterface[] getHierarchies() throws OLAPException;
}
