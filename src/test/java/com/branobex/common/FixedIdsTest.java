/*
 * Compares the hand-written R with the generated one by reflection: each nested class and field is
 * looked up by the same name, and a missing one throws. The final count of 28 fails if any fixed
 * id is added or removed.
 */
package com.branobex.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;

/** The hand-written com.branobex.common.R must give the same ids as the generated app R (res/values/public.xml pins them). */
public class FixedIdsTest {

	@Test
	public void everyFixedIdEqualsTheGeneratedOne() throws Exception {
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			Class<?> generated = Class.forName("com.obvirio.epaper.fangkuan.R$" + type.getSimpleName());
			for (Field f : type.getDeclaredFields()) {
				assertEquals(type.getSimpleName() + "." + f.getName(), f.getInt(null), generated.getField(f.getName()).getInt(null));
				checked++;
			}
		}
		assertEquals(28, checked);
	}
}
