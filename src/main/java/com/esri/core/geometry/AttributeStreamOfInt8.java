/*
 * A list of bytes over an array of at least four slots that doubles when outgrown; size counts the
 * values in use, and get and set reject indexes at or past it.
 */
package com.esri.core.geometry;

import java.util.Arrays;

/**
 * A growable array of byte values, used by QuadTree as a list and as a stack.
 */
public final class AttributeStreamOfInt8 {
	private byte[] values;
	private int size;

	public AttributeStreamOfInt8(int size) {
		values = new byte[Math.max(size, 4)];
		this.size = size;
	}

	public int size() {
		return size;
	}

	public byte get(int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException(String.valueOf(index));
		return values[index];
	}

	public void set(int index, byte value) {
		if (index >= size)
			throw new IndexOutOfBoundsException(String.valueOf(index));
		values[index] = value;
	}

	public void add(byte value) {
		resize(size + 1);
		values[size - 1] = value;
	}

	public byte getLast() {
		return get(size - 1);
	}

	public void removeLast() {
		// Drops the last value by lowering size only; the array keeps its slot.
		size--;
	}

	public void resize(int newSize) {
		if (newSize > values.length)
			values = Arrays.copyOf(values, Math.max(newSize, values.length * 2));
		size = newSize;
	}

	public void resize(int newSize, byte fill) {
		int old = size;
		resize(newSize);
		// Only slots past the old size are filled; growing after a shrink without fill shows the
		// old bytes again.
		if (newSize > old)
			Arrays.fill(values, old, newSize, fill);
	}
}
