package com.ralnoro.report.render.offline.data.impl;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes XML tags straight to a writer, one a line, indented by their depth. Attributes added
 * before a tag are written with it, in order, and then forgotten.
 */
public class XmlWriter {

	private final int _indent;
	private final Writer _writer;
	private final List _attributes = new ArrayList();
	private int _depth = 0;

	/**
	 * @param indent
	 *            spaces per level of depth
	 */
	public XmlWriter(int indent, Writer writer) {
		_indent = indent;
		_writer = writer;
	}

	/**
	 * Holds an attribute for the next tag; a null value is left out.
	 */
	public void addAttribute(String name, String value) {
		if (value != null) {
			_attributes.add(" " + name + "=\"" + escape(value) + "\"");
		}
	}

	public void startTag(String name) throws IOException {
		writeTag(name, ">");
		_depth++;
	}

	public void emptyTag(String name) throws IOException {
		writeTag(name, "/>");
	}

	public void endTag(String name) throws IOException {
		_depth--;
		writeTag("/" + name, ">");
	}

	private void writeTag(String name, String end) throws IOException {
		_writer.write(" ".repeat(_depth * _indent) + "<" + name);
		for (int i = 0; i < _attributes.size(); i++) {
			_writer.write((String) _attributes.get(i));
		}
		_attributes.clear();
		_writer.write(end + "\n");
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}
}
