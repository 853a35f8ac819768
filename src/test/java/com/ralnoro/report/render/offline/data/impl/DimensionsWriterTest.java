/*
 * Tests how DimensionsWriter and DefaultEmbeddedDataSerializer describe the dimensions of an OLAP
 * result set. Records implement the storage interfaces. cube() builds a small cube with Geo,
 * Measures and Time dimensions. DataSet puts Measures tuples on the columns and Geo tuples on the
 * rows, over a grid of 3 by 2 cells. The serializer tests run that data set either directly as a
 * ROLAPDataSet or through a proxy of type 0 that is no ROLAPDataSet, and they expect different
 * members to be written in the two cases.
 */
package com.ralnoro.report.render.offline.data.impl;

import static com.ralnoro.report.render.offline.data.impl.DefaultEmbeddedDataSerializerTest.first;
import static com.ralnoro.report.render.offline.data.impl.DefaultEmbeddedDataSerializerTest.parse;
import static com.ralnoro.report.render.offline.data.impl.DefaultEmbeddedDataSerializerTest.serialize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata.ROLAPDataSet;
import com.ralnoro.report.render.offline.data.IqMetadata;
import com.ralnoro.report.render.offline.data.tuple.TupleElementSet;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DimensionsWriterTest {

	/**
	 * Each record component is named like an interface getter, so its accessor implements that
	 * getter directly.
	 */
	record Tuple(TupleElementType getType, String getName, String getLabel, String getUniqueLevelName)
			implements TupleElementInterface {
	}

	record Member(String getName, String getUniqueName, String getLabel, LevelInterface getLevel)
			implements MemberInterface {
	}

	/**
	 * members is an extra component from which getMemberCount and getMembers are derived. In
	 * cube() this list is mutable, so members that point back to the level can be added after the
	 * level is created.
	 */
	record Level(String getUniqueName, String getLabel, int getDepth, List<MemberInterface> members)
			implements LevelInterface {
		public int getMemberCount() {
			return members.size();
		}

		public MemberInterface[] getMembers() {
			return members.toArray(new MemberInterface[0]);
		}
	}

	record Hierarchy(String getUniqueName, String getLabel, DimensionInterface getDimension,
			LevelInterface[] getLevels, MemberInterface[] getMembers) implements HierarchyInterface {
	}

	record Dimension(String getName, String getUniqueName, String getLabel, int getType,
			List<HierarchyInterface> hierarchies) implements DimensionInterface {
		public HierarchyInterface[] getHierarchies() {
			return hierarchies.toArray(new HierarchyInterface[0]);
		}
	}

	record Axis(String[] getHierarchyNames, TupleElementInterface[][] getTuples) implements AxisInterface {
	}

	/**
	 * SALES and MARGIN are measures on the Measures level. SALES matches a cube member and MARGIN
	 * matches none.
	 */
	static final Tuple SALES = new Tuple(TupleElementType.MEASURE, "[Measures].[Sales]", "Sales", "[Measures].[Measures]");
	static final Tuple MARGIN = new Tuple(TupleElementType.MEASURE, "[Measures].[Margin]", "Margin", "[Measures].[Measures]");
	static final Tuple FRANCE = new Tuple(TupleElementType.MEMBER, "[Geo].[Country].[France]", "France", "[Geo].[Country]");
	static final Tuple SPAIN = new Tuple(TupleElementType.MEMBER, "[Geo].[Country].[Spain]", "Spain", "[Geo].[Country]");
	/**
	 * TOTAL is measure-typed but lies on the Geo Country level, and no cube member carries its
	 * name.
	 */
	static final Tuple TOTAL = new Tuple(TupleElementType.MEASURE, "[Geo].[Country].[Total]", "Total", "[Geo].[Country]");
	/**
	 * Two column tuples and three row tuples, with one element each, make the six cells of
	 * DataSet.
	 */
	static final TupleElementInterface[][] COLUMNS = { { SALES }, { MARGIN } };
	static final TupleElementInterface[][] ROWS = { { FRANCE }, { SPAIN }, { TOTAL } };
	/**
	 * Formats are keyed by label (France), by member name (FR) and by unique name (Margin). The
	 * test expects France to take the format keyed by its label, $COUNTRY., rather than the one
	 * keyed by its name, $CODE..
	 */
	static final Map FORMATS = Map.of("France", "$COUNTRY.", "FR", "$CODE.", "[Measures].[Margin]", "PERCENT8.");

	/**
	 * Geo (a hierarchy on the rows and one on no axis, Country and City levels; Spain is a member
	 * without a level), Measures (type 2) and Time, which no axis uses.
	 */
	static DimensionInterface[] cube() {
		// Geo has two hierarchies over the same Country and City levels.
		Dimension geo = new Dimension("Geo", "[Geo]", "Geography", 0, new ArrayList<>());
		Level country = new Level("[Geo].[Country]", "Country", 1, new ArrayList<>());
		Level city = new Level("[Geo].[City]", "City", 2, new ArrayList<>());
		// Spain's member has a null level, and the test expects [Geo].[Country] to be derived from
		// its unique name. Germany is a cube member that no tuple uses.
		country.members().addAll(List.of(new Member("FR", FRANCE.getName(), "France", country),
				new Member("ES", SPAIN.getName(), "Spain", null),
				new Member("DE", "[Geo].[Country].[Germany]", "Germany", country)));
		city.members().add(new Member("Paris", "[Geo].[Country].[France].[Paris]", "Paris", city));
		LevelInterface[] geoLevels = { country, city };
		// The Alt hierarchy is on no axis, yet the direct writeDimensions test expects it to be
		// written.
		geo.hierarchies().add(new Hierarchy("[Geo]", "Geography", geo, geoLevels, null));
		geo.hierarchies().add(new Hierarchy("[Geo].[Alt]", "Alternative", geo, geoLevels, null));

		// Measures has type 2. Its member Cost is used by no tuple.
		Dimension measures = new Dimension("Measures", "[Measures]", "Measures", 2, new ArrayList<>());
		Level measureLevel = new Level("[Measures].[Measures]", "Measures", 1, new ArrayList<>());
		measureLevel.members().addAll(List.of(new Member("Sales", SALES.getName(), "Sales", measureLevel),
				new Member("Cost", "[Measures].[Cost]", "Cost", measureLevel)));
		measures.hierarchies().add(new Hierarchy("[Measures]", "Measures", measures,
				new LevelInterface[] { measureLevel }, null));

		// Time's hierarchy has a null dimension and a level with an immutable, empty member list.
		// No axis uses it.
		Dimension time = new Dimension("Time", "[Time]", "Time", 0, List.of(new Hierarchy("[Time]", "Time", null,
				new LevelInterface[] { new Level("[Time].[Year]", "Year", 1, List.of()) }, null)));
		return new DimensionInterface[] { geo, measures, time };
	}

	/** Measures on the columns, Geo on the rows, the cube named "Sales". */
	static class DataSet extends ROLAPDataSet {
		/**
		 * Cells are indexed by row first. getCellValue(c, r) reads _cells[r][c], so the null at
		 * row 1, column 1 is Spain's Margin.
		 */
		private final Object[][] _cells = { { 10, 0.25 }, { 20, null }, { 30, 0.5 } };

		public MetadataInterface getDatabaseMetadata() {
			DimensionInterface[] dimensions = cube();
			// The metadata returns the cube only for a filter that names this cube; any other name
			// gets an empty array.
			return filter -> filter.getCubeName().equals(getCubeName())
					? new CubeInterface[] { () -> dimensions } : new CubeInterface[0];
		}

		public String getCubeName() {
			return "Sales";
		}

		public ResultSetMetadataInterface getResultSetMetadata() {
			// Axis 0 carries COLUMNS under the Measures hierarchy; every other axis carries ROWS
			// under Geo.
			return axis -> axis == 0 ? new Axis(new String[] { "[Measures]" }, COLUMNS)
					: new Axis(new String[] { "[Geo]" }, ROWS);
		}

		public Object getCellValue(int column, int row) {
			return _cells[row][column];
		}

		public int getType() {
			return 3;
		}

		/**
		 * The tabular methods throw, so any two-dimensional path taken with this data set fails
		 * the test.
		 */
		public int getColumnCount() {
			throw new UnsupportedOperationException();
		}

		public String getColumnName(int column) {
			throw new UnsupportedOperationException();
		}

		public boolean next() {
			throw new UnsupportedOperationException();
		}

		public Object getObject(int column) {
			throw new UnsupportedOperationException();
		}
	}

	/** The data set as an OLAP result set of type 0 that is no ROLAPDataSet. */
	static ResultSetInterface olapDataSet() {
		DataSet dataSet = new DataSet();
		// The proxy sends every call except getType to the real data set, and getType answers 0.
		return (ResultSetInterface) Proxy.newProxyInstance(DataSet.class.getClassLoader(),
				new Class[] { OLAPDataSetInterface.class, ResultSetInterface.class },
				(proxy, method, args) -> method.getName().equals("getType") ? 0 : method.invoke(dataSet, args));
	}

	/**
	 * Collects the name attribute of every element with the tag, in document order.
	 */
	static List<String> names(Document document, String tag) {
		List<String> names = new ArrayList<>();
		NodeList nodes = document.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			names.add(((Element) nodes.item(i)).getAttribute("name"));
		}
		return names;
	}

	/**
	 * Returns the first Member element with the given name, or null when there is none.
	 */
	static Element member(Document document, String name) {
		NodeList nodes = document.getElementsByTagName("Member");
		for (int i = 0; i < nodes.getLength(); i++) {
			if (((Element) nodes.item(i)).getAttribute("name").equals(name)) {
				return (Element) nodes.item(i);
			}
		}
		return null;
	}

	@Test
	public void embedsOlapResultSet() throws Exception {
		Document document = serialize(new DefaultEmbeddedDataSerializer(), olapDataSet(), FORMATS);

		assertEquals("MDEmbedded", first(document, "IQData").getAttribute("dataType"));
		// Time is absent because no tuple uses it. Geo and Measures come in the order of cube(),
		// not the order of the axes.
		assertEquals(List.of("[Geo]", "[Measures]"), names(document, "Dimension"));
		// Unlike the direct writeDimensions test, [Geo].[Alt] is not expected here.
		assertEquals(List.of("[Geo]", "[Measures]"), names(document, "Hierarchy"));
		// City has no used member, so only the Country and Measures levels appear.
		assertEquals(List.of("[Geo].[Country]", "[Measures].[Measures]"), names(document, "Level"));
		// Germany and Cost are left out because no tuple names them. Margin appears even though it
		// is no cube member, and TOTAL is not expected from the proxy.
		assertEquals(List.of(FRANCE.getName(), SPAIN.getName(), SALES.getName(), MARGIN.getName()),
				names(document, "Member"));
		// Spain has no level of its own, so this expects the level derived from its unique name.
		assertEquals("[Geo].[Country]", member(document, SPAIN.getName()).getAttribute("level"));
		assertEquals("$COUNTRY.", member(document, FRANCE.getName()).getAttribute("SASFormat"));
		assertEquals("PERCENT8.", member(document, MARGIN.getName()).getAttribute("SASFormat"));
		// Country carries its label, while the second level's label is expected empty or absent,
		// which getAttribute both reports as an empty string.
		assertEquals("Country", first(document, "Level").getAttribute("label"));
		assertEquals("", ((Element) document.getElementsByTagName("Level").item(1)).getAttribute("label"));
		// ROWS run in the outer loop and COLUMNS in the inner one. Each line holds the column
		// element, the row element and the value, and Spain's null Margin is an empty field.
		assertEquals("\n[Measures].[Sales],[Geo].[Country].[France],10;\n"
				+ "[Measures].[Margin],[Geo].[Country].[France],0.25;\n"
				+ "[Measures].[Sales],[Geo].[Country].[Spain],20;\n"
				+ "[Measures].[Margin],[Geo].[Country].[Spain],;\n"
				+ "[Measures].[Sales],[Geo].[Country].[Total],30;\n"
				+ "[Measures].[Margin],[Geo].[Country].[Total],0.5;\n", first(document, "CSV").getTextContent());
	}

	@Test
	public void rolapDataSetAddsTupleMeasuresOnWrittenLevels() throws Exception {
		Document document = serialize(new DefaultEmbeddedDataSerializer(), new DataSet(), FORMATS);
		// With the real ROLAPDataSet, TOTAL is expected among the members, after Spain and before
		// the measures.
		assertEquals(List.of(FRANCE.getName(), SPAIN.getName(), TOTAL.getName(), SALES.getName(), MARGIN.getName()),
				names(document, "Member"));
	}

	@Test
	public void writesEachDimensionHierarchyAndMemberOncePerLevel() throws Exception {
		StringWriter out = new StringWriter();
		List<TupleElementInterface> used = new ArrayList<>();
		Arrays.stream(ROWS).forEach(tuple -> used.addAll(Arrays.asList(tuple)));
		// Only the row elements are used, and the three-argument constructor is called directly
		// with the cube's dimensions.
		new DimensionsWriter(out, new TupleElementSet(used), new IqMetadata(FORMATS)).writeDimensions(cube());
		Document document = parse(out.toString().getBytes(StandardCharsets.UTF_8));

		// Measures and Time are not written, since no used element lies on their levels.
		assertEquals(List.of("[Geo]"), names(document, "Dimension"));
		// Both Geo hierarchies are expected, Alt included.
		assertEquals(List.of("[Geo]", "[Geo].[Alt]"), names(document, "Hierarchy"));
		// France and Spain each appear once, although two hierarchies share their level. TOTAL,
		// though used, is not expected as a member here.
		assertEquals(List.of(FRANCE.getName(), SPAIN.getName()), names(document, "Member"));
	}

	@Test
	public void memberWithoutLevelNeedsBracketedUniqueName() {
		DimensionsWriter writer = new DimensionsWriter(new StringWriter(), new TupleElementSet(List.of()),
				new IqMetadata(FORMATS));
		// A member with a null level and a unique name without bracketed parts is expected to make
		// writeMember throw OLAPException.
		OLAPException e = assertThrows(OLAPException.class,
				() -> writer.writeMember(new Member("Spain", "Spain", "Spain", null), "Geo"));
		// The message names the member by its unique name.
		assertEquals("The level of member Spain cannot be derived from its unique name.", e.getMessage());
	}
}
