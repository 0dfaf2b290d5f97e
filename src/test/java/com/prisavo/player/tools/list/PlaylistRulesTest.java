/*
 * Tests the list rules directly, with no activity: ManagerVideoList turns URLS text into VideoAttr
 * clips, PlayUnits and PlayList sum clip times around a current position, and JsonInfo reads the
 * DATA JSON.
 */
package com.prisavo.player.tools.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.prisavo.player.tools.data.JsonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules the player's lists rest on: URLS parsing, clip times, paths and the DATA JSON. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {

	@Test
	public void urlsGiveClipsWithTimesOrWithout() {
		// Each line is "seconds,path", and seconds are multiplied by 1000, so 1.5 gives 1500.
		// "bad" has no comma and ",path" has an empty time, so both are dropped, leaving two
		// clips.
		List<VideoAttr> timed = ManagerVideoList.getVideoVariableList("1.5,http://h/a.ts\n2,http://h/b.ts\nbad\n,http://h/c.ts");
		assertEquals(2, timed.size());
		assertEquals(1500, timed.get(0).getTime());
		assertEquals("http://h/b.ts", timed.get(1).getPath());
		// A line without a comma is a plain path with time 0, and a literal backslash-n splits
		// like a newline; blank text gives null, not an empty list.
		List<VideoAttr> plain = ManagerVideoList.getVideoVariableList("http://h/a.ts\\nhttp://h/b.ts");
		assertEquals(2, plain.size());
		assertEquals(0, plain.get(1).getTime());
		assertNull(ManagerVideoList.getVideoVariableList("  "));
	}

	@Test(expected = NumberFormatException.class)
	public void aTimeThatIsNoNumberThrows() {
		// A time that is not a number is not dropped; it throws.
		ManagerVideoList.getVideoVariableList("x,http://h/a.ts");
	}

	@Test
	public void unitTimesCountClipsBeforeAndUpToTheCurrentOne() {
		PlayUnits unit = new PlayUnits(Arrays.asList(new VideoAttr("a", 1000), new VideoAttr("b", 2000),
				new VideoAttr("c", 3000)), "u");
		// Before a current clip is set both times are 0. With sign 2 (clip c), the last time sums
		// the clips before it, 1000 + 2000 = 3000, and the next time adds c to give 6000, the unit
		// total.
		assertEquals(0, unit.getPlayLastTime());
		assertEquals(0, unit.getPlayNextTime());
		unit.setNowPlaySign(2);
		assertEquals(3000, unit.getPlayLastTime());
		assertEquals(6000, unit.getPlayNextTime());
		assertEquals(6000, unit.getPlayAllTime());
		// The list total is 6000 + 500. getPlayPath returns null for any unit or clip index out of
		// range, and for a null list.
		PlayList list = new PlayList(Arrays.asList(unit, new PlayUnits(Arrays.asList(new VideoAttr("d", 500)), "v")));
		assertEquals(6500, list.getPlayAllTime());
		assertEquals("d", PlayList.getPlayPath(list, 1, 0));
		assertNull(PlayList.getPlayPath(list, 2, 0));
		assertNull(PlayList.getPlayPath(list, 0, 3));
		assertNull(PlayList.getPlayPath(list, -1, 0));
		assertNull(PlayList.getPlayPath(null, 0, 0));
		// With unit 1, clip 0 current, the last time is the whole first unit, 6000, and the next
		// time adds d's 500.
		PlayList.setCurrentPlaySign(list, 1, 0);
		assertEquals(6000, list.getPlayLastTime());
		assertEquals(6500, list.getPlayNextTime());
	}

	@Test
	public void dataJsonIsReadInOrderAndBadTextChangesNothing() {
		// A later entry overwrites a key that an earlier one set, so title B wins, while titlesign
		// 2 survives because the second entry lacks it.
		JsonInfo info = new JsonInfo("[{\"title\":\"A\",\"titlesign\":\"2\"},{\"title\":\"B\",\"playtype\":\"flv\",\"tv\":\"cctv\"}]");
		assertEquals("B", info.getTitleName());
		assertEquals(2, info.getTitleSign());
		assertEquals("flv", info.getPlayType());
		assertEquals("cctv", info.getTvType());
		// titlesign is read from a number or from a padded numeric string; a word gives -1 without
		// losing the other fields.
		assertEquals(3, new JsonInfo("[{\"titlesign\":3}]").getTitleSign());
		assertEquals(4, new JsonInfo("[{\"titlesign\":\" 4 \"}]").getTitleSign());
		JsonInfo word = new JsonInfo("[{\"titlesign\":\"first\",\"title\":\"T\"}]");
		assertEquals(-1, word.getTitleSign());
		assertEquals("T", word.getTitleName());
		// A top-level object instead of an array yields nothing: a null title and a sign of -1.
		JsonInfo bad = new JsonInfo("{\"title\":\"A\"}");
		assertNull(bad.getTitleName());
		assertEquals(-1, bad.getTitleSign());
		// A DATA extra that is not JSON also gives a null title.
		assertNull(new JsonInfo(new Intent().putExtra("DATA", "plain title")).getTitleName());
	}
}
