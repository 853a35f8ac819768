package com.ralnoro.report.render.offline.data.impl;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer for csv rows, escaping double quotes and the XML special characters.
 */
public class CsvRowWriter implements RowWriter {

	private final Writer _writer;
	private XmlWriter _xmlWriter;

	public CsvRowWriter(Writer writer, XmlWriter xmlWriter) {
		_writer = writer;
		_xmlWriter = xmlWriter;
	}

	public void writeRow(String[] row) throws IOException {
		for (int i = 1; i <= row.length; i++) {
			String rowValue = row[i - 1];
			// Fields containing a comma, a semicolon or double quotes are
			// enclosed within double quotes. A double quote within the field
			// is escaped by double double quotes ("")
			boolean wrapInQuotes = false;
			// Quotes are doubled before the XML escaping, and the regex matches one literal double
			// quote, so a"b becomes a""b.
			if ((rowValue != null) && (rowValue.indexOf('"') >= 0)) {
				rowValue = rowValue.replaceAll("\\\"", "\"\""); // escape the "
																// into ""
				wrapInQuotes = true;
			}
			
			// Escape the XML special characters &, < and >
			if ((rowValue != null) && (rowValue.indexOf('&') >= 0)){
				// & is escaped first, because escaping it after < or > would turn &lt; into
				// &amp;lt;.
				rowValue = rowValue.replaceAll("&", "&amp;");
			}
			if ((rowValue != null) && (rowValue.indexOf('<') >= 0)){
				rowValue = rowValue.replaceAll("<", "&lt;");
			}
			if ((rowValue != null) && (rowValue.indexOf('>') >= 0)){
				rowValue = rowValue.replaceAll(">", "&gt;");
			}
		
			// This check runs after escaping, so the ';' in &amp;, &lt; and &gt; also forces
			// quotes: a<b is written as "a&lt;b".
			wrapInQuotes = wrapInQuotes
					|| (rowValue != null && (rowValue.indexOf(',') >= 0 || rowValue
							.indexOf(';') >= 0));
			if (wrapInQuotes) {
				_writer.write('"');
			}
			
			// A null field is written as an empty Value element marked missing, and it is never
			// quoted.
			if (rowValue == null) {
				_writer.write("<Value missing=\".\"></Value>");
			} else {
				_writer.write(rowValue);
			}

			if (wrapInQuotes) {
				_writer.write('"');
			}

			// The last field ends the row with ";\n", and an empty row writes nothing.
			if (i == row.length) {
				_writer.write(";\n");
			} else {
				_writer.write(",");
			}
		}
	}

	public void writeStart() throws IOException {
		_xmlWriter.startTag("CSV");
	}

	public void writeEnd() throws IOException {
		_xmlWriter.endTag("CSV");
	}
}
