package com.ralnoro.report.render.offline.data.impl;

import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata.ROLAPDataSet;
import com.ralnoro.report.render.RendererLogger;
import com.ralnoro.report.render.offline.data.IqMetadata;
import com.ralnoro.report.render.offline.data.tuple.TupleElementSet;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes dimensions into an XML using provided TupleElementSet. Usualy there
 * are four phases implemented - in order Dimension, Hierarchy, Level and member
 * and their associated XML tags (Dimensions, Dimension, Hierarchy, Levels,
 * Level, Members, Member)
 * 
 * Dimension handling is separated from XML handling
 * 
 */
public class DimensionsWriter {

	/**
	 * The four-argument constructor replaces this with a caller-supplied map, so cached member
	 * lists can be shared across writers.
	 */
	private Map _hierarchyMembersCache = new HashMap();
	private final XmlWriter _xmlWriter;
	private final TupleElementSet _usedTuples;
	private final IqMetadata _metadata;
	/**
	 * Keys are "level*memberUniqueName" and persist for the writer's lifetime, so a member is
	 * written once per level across all hierarchies.
	 */
	private Set _writtenMembers = new HashSet(); // set to avoid dupes of members
													// names
	
	private Set _usedHierarchies = new HashSet();
	
	/**
	 * Both flags are set by writeDimensions(OLAPDataSetInterface) and never reset, so they also
	 * affect later calls on the same instance.
	 */
	private boolean _isROLAP = false;
	private boolean _fromResultSet=false;

	/**
	 * Create a DimensionsWriter to write dimension/hierarchy/level/member to a
	 * writer
	 * 
	 * @param out
	 *            Writer
	 * @param usedTuples
	 *            TupleElementSet, which is used to determine whether this tuple
	 *            element will be written.
	 * @param metadata
	 *            IqMetadata to obtain SAS format names.
	 */
	public DimensionsWriter(Writer out, TupleElementSet usedTuples,	IqMetadata metadata) {
		_usedTuples = usedTuples;
		_metadata = metadata;
		_xmlWriter = new XmlWriter(2, out);
	}

	/**
	 * Create a DimensionsWriter to write dimension/hierarchy/level/member to a
	 * writer
	 * 
	 * @param out
	 *            Writer
	 * @param usedTuples
	 *            TupleElementSet, which is used to determine whether this tuple
	 *            element will be written.
	 * @param metadata
	 *            IqMetadata to obtain SAS format names.
	 * @param cache
	 *            Map, which is used to store and quick retrieve previous
	 *            compiled hierarchies.
	 */
	public DimensionsWriter(Writer out, TupleElementSet usedTuples,
			IqMetadata metadata, Map cache) {
		this(out, usedTuples, metadata);
		_hierarchyMembersCache = cache;
	}

	/**
	 * Called to write used dimensions from OLAPDataset to writer
	 * 
	 * @param olapDataSet
	 *            OLAPDataSetInterface where dimensions are located
	 * @throws OLAPException
	 *             if metadata can't be read
	 * @throws IOException
	 *             if something happened with XMLWriter
	 */
	public void writeDimensions(OLAPDataSetInterface olapDataSet) throws OLAPException, IOException 
	{
		MetadataInterface databaseMetadata = olapDataSet.getDatabaseMetadata();
		Filter filter = new Filter();
		filter.setCubeName(olapDataSet.getCubeName());
		CubeInterface[] cubes = databaseMetadata.getCubes(filter);
		// Only the first cube matching the data set's cube name is used.
		CubeInterface cube = cubes[0];
		
		// Hierarchies on the column axis (0) and the row axis (1) are collected, and
		// writeHierarchy skips any other hierarchy once _fromResultSet is set.
		AxisInterface colaxis = olapDataSet.getResultSetMetadata().getAxis(0);
		if(colaxis != null)
		{
			String[] colnames = colaxis.getHierarchyNames();
			if(colnames != null)
			{
				for(int i = 0 ; i < colnames.length ; i++)
				{
					_usedHierarchies.add(colnames[i]);
				}
				
			}
		}
		
		AxisInterface rowaxis = olapDataSet.getResultSetMetadata().getAxis(1);
		if(rowaxis != null)
		{
			String[] rownames = rowaxis.getHierarchyNames();
			if(rownames != null)
			{
				for(int j = 0 ; j < rownames.length ; j++)
				{
					_usedHierarchies.add(rownames[j]);
				}
				
			}
		}
		
		if(olapDataSet instanceof ROLAPDataSet) 
			_isROLAP =true;
		_fromResultSet=true;
		// The flags must be set before this call, since writeHierarchy and writeTupleMembers read
		// them.
		writeDimensions(cube.getDimensions());
	}

