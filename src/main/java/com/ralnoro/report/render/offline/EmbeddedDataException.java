package com.ralnoro.report.render.offline;

/**
 * A failure to embed a result set in a report document.
 */
public class EmbeddedDataException extends Exception {

	public EmbeddedDataException(Throwable cause) {
		super(cause);
	}
}
