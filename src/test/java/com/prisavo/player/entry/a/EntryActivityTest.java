package com.prisavo.player.entry.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.prisavo.player.Idle;
import com.prisavo.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	@Test
	public void opensWithListAndDirectPlayField() throws Exception {
		EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.file_list);
		Idle.until(() -> list.getAdapter() != null);
		assertNotNull(list.getAdapter());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.actvDirectPlay).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.waitBar).getVisibility());
	}
}
