package com.ralnoro.report.render;

/**
 * A failure of the renderer, with a text for the user.
 */
public class ReportRenderException extends Exception {

	public ReportRenderException(Throwable cause, String message) {
		super(message, cause);
	}
}
