package com.ralnoro.report.render.util;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the renderer.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * @return a buffered writer of UTF-8 text to the stream
	 */
	public static Writer newWriter(OutputStream out) {
		return new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}
}
