package com.ralnoro.report.render.offline.logging;

/**
 * Logs the steps of a run for the class it was created with.
 */
public interface LoggingDefinition {

	public Class getLoggingContext();

	public void logStartup();

	public void logDone();

	public void logAborting();

	/**
	 * @param t
	 *            the cause of the failure, or null
	 */
	public void logFailed(Throwable t);
}
