/*
 * Round-trips each stored type through Natives, then reads them back through a fresh StoredValues
 * instance on the same preferences.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvarex.eatmy.MainActivity;

import org.junit.Test;

/** The engine's stored values live in the activity's preferences. */
public class StoredValuesTest extends GameTestCase {

	@Test
	public void valuesSetThroughNativesReadBackThroughANewInstance() throws Exception {
		MainActivity activity = launch();
		natives("SetStoredInt", "int", 42);
		natives("SetStoredFloat", "float", 1.5f);
		natives("SetStoredBool", "bool", true);
		natives("SetStoredString", "string", "level 3");
		natives("SetStoredLongLong", "long", 1L << 40);

		// Dropping the instance and making a new one on the activity's private preferences shows
		// the values were committed, not only held in memory.
		StoredValues.CleanUp();
		StoredValues.getInstance(activity.getPreferences(Context.MODE_PRIVATE));

		assertEquals(42, natives("GetStoredInt", "int"));
		assertEquals(1.5f, natives("GetStoredFloat", "float"));
		assertEquals(true, natives("GetStoredBool", "bool"));
		assertEquals("level 3", natives("GetStoredString", "string"));
		assertEquals(1L << 40, natives("GetStoredLongLong", "long"));

		natives("RemoveStoredValue", "int");
		// A removed key reads back as the int default, 0.
		assertEquals(0, natives("GetStoredInt", "int"));
	}
}
