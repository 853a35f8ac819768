/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** The axes of a result: 0 for columns, 1 for rows; an absent axis is null. */
public interface ResultSetMetadataInterface {
	AxisInterface getAxis(int axis) throws OLAPException;
}
