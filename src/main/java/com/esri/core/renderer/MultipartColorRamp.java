/*
 * A color ramp made of other ramps, kept in an ordered list that every List method forwards to.
 * The JSON constructor reads a "colorRamps" array and keeps only the entries whose type is
 * "algorithmic". toJson writes the base fields and then each part's own JSON in list order. The
 * single-argument add refuses another multipart ramp, while the indexed add, set and both addAll
 * methods pass elements straight to the list.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class MultipartColorRamp
	extends ColorRamp
	implements List<ColorRamp>
{
	/**
	 * Backing list; its order is the order get(index) returns and the order the parts are written
	 * to JSON.
	 */
	private final ArrayList<ColorRamp> _colorRamps;

	/**
	 * Starts with no parts.
	 */
	public MultipartColorRamp()
	{
		super("multipart");
		_colorRamps = new ArrayList<ColorRamp>();
	}

	public MultipartColorRamp(JsonNode jsonNode)
	{
		super(jsonNode);

		_colorRamps = new ArrayList<ColorRamp>();

		// Jackson's findValue searches this node and all nested nodes, so the first "colorRamps"
		// field found anywhere in the tree is used. A missing field or a non-array value leaves
		// the ramp empty.
		JsonNode colorRampsNode = jsonNode.findValue("colorRamps");
		if (colorRampsNode != null && colorRampsNode.isArray())
		{
			for (JsonNode node : colorRampsNode)
			{
				// Each entry is expected to carry a "type" field; without one, findValue returns
				// null and getValueAsText throws NullPointerException.
				String type = node.findValue("type").getValueAsText();
				ColorRamp uncolorRamp = null;

				// Only "algorithmic" entries become parts; for any other type uncolorRamp stays
				// null and the entry is skipped. For example, an array of three entries with one
				// "algorithmic" gives size() 1.
				if ("algorithmic".equals(type))
				{
					AlgorithmicColorRamp algorithmicColorRamp = new AlgorithmicColorRamp(node);
					uncolorRamp = algorithmicColorRamp;
				}

				if (uncolorRamp != null)
					_colorRamps.add(uncolorRamp);
			}
		}
	}

	// Nested multipart ramps are rejected.
	public boolean add(ColorRamp uncolorRamp)
	{
		boolean retval = false;
		// add(new MultipartColorRamp()) returns false and leaves size() unchanged. Any other ramp,
		// including null, fails the instanceof test, is appended, and gets ArrayList.add's true.
		if (!(uncolorRamp instanceof MultipartColorRamp))
		{
			retval = _colorRamps.add(uncolorRamp);
		}
		return retval;
	}

	@Override
	public int size() {
		return _colorRamps.size();
	}

	@Override
	public boolean isEmpty() {
		return _colorRamps.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return _colorRamps.contains(o);
	}

	@Override
	public Iterator<ColorRamp> iterator() {
		return _colorRamps.iterator();
	}

	@Override
	public Object[] toArray() {
		return _colorRamps.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return _colorRamps.toArray(a);
	}

	@Override
	public boolean remove(Object o) {
		return _colorRamps.remove(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return _colorRamps.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends ColorRamp> c) {
		return _colorRamps.addAll(c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return _colorRamps.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return _colorRamps.retainAll(c);
	}

	@Override
	public void clear() {
		_colorRamps.clear();
	}

	@Override
	public boolean addAll(int index, Collection<? extends ColorRamp> c) {
		return _colorRamps.addAll(index, c);
	}

	@Override
	public ColorRamp get(int index) {
		return _colorRamps.get(index);
	}

	@Override
	public ColorRamp set(int index, ColorRamp element) {
		return _colorRamps.set(index, element);
	}

	@Override
	public void add(int index, ColorRamp element) {
		_colorRamps.add(index, element);
	}

	@Override
	public ColorRamp remove(int index) {
		return _colorRamps.remove(index);
	}

	@Override
	public int indexOf(Object o) {
		return _colorRamps.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return _colorRamps.lastIndexOf(o);
	}

	@Override
	public ListIterator<ColorRamp> listIterator() {
		return _colorRamps.listIterator();
	}

	@Override
	public ListIterator<ColorRamp> listIterator(int index) {
		return _colorRamps.listIterator(index);
	}

	@Override
	public List<ColorRamp> subList(int fromIndex, int toIndex) {
		return _colorRamps.subList(fromIndex, toIndex);
	}

    @Override
    protected void toJson(JsonGenerator jsonGenerator) {
    	try {
        // Writes the base fields first, then the "colorRamps" array, all inside the object the
        // caller opened.
        super.toJson(jsonGenerator);

        jsonGenerator.writeArrayFieldStart("colorRamps");
        for (ColorRamp colorRamp : _colorRamps)
            jsonGenerator.writeRawValue(colorRamp.toJson());
        jsonGenerator.writeEndArray();
    	} catch (Throwable ex) {
    		// Checked generator errors are rethrown unchecked through sneakyThrow, so this
    		// override needs no throws clause.
    		throw JsonUtil.sneakyThrow(ex);
    	}
    }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MultipartColorRamp [_colorRamps=");
		// Shows at most the first five parts; with eight parts only subList(0, 5) is printed.
		builder.append(_colorRamps != null ? _colorRamps.subList(0, Math.min(_colorRamps.size(), 5)) : null);
		builder.append(",");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}
}
