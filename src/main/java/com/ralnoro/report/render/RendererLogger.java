/*
 * Routes the renderer's messages to java.util.logging. Each public method picks a level and hands
 * the text, the calling class and an optional throwable to one private helper, which logs to the
 * logger named after that class.
 */
package com.ralnoro.report.render;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the renderer's messages through java.util.logging, to the logger named after the class
 * that logs.
 */
public final class RendererLogger {

	private RendererLogger() {
	}

	/**
	 * Uses logp so that the record names the context class as its source. The source method is
	 * left null, and a null throwable logs the text alone.
	 */
	private static void log(Level level, String message, Class context, Throwable t) {
		Logger.getLogger(context.getName()).logp(level, context.getName(), null, message, t);
	}

	/**
	 * Debug maps to FINE, which the default java.util.logging configuration does not print.
	 */
	public static void debug(String message, Class context) {
		log(Level.FINE, message, context, null);
	}

	public static void debug(String message, Class context, Throwable t) {
		log(Level.FINE, message, context, t);
	}

	public static void info(String message, Class context) {
		log(Level.INFO, message, context, null);
	}

	public static void info(String message, Class context, Throwable t) {
		log(Level.INFO, message, context, t);
	}

	public static void warn(String message, Class context, Throwable t) {
		log(Level.WARNING, message, context, t);
	}

	public static void error(String message, Class context) {
		log(Level.SEVERE, message, context, null);
	}

	public static void error(String message, Class context, Throwable t) {
		log(Level.SEVERE, message, context, t);
	}

	/**
	 * java.util.logging has no fatal level, so fatal logs at SEVERE just like error.
	 */
	public static void fatal(String message, Class context) {
		log(Level.SEVERE, message, context, null);
	}

	public static void fatal(String message, Class context, Throwable t) {
		log(Level.SEVERE, message, context, t);
	}
}
