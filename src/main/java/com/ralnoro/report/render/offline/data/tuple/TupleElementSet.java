package com.ralnoro.report.render.offline.data.tuple;

import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tuple elements used by a result set, one per name (the member's unique name), in the
 * order first seen. It tells which levels and members a dimensions writer writes.
 */
public class TupleElementSet {

	private final Map _elements = new LinkedHashMap();

	/**
	 * @param elements
	 *            TupleElementInterface elements of the tuples on a result set's axes
	 */
	public TupleElementSet(List elements) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			TupleElementInterface element = (TupleElementInterface) it.next();
			_elements.putIfAbsent(element.getName(), element);
		}
	}

	public boolean containsLevel(String uniqueLevelName) {
		return getTupleElementForLevel(uniqueLevelName) != null;
	}

	public boolean containsLevel(LevelInterface level) {
		return containsLevel(level.getUniqueName());
	}

	/**
	 * @return whether any of the levels is used
	 */
	public boolean containsLevel(LevelInterface[] levels) {
		for (int i = 0; i < levels.length; i++) {
			if (containsLevel(levels[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the first element of the level, or null
	 */
	public TupleElementInterface getTupleElementForLevel(LevelInterface level) {
		return getTupleElementForLevel(level.getUniqueName());
	}

	private TupleElementInterface getTupleElementForLevel(String uniqueLevelName) {
		for (Iterator it = _elements.values().iterator(); it.hasNext();) {
			TupleElementInterface element = (TupleElementInterface) it.next();
			if (uniqueLevelName.equals(element.getUniqueLevelName())) {
				return element;
			}
		}
		return null;
	}

	public boolean containsMember(MemberInterface member) {
		return _elements.containsKey(member.getUniqueName());
	}

	/**
	 * @return the measure elements that are none of the members, in this set's order
	 */
	public List getTupleElementsForDimension(MemberInterface[] members) {
		List measures = new ArrayList(_elements.values());
		for (int i = 0; i < members.length; i++) {
			measures.remove(_elements.get(members[i].getUniqueName()));
		}
		measures.removeIf(element -> ((TupleElementInterface) element).getType() != TupleElementType.MEASURE);
		return measures;
	}
}
