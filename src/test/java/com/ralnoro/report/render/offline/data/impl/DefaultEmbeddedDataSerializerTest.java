/*
 * Tests DefaultEmbeddedDataSerializer on whole documents. A Rows result set is serialized and the
 * output is parsed as XML, then its IQData element, CSV text and Value tags are checked.
 * DimensionsWriterTest reuses the serialize, parse and first helpers.
 */
package com.ralnoro.report.render.offline.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.render.offline.EmbeddedDataException;
import com.ralnoro.report.render.offline.data.IqMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DefaultEmbeddedDataSerializerTest {

	/** A two-dimensional result set of the given type, over rows of values. */
	static class Rows implements ResultSetInterface {
		private final int _type;
		private final String[] _columns;
		private final Object[][] _rows;
		/**
		 * Starts before the first row, so the first next() moves to row 0.
		 */
		private int _row = -1;

		Rows(int type, String[] columns, Object[][] rows) {
			_type = type;
			_columns = columns;
			_rows = rows;
		}

		/**
		 * A negative type makes getType throw, and the failure test uses this to make the query
		 * fail.
		 */
		public int getType() throws ExecutionException {
			if (_type < 0) {
				throw new ExecutionException("query failed");
			}
			return _type;
		}

		public int getColumnCount() {
			return _columns.length;
		}

		public String getColumnName(int column) {
			return _columns[column - 1];
		}

		public boolean next() {
			return ++_row < _rows.length;
		}

		public Object getObject(int column) {
			return _rows[_row][column - 1];
		}
	}

	static Document serialize(DefaultEmbeddedDataSerializer serializer, ResultSetInterface resultSet,
			Map formats) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		serializer.write(out, new IqMetadata(formats), "data1", resultSet);
		return parse(out.toByteArray());
	}

	static Document parse(byte[] xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	static Element first(Document document, String tag) {
		return (Element) document.getElementsByTagName(tag).item(0);
	}

	@Test
	public void embedsTwoDimensionalResultSet() throws Exception {
		DefaultEmbeddedDataSerializer serializer = new DefaultEmbeddedDataSerializer();
		TwoDimensionalResultSetStreamer streamer = new TwoDimensionalResultSetStreamer();
		// The factory returns this test's own streamer so its value count can be read after
		// writing.
		serializer.setStreamerFactory(resultSet -> streamer);
		Document document = serialize(serializer, new Rows(2, new String[] { "name", "note" },
				new Object[][] { { "Ann", "say \"hi\", ok" }, { "Bob", null } }), Map.of());

		Element iqData = first(document, "IQData");
		assertEquals("data1", iqData.getAttribute("name"));
		assertEquals("2DEmbedded", iqData.getAttribute("dataType"));
		// Each row ends in a semicolon and a newline. A field holding a quote or a comma is
		// wrapped in quotes, with the inner quotes doubled. The null note shows as an empty field,
		// because its Value tag has no text.
		assertEquals("\nname,note;\nAnn,\"say \"\"hi\"\", ok\";\nBob,;\n", first(document, "CSV").getTextContent());
		assertEquals(".", first(document, "Value").getAttribute("missing"));
		assertEquals(4, streamer.getValuesCount());
	}

	@Test
	public void csvRowWriterQuotesAndEscapesFields() throws Exception {
		StringWriter out = new StringWriter();
		new CsvRowWriter(out, new XmlWriter(2, out)).writeRow(
				new String[] { "a\"b", "a&<b>", "x,y", "x;y", null, "plain" });
		// Fields holding a quote, comma, semicolon or XML special character are quoted, and the
		// XML characters are escaped. The null becomes an empty Value tag marked missing, and
		// plain text stays bare.
		assertEquals("\"a\"\"b\",\"a&amp;&lt;b&gt;\",\"x,y\",\"x;y\",<Value missing=\".\"></Value>,plain;\n",
				out.toString());
	}

	@Test
	public void dataTypeFollowsResultSetType() throws Exception {
		DefaultEmbeddedDataSerializer serializer = new DefaultEmbeddedDataSerializer();
		serializer.setStreamerFactory(resultSet -> new TwoDimensionalResultSetStreamer());
		// The index is the result set type. Types 0 and 3 give MDEmbedded and types 1 and 2 give
		// 2DEmbedded, even though this factory always hands back a two-dimensional streamer.
		String[] expected = { "MDEmbedded", "2DEmbedded", "2DEmbedded", "MDEmbedded" };
		for (int type = 0; type < expected.length; type++) {
			Document document = serialize(serializer, new Rows(type, new String[] { "a" }, new Object[0][]), Map.of());
			assertEquals(expected[type], first(document, "IQData").getAttribute("dataType"));
		}
		// Type 7 is outside 0 to 3, and the expected IQData then has no dataType attribute at all.
		Document other = serialize(serializer, new Rows(7, new String[] { "a" }, new Object[0][]), Map.of());
		assertFalse(first(other, "IQData").hasAttribute("dataType"));
	}

	@Test
	public void executionFailureSurfacesAsEmbeddedDataException() {
		EmbeddedDataException e = assertThrows(EmbeddedDataException.class,
				() -> new DefaultEmbeddedDataSerializer().write(new ByteArrayOutputStream(),
						new IqMetadata(Map.of()), "data1", new Rows(-1, new String[0], new Object[0][])));
		// The ExecutionException thrown by getType is expected as the cause of the
		// EmbeddedDataException.
		assertTrue(e.getCause() instanceof ExecutionException);
	}
}