	/**
	 * Called to write used dimensions from array of dimensions
	 * 
	 * @param dimensions
	 *            Array of dimensions to write
	 * @throws OLAPException
	 *             if something with metadata is wrong
	 * @throws IOException
	 *             if something happened with XMLWriter
	 */
	public void writeDimensions(DimensionInterface[] dimensions)
			throws OLAPException, IOException {
		// A Dimensions element is always written, even when every dimension is skipped as empty.
		_xmlWriter.startTag("Dimensions");
		for (int i = 0; i < dimensions.length; i++) {
			writeDimension(dimensions[i]);
		}
		_xmlWriter.endTag("Dimensions");
	}

	/**
	 * Called to write one dimension with all it's hierarchies and levels
	 * 
	 * @param dimension
	 *            dimension to write
	 * @throws OLAPException
	 *             if dimension can't be read
	 * @throws IOException
	 *             if XMLWriter fails
	 */
	public void writeDimension(DimensionInterface dimension)
			throws OLAPException, IOException {
		// empty dimensions are skipped
		if (!isEmpty(dimension)) {
			// Attributes are added before the tag they belong to, here and throughout the class.
			_xmlWriter.addAttribute("label", dimension.getLabel());
			_xmlWriter.addAttribute("name", dimension.getUniqueName());

			_xmlWriter.startTag("Dimension");
			writeHierarchies(dimension.getHierarchies());
			_xmlWriter.endTag("Dimension");
		}
	}

	/**
	 * Check if dimension is used. Result depends on used hierarchies and levels
	 * in TupleElementSet.
	 */
	private boolean isEmpty(DimensionInterface dimension) throws OLAPException {
		// A dimension counts as used when any of its hierarchies has a level in the used tuples;
		// the axis filter in writeHierarchy is not applied here, so a Dimension element can still
		// end up with no Hierarchy inside.
		HierarchyInterface[] hierarchies = dimension.getHierarchies();
		for (int hierarchyIdx = 0; hierarchyIdx < hierarchies.length; hierarchyIdx++) {
			if (_usedTuples
					.containsLevel(getHierarchyLevels(hierarchies[hierarchyIdx]))) {
				return false;
			}
		}

		return true;
	}

	private MemberInterface[] getHierarchyMembers(HierarchyInterface hierarchy)
			throws OLAPException {
		String key = hierarchy.getUniqueName();
		// The cache is keyed by hierarchy unique name, and each call returns a new array built
		// from the cached list.
		List result = (List) _hierarchyMembersCache.get(key);
		if (result == null) {
			result = Arrays.asList(hierarchy.getMembers());
			_hierarchyMembersCache.put(key, result);
		}

		return (MemberInterface[]) result.toArray(new MemberInterface[0]);
	}

	private LevelInterface[] getHierarchyLevels(HierarchyInterface hierarchy)
			throws OLAPException {
		return hierarchy.getLevels();
	}

	/**
	 * Called to write hierarchies from array
	 * 
	 * @param hierarchies
	 *            array with hierarchies to write
	 * @throws IOException
	 *             if XMLWriter fails
	 * @throws OLAPException
	 *             if hierarchy can't be read
	 */
	public void writeHierarchies(HierarchyInterface[] hierarchies)
			throws IOException, OLAPException {
		for (int i = 0; i < hierarchies.length; i++) {
			writeHierarchy(hierarchies[i]);
		}
	}

