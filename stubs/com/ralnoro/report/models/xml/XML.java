/* Stand-in for outside code: the report model of the renderer. */
package com.ralnoro.report.models.xml;

import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.data.IQData;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/** Writes a report as UTF-8 XML; each IQData element is closed by its own end tag. */
public final class XML {
	private XML() {
	}

	public static void writeReport(SASReport report, OutputStream out) throws IOException {
		try {
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			xml.writeStartDocument("UTF-8", "1.0");
			xml.writeCharacters("\n");
			xml.writeStartElement("SASReport");
			xml.writeCharacters("\n");
			xml.writeEmptyElement("Application");
			attribute(xml, "name", report.getApplicationName());
			attribute(xml, "version", report.getApplicationVersion());
			xml.writeCharacters("\n");
			if (report.getData() != null) {
				xml.writeStartElement("Data");
				xml.writeCharacters("\n");
				for (Iterator it = report.getData().getIQDataList().iterator(); it.hasNext();) {
					IQData iqData = (IQData) it.next();
					xml.writeStartElement("IQData");
					attribute(xml, "name", iqData.getName());
					attribute(xml, "dataType", iqData.getDataType());
					xml.writeCharacters("\n");
					xml.writeEndElement();
					xml.writeCharacters("\n");
				}
				xml.writeEndElement();
				xml.writeCharacters("\n");
			}
			xml.writeEndElement();
			xml.writeEndDocument();
			xml.close();
			out.flush();
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
	}

	private static void attribute(XMLStreamWriter xml, String name, String value) throws XMLStreamException {
		if (value != null) {
			xml.writeAttribute(name, value);
		}
	}
}
