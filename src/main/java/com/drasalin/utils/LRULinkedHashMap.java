/*
 * A generic bounded LRU map built on the access-order mode of LinkedHashMap.
 */
package com.drasalin.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map in access order that drops its least recently used entry once it holds more than
 * maxCapacity entries.
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int maxCapacity;

	public LRULinkedHashMap(int maxCapacity) {
		// The third argument, true, switches on access order, so get moves an entry to the end and
		// the eldest entry is the least recently used.
		super(16, 0.75f, true);
		this.maxCapacity = maxCapacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// With maxCapacity 2, a third put makes size 3 and the eldest entry is removed.
		return size() > maxCapacity;
	}
}
