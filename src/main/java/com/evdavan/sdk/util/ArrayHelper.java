package com.evdavan.sdk.util;

import java.util.List;

public final class ArrayHelper {
	/** The items' decimal values (login option ids read from a comma list). */
	public static int[] toIntArray(List<?> list) {
		int[] result = new int[list == null ? 0 : list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt(String.valueOf(list.get(i)).trim());
		}
		return result;
	}
}
