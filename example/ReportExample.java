import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.render.offline.data.IqMetadata;
import com.ralnoro.report.render.offline.data.impl.DefaultEmbeddedDataSerializer;
import com.ralnoro.report.render.offline.logging.LoggingDefinition;
import com.ralnoro.report.render.offline.logging.impl.DefaultLoggingDefinition;
import com.ralnoro.report.render.offline.saspackage.impl.DefaultPackageWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plays the renderer: embeds a small query result in a report document, logs the run, packs the
 * document into the archive named on the command line and prints it.
 */
public class ReportExample {

	/** The query engine's part: a two-dimensional result of two columns. */
	static class Sales implements ResultSetInterface {
		private final Object[][] _rows = { { "France", 120.5 }, { "Spain, mainland", null } };
		private int _row = -1;

		public int getType() {
			return 1;
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 1 ? "Country" : "Sales";
		}

		public boolean next() {
			return ++_row < _rows.length;
		}

		public Object getObject(int column) {
			return _rows[_row][column - 1];
		}
	}

	public static void main(String[] args) throws Exception {
		LoggingDefinition logging = new DefaultLoggingDefinition(ReportExample.class);
		logging.logStartup();
		ByteArrayOutputStream document = new ByteArrayOutputStream();
		new DefaultEmbeddedDataSerializer().write(document, new IqMetadata(Map.of()),
				"sales", new Sales());

		DefaultPackageWrapper wrapper = new DefaultPackageWrapper();
		wrapper.createPackage("Sales", "Sales by country", null);
		wrapper.addRootEntry(new ByteArrayInputStream(document.toByteArray()), "report.xml");
		wrapper.publishAndClosePackage(new File(args[0]), null);
		logging.logDone();
		System.out.print(document.toString(StandardCharsets.UTF_8));
	}
}
