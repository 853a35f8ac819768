/*
 * Builds a ROM document holding one named IQData element, splits its text at the closing IQData
 * tag, and streams a result set into that gap. write creates the skeleton with XML.writeReport,
 * and splitDocument turns it into two strings. serializeResultSet then writes the first part, the
 * streamer's output and the second part to the caller's stream. The same _cache map goes to every
 * streamer, so whatever it holds outlives a single write call.
 */
package com.ralnoro.report.render.offline.data.impl;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.data.Data;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.report.render.RendererLogger;
import com.ralnoro.report.render.offline.EmbeddedDataException;
import com.ralnoro.report.render.offline.data.EmbeddedDataSerializer;
import com.ralnoro.report.render.offline.data.IqMetadata;
import com.ralnoro.report.render.offline.data.ResultSetStreamer;
import com.ralnoro.report.render.offline.data.ResultSetStreamerFactory;
import com.ralnoro.report.render.util.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an embedded result set into a ROM Document
 * 
 */

public class DefaultEmbeddedDataSerializer implements EmbeddedDataSerializer {

	/**
	 * Created once per serializer and never cleared here, so entries persist across write calls; a
	 * plain HashMap gives no synchronization between concurrent writes.
	 */
	private final Map _cache = new HashMap();

	/**
	 * Application name registered in the ROM document.
	 */
	public static final String APPLICATION_NAME = "RendererOffline";

	/**
	 * Application version registered in the ROM document.
	 */
	public static final String APPLICATION_VERSION = "4.3";

	/**
	 * setStreamerFactory can replace this, so each write uses whichever factory was set last.
	 */
	ResultSetStreamerFactory _streamerFactory = new DefaultResultSetStreamerFactory();

	private int serializeResultSet(ResultSetInterface resultSet,
			IqMetadata iqMetadata, ResultSetStreamer resultSetStreamer,
			String[] parts, OutputStream outputStream) throws IOException,
			EmbeddedDataException {

		Writer out = FileUtil.newWriter(outputStream);

		try {
			out.write(parts[0]);
			resultSetStreamer.write(out, resultSet, iqMetadata, _cache);
			out.write(parts[1]);
		} finally {
			// The writer is closed in finally, so it is closed even when the streamer throws.
			out.close();
		}

		// The count is read after the writer is closed; write ignores this return value.
		return resultSetStreamer.getValuesCount();

	}

	/**
	 * Splits the ROM document into the text before and from the closing
	 * IQData tag, removing tab characters.
	 * 
	 * @return the two parts of the document
	 * 
	 * @throws IOException
	 */
	private String[] splitDocument(byte[] romDocument) throws IOException {

		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				romDocument);
		BufferedReader in = new BufferedReader(new InputStreamReader(
				byteArrayInputStream));
		String line = null;
		StringBuffer sb = new StringBuffer();

		try {

			while ((line = in.readLine()) != null) {
				// Tabs are stripped and each line is re-terminated with "\n", so line breaks such
				// as "\r\n" come out as "\n".
				sb.append(line.replaceAll("\t", ""));
				sb.append("\n");
			}
		} finally {
			// A failure to close the in-memory reader is only logged, so the split still goes
			// ahead.
			try {
				in.close();
			} catch (IOException e) {
				String msg = RB
						.getStringResource("EmbeddedDataSerializer.splitDocument.IOException.Reader.txt");
				RendererLogger.warn(msg, getClass(), e);
			}
		}

		String match = "</IQData>";
		// If the tag is absent, indexOf returns -1 and the substring calls throw
		// StringIndexOutOfBoundsException rather than an IOException.
		int index = sb.indexOf(match);
		String parts[] = new String[2];
		parts[0] = sb.substring(0, index);
		// parts[1] begins with the closing tag itself, so the streamed data lands just inside the
		// IQData element.
		parts[1] = sb.substring(index);
		return parts;
	}

	private byte[] createBasicROMDocument(String iqDataName, String iqDataType)
			throws IOException {

		IQData iqData = new IQData();
		iqData.setName(iqDataName);
		iqData.setDataType(iqDataType);

		Data data = new Data();
		SASReport sasReport = new SASReport();
		sasReport.registerApplication(APPLICATION_NAME, APPLICATION_VERSION);
		data.getIQDataList().add(iqData);
		sasReport.setData(data);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		XML.writeReport(sasReport, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();

	}

	/**
	 * @param outputStream
	 *            The output stream where the document is serialized.
	 * @param iqMetadata
	 *            Metadata on use in the document.
	 * @param dataName
	 *            a unique name for this data in the report.
	 * @param resultSet
	 *            the iqquery ResultSet to be serialized.
	 */
	public void write(OutputStream outputStream, IqMetadata iqMetadata,
			String dataName, ResultSetInterface resultSet)
			throws EmbeddedDataException {

		byte[] romDocument;
		try {
			// The type comes from the result set before any data is streamed; an unmapped type
			// passes null into setDataType.
			romDocument = createBasicROMDocument(dataName,
					getDataType(resultSet));
			String[] parts = splitDocument(romDocument);
			ResultSetStreamer resultSetStreamer = _streamerFactory
					.newResultSetStreamer(resultSet);
			serializeResultSet(resultSet, iqMetadata,
					resultSetStreamer, parts, outputStream);

		} catch (ExecutionException e) {
			throw new EmbeddedDataException(e);
		} catch (IOException e) {
			throw new EmbeddedDataException(e);
		}
	}

	private static String getDataType(ResultSetInterface resultSet)
			throws ExecutionException {
		// Types 0 and 3 map to "MDEmbedded" and 1 and 2 to "2DEmbedded"; for example, a result set
		// of type 2 gives "2DEmbedded".
		switch (resultSet.getType()) {
		case 0:
		case 3:
			return "MDEmbedded";

		case 1:
		case 2:
			return "2DEmbedded";

		// none of the above
		default:
			return null;
		}
	}

	void setStreamerFactory(ResultSetStreamerFactory streamerFactory) {
		_streamerFactory = streamerFactory;
	}
}
