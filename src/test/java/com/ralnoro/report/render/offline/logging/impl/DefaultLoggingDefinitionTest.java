/*
 * Checks that DefaultLoggingDefinition writes its run events through java.util.logging to the
 * logger named after the class it is given. A handler collects every record it is handed, and each
 * test then checks the level, message and exception of each record in order. The handler is
 * attached before each test and removed after it, so handlers do not pile up on the logger, which
 * Logger.getLogger shares by name.
 */
package com.ralnoro.report.render.offline.logging.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralnoro.report.render.offline.logging.LoggingDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DefaultLoggingDefinitionTest {

	/**
	 * The tests pass this class to DefaultLoggingDefinition and expect its records here, on the
	 * logger that carries this class's name.
	 */
	private final Logger _logger = Logger.getLogger(DefaultLoggingDefinitionTest.class.getName());
	private final List<LogRecord> _records = new ArrayList<>();
	/**
	 * Only keeps the records; flush and close have nothing to release.
	 */
	private final Handler _handler = new Handler() {
		public void publish(LogRecord record) {
			_records.add(record);
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@Before
	public void listen() {
		_logger.addHandler(_handler);
	}

	@After
	public void stopListening() {
		_logger.removeHandler(_handler);
	}

	/**
	 * assertSame requires the record to carry the very exception that was logged, and getMessage
	 * gives the raw message text.
	 */
	private void assertRecord(int index, Level level, String message, Throwable thrown) {
		LogRecord record = _records.get(index);
		assertEquals(level, record.getLevel());
		assertEquals(message, record.getMessage());
		assertSame(thrown, record.getThrown());
	}

	@Test
	public void logsRunToCallersLogger() {
		LoggingDefinition logging = new DefaultLoggingDefinition(DefaultLoggingDefinitionTest.class);
		IllegalStateException failure = new IllegalStateException("disk full");
		logging.logStartup();
		logging.logDone();
		logging.logAborting();
		logging.logFailed(failure);

		// Four calls give five records because logFailed writes two: a fixed SEVERE line without
		// the exception, then the exception's own message ("disk full") with the exception
		// attached.
		assertEquals(5, _records.size());
		assertRecord(0, Level.INFO, "Report rendering started.", null);
		assertRecord(1, Level.INFO, "Report rendering done.", null);
		assertRecord(2, Level.INFO, "Report rendering is aborting.", null);
		assertRecord(3, Level.SEVERE, "Report rendering failed.", null);
		assertRecord(4, Level.SEVERE, "disk full", failure);
	}

	@Test
	public void logsFailureWithoutException() {
		// With a null exception, logFailed writes only the fixed line.
		new DefaultLoggingDefinition(DefaultLoggingDefinitionTest.class).logFailed(null);
		assertEquals(1, _records.size());
		assertRecord(0, Level.SEVERE, "Report rendering failed.", null);
	}
}
