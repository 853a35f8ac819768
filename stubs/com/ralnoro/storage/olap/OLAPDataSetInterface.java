/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** A multidimensional result. */
public interface OLAPDataSetInterface {
	MetadataInterface getDatabaseMetadata() throws OLAPException;

	String getCubeName() throws OLAPException;

	ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;

	/** The value of the cell at these tuple positions of the column and row axes. */
	Object getCellValue(int column, int row) throws OLAPException;
}
