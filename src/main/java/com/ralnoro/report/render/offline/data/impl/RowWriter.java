package com.ralnoro.report.render.offline.data.impl;

import java.io.IOException;

/**
 * Writes rows of values, between a start and an end.
 */
public interface RowWriter {

	public void writeStart() throws IOException;

	public void writeRow(String[] row) throws IOException;

	public void writeEnd() throws IOException;
}
