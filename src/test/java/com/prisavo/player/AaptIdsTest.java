/*
 * Parses two R.java files into maps from "type.name" to id. It asserts that every entry from the
 * generated file has the same value in the hand-kept file.
 */
package com.prisavo.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every id aapt gave a resource is the one the hand-written R.java names. */
public class AaptIdsTest {
	private static Map<String, Integer> ids(String path) throws Exception {
		Map<String, Integer> ids = new HashMap<>();
		String type = null;
		for (String line : Files.readAllLines(Paths.get(path))) {
			// A nested class line such as "class id" sets the type prefix for the int fields that
			// follow it.
			Matcher c = Pattern.compile("class (\\w+)").matcher(line);
			Matcher v = Pattern.compile("int (\\w+)\\s*=\\s*0x([0-9a-fA-F]+)").matcher(line);
			if (c.find()) {
				type = c.group(1);
			} else if (v.find()) {
				// parseUnsignedInt accepts values above 0x7fffffff that parseInt would reject, and
				// stores them as negative ints.
				ids.put(type + "." + v.group(1), Integer.parseUnsignedInt(v.group(2), 16));
			}
		}
		return ids;
	}

	@Test
	public void aaptIdsMatchHandWrittenR() throws Exception {
		Map<String, Integer> aapt = ids("target/aapt/gen/R.java");
		Map<String, Integer> hand = ids("src/main/java/com/prisavo/player/R.java");
		for (Map.Entry<String, Integer> e : aapt.entrySet()) {
			// Only keys from the generated file are checked, so extra hand entries pass; a missing
			// key compares against null and fails.
			assertEquals(e.getKey(), e.getValue(), hand.get(e.getKey()));
		}
	}
}
