/* Stand-in for outside code: the query engine's result sets. */
package com.ralnoro.iquery.execution2;

/** A failure to run a query or read its result. */
public class ExecutionException extends Exception {
	public ExecutionException(String message) {
		super(message);
	}
}