	/**
	 * Called to write hierarchy with second step-iteration for Levels and Members
	 * 
	 * @param hierarchy
	 *            Hierarchy to write
	 * @throws IOException
	 *             if XMLWriter fails
	 * @throws OLAPException
	 *             if hierarchy can't be read
	 */
	public void writeHierarchy(HierarchyInterface hierarchy)
			throws IOException, OLAPException {

		// when written from a result set, only hierarchies on its axes are written
		if (_fromResultSet && !_usedHierarchies.contains(hierarchy.getUniqueName())) {
			return;
		}
		LevelInterface[] levels = getHierarchyLevels(hierarchy);
		// The hierarchy is written only if at least one of its levels is used, and its members are
		// then limited to the levels actually written.
		if (_usedTuples.containsLevel(levels)) {
			_xmlWriter.addAttribute("label", hierarchy.getLabel());
			_xmlWriter.addAttribute("name", hierarchy.getUniqueName());

			_xmlWriter.startTag("Hierarchy");
			Set	writtenLevels = writeLevels(levels);
			writeMembers(hierarchy, writtenLevels);
			_xmlWriter.endTag("Hierarchy");
		}
	}

	public Set writeLevels(LevelInterface[] levels) throws IOException,
			OLAPException {
		Set writtenLevels = new HashSet();
		_xmlWriter.startTag("Levels");
		for (int i = 0; i < levels.length; i++) {
			boolean levelWritten = writeLevel(levels[i]);
			if (levelWritten)
				writtenLevels.add(levels[i].getUniqueName());
		}
		_xmlWriter.endTag("Levels");
		return writtenLevels;
	}

	public boolean writeLevel(LevelInterface level) throws IOException, OLAPException 
	{
		// An unused level writes nothing and returns false, which keeps it out of the set used for
		// members.
		if (_usedTuples.containsLevel(level)) {
			// The label stays empty when no tuple element is found for the level or when that
			// element is a measure.
			String label = "";
			TupleElementInterface tupleElement = _usedTuples.getTupleElementForLevel(level);
			if (tupleElement != null
					&& tupleElement.getType() != TupleElementType.MEASURE)
				label = level.getLabel();

			_xmlWriter.addAttribute("depth",Integer.toString(level.getDepth()));
			_xmlWriter.addAttribute("label", label);
			_xmlWriter.addAttribute("name", level.getUniqueName());
			_xmlWriter.emptyTag("Level");
			return true;
		}
		return false;
	}

	public void writeMembers(HierarchyInterface hierarchy,Set writtenLevels) throws IOException,OLAPException 
	{
		// Without written levels, no Members element is written at all.
		if(hierarchy==null||writtenLevels==null||writtenLevels.size()==0)
		{return;}
		
		LevelInterface[] levels = getHierarchyLevels(hierarchy);
		_xmlWriter.startTag("Members");
		for(Iterator it = writtenLevels.iterator();it.hasNext();){
			
			String levelname = it.next().toString();
			LevelInterface level = null;
			for(int j=0;j<levels.length;j++){
				level = levels[j];
				// Level names are matched case-insensitively.
				if(level.getUniqueName().equalsIgnoreCase(levelname)){
					break;
				}
			}
			if(level==null){
				return;
			}
			// set adequate members
			MemberInterface[] members =null;
			// With exactly one member, a failure to read it is logged and the hierarchy's members
			// are used instead; with any other count the exception propagates.
			if(level.getMemberCount()==1){
				try{
					members = level.getMembers();
				}
				catch (OLAPException ex) {
					RendererLogger.warn(ex.getMessage(), getClass(), ex);
				}
			} else{
				members = level.getMembers();
			}
						
			// if no level members
			if(members == null){
				members = hierarchy.getMembers();
			}
			
			if (members != null) {
				for (int i = 0; i < members.length; i++) {
					// Each member is still filtered against the used tuples inside writeMember.
					writeMember(members[i], hierarchy.getDimension().getUniqueName());
				}
				// Get special member from tupleElementSet
				writeTupleMembers(members, hierarchy.getDimension(),writtenLevels);

			}
		}
		_xmlWriter.endTag("Members");
	}


