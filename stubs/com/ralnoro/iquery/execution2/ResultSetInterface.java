/* Stand-in for outside code: the query engine's result sets. */
package com.ralnoro.iquery.execution2;

/**
 * The result of a query. Types 0 and 3 are multidimensional and also an OLAPDataSetInterface;
 * the others are read like a JDBC result set, with columns counted from 1.
 */
public interface ResultSetInterface {
	int getType() throws ExecutionException;

	int getColumnCount() throws ExecutionException;

	String getColumnName(int column) throws ExecutionException;

	/** Moves to the next row; false when there is none. */
	boolean next() throws ExecutionException;

	Object getObject(int column) throws ExecutionException;
}
