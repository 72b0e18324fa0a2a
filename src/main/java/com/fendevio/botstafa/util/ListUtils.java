/*
 * Static list helper that removes duplicates but keeps first-seen order, relying on the elements'
 * equals and hashCode.
 */
package com.fendevio.botstafa.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {
	/**
	 * The list's distinct elements in the order they first appear, for example ["x", "y", "x"]
	 * gives ["x", "y"].
	 */
	public static <T> ArrayList<T> distinct(List<T> list) {
		return new ArrayList<>(new LinkedHashSet<>(list));
	}
}