	/**
	 * Helper method to write measures from tupleElementSet to IQDataWriter.
	 * Problem is that only member or dimension containes that information
	 * 
	 * @param members
	 *            array of members
	 * @param dimension
	 *            dimension, that maintains tuplememebers
	 * @param writtenLevels
	 *            unique names of the levels already written
	 * @throws OLAPException
	 * @throws IOException
	 */
	public void writeTupleMembers(MemberInterface[] members,
			DimensionInterface dimension,Set writtenLevels) throws OLAPException,
			IOException {
		// Tuple members are added only for ROLAP data sets or for dimensions of type 2.
		if (!_isROLAP && dimension.getType() != 2) {
			return;
		}
		List customMeasures = _usedTuples.getTupleElementsForDimension(members);
		for (Iterator iter = customMeasures.iterator(); iter.hasNext();) {
			TupleElementInterface tupleElement = (TupleElementInterface) iter.next();
			String levelName = tupleElement.getUniqueLevelName();
			// Tuple elements whose level was not written are skipped.
			if(writtenLevels.contains(levelName))
			{
				_xmlWriter.addAttribute("label", tupleElement.getLabel());
				_xmlWriter.addAttribute("level", levelName);
				_xmlWriter.addAttribute("dimension", dimension.getName());
				_xmlWriter.addAttribute("name", tupleElement.getName());

				// The SAS format is looked up by label first, then by name.
				if (_metadata.containsFormat(tupleElement.getLabel())) {
					_xmlWriter.addAttribute("SASFormat", _metadata.getSasFormat(tupleElement.getLabel()));
				}
				else if(_metadata.containsFormat(tupleElement.getName())){
					_xmlWriter.addAttribute("SASFormat", _metadata.getSasFormat(tupleElement.getName()));

				}

				_xmlWriter.emptyTag("Member");
			}
		}
	}

	public void writeMember(MemberInterface member, String dimensionName)
			throws IOException, OLAPException {

		LevelInterface level = member.getLevel();
		// A member without a level gets one derived from its unique name.
		if (null != level) {
			// member knows it's own level, so we're good to go
			if (_usedTuples.containsMember(member)
					&& _usedTuples.containsLevel(level)) {
				writeMember(member, dimensionName, level.getUniqueName());
			}
		} else {
			// derive the level name from the member's unique name
			String levelName = extractLevelNameFromRolapMember(member, dimensionName);

			if (_usedTuples.containsMember(member) && _usedTuples.containsLevel(levelName)) {
				writeMember(member, dimensionName, levelName);
			}
		}
	}

	/**
	 * For the Measures dimension the level name is "Measures". Otherwise the last bracketed
	 * segment and the character before it are cut off, so "[Geo].[Country].[France]" gives
	 * "[Geo].[Country]". A unique name without "[" raises OLAPException.
	 */
	private String extractLevelNameFromRolapMember(MemberInterface member,
			String dimensionName) throws OLAPException {
		final String MEASURES = "Measures";

		String levelName = MEASURES;

		// drop the last bracketed segment (and its separator) of the unique name
		if (!MEASURES.equals(dimensionName)) {
			levelName = member.getUniqueName();
			int i = levelName.lastIndexOf("[");
			if (i < 0) {
				String message = RB
						.getStringResource("DimensionsWriter.writeMember.exception.fmt.txt");
				message = MessageFormat.format(message,
						new Object[] { levelName });
				throw new OLAPException(message);
			}
			levelName = levelName.substring(0, i - 1);
		}
		return levelName;
	}

	private void writeMember(MemberInterface member, String dimensionName,
			String levelName) throws OLAPException, IOException {
		// the same member is written only once per level
		String uniqueName = member.getUniqueName();

		// put level and member name together (unique) key
		String key = levelName+ "*" + uniqueName;

		if (!_writtenMembers.contains(key)) {
			_xmlWriter.addAttribute("label", member.getLabel());
			_xmlWriter.addAttribute("level", levelName);
			_xmlWriter.addAttribute("dimension", dimensionName);
			_xmlWriter.addAttribute("name", uniqueName);

			if (_metadata.containsFormat(member.getLabel())) {
				_xmlWriter.addAttribute("SASFormat", _metadata.getSasFormat(member.getLabel()));
			}
			else if(_metadata.containsFormat(member.getName())){
				_xmlWriter.addAttribute("SASFormat", _metadata.getSasFormat(member.getName()));

			}

			_xmlWriter.emptyTag("Member");
			_writtenMembers.add(key);
		}

	}
}
