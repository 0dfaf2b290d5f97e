package com.prisavo.player.entry.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.prisavo.player.FakeMediaStore;
import com.prisavo.player.Idle;
import com.prisavo.player.Player;
import com.prisavo.player.R;
import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.tools.data.SharedPreferencesInfo;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The file-browser entry as a user drives it, over a folder made under the browsed root /mnt. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
	private static final String NAME = "com.prisavo.player.tools.data.BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME";
	private final File dir = new File("/mnt/prisavo-test-" + System.nanoTime());
	private EntryActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Player.fresh();
		new File(dir, "sub").mkdirs();
		for (String name : new String[] { "a.mp4", "b.mp4", "c.mkv", "notes.txt" }) {
			new File(dir, name).createNewFile();
		}
		activity = start().get();
	}

	private ActivityController<EntryActivity> start() throws Exception {
		ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
		list = (ListView) controller.get().findViewById(R.id.file_list);
		Idle.until(() -> list.getAdapter() != null);
		return controller;
	}

	@After
	public void tearDown() {
		FileUtils.deleteQuietly(dir);
		FileUtils.deleteQuietly(new File("data"));
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private int row(String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private void click(String name) {
		list.performItemClick(null, row(name), row(name));
	}

	private SharedPreferences sp() {
		return SharedPreferencesInfo.getSharedPreferences(activity);
	}

	@Test
	public void browsesFoldersAndPlaysAFileWithTheRestOfItsFolder() throws Exception {
		assertTrue(row(dir.getName()) >= 0);
		click(dir.getName());
		assertEquals(0, row("sub"));
		assertEquals(-1, row("notes.txt"));
		assertEquals(4, list.getAdapter().getCount());

		click("b.mp4");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(dir + "/b.mp4\n" + dir + "/c.mkv\n", intent.getStringExtra(NAME));
		assertEquals(VideoPlayerActivity.class.getName(),
				activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(row(dir.getName()) >= 0);
	}

	@Test
	public void directPlayAcceptsVideoTypesAndKeepsItsHistory() throws Exception {
		AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.actvDirectPlay);
		String path = dir + "/a.mp4";
		for (int i = 0; i < 2; i++) {
			field.setText(path);
			activity.findViewById(R.id.btnDirectPlay).performClick();
			assertEquals(path, shadowOf(activity).getNextStartedActivity().getStringExtra(NAME));
		}
		field.setText(dir + "/notes.txt");
		activity.findViewById(R.id.btnDirectPlay).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("notes.txt" + activity.getString(R.string.file_cannot_play), ShadowToast.getTextOfLatestToast());

		activity = start().get();
		field = (AutoCompleteTextView) activity.findViewById(R.id.actvDirectPlay);
		assertEquals(2, field.getAdapter().getCount());
		assertEquals(path, field.getAdapter().getItem(0));
		assertEquals(dir + "/notes.txt", field.getAdapter().getItem(1));

		field.setText(dir + "/a.p4");
		activity.findViewById(R.id.btnDirectPlay).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		field.setText(dir + "/a.mp");
		activity.findViewById(R.id.btnDirectPlay).performClick();
		assertEquals(4, field.getAdapter().getCount());
	}

	private void longPress(String name, int menuRow) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, row(name), row(name));
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = (ListView) menu.findViewById(R.id.lv_dialog);
		items.performItemClick(null, menuRow, menuRow);
	}

	private Cursor rows() {
		return activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_data" }, null, null, null);
	}

	@Test
	public void longPressPlaysRenamesAndDeletes() throws Exception {
		FakeMediaStore store = FakeMediaStore.install();
		store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dir + "/a.mp4", "a");
		click(dir.getName());

		longPress("c.mkv", 0);
		assertEquals(dir + "/c.mkv\n", shadowOf(activity).getNextStartedActivity().getStringExtra(NAME));

		longPress("a.mp4", 1);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("b");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getText(R.string.named_existing).toString(), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "a.mp4").exists());

		longPress("a.mp4", 1);
		rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("z");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(dir, "z.mp4").exists());
		assertEquals(-1, row("a.mp4"));
		assertEquals(3, row("z.mp4"));
		try (Cursor c = rows()) {
			assertTrue(c.moveToFirst());
			assertEquals(dir + "/z.mp4", c.getString(0));
		}

		longPress("z.mp4", 1);
		rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("none/z");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.file_rename_error), ShadowToast.getTextOfLatestToast());
		try (Cursor c = rows()) {
			assertTrue(c.moveToFirst());
			assertEquals(dir + "/z.mp4", c.getString(0));
		}

		click("sub"); // empty: the folder stays shown
		longPress("z.mp4", 2);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(dir, "z.mp4").exists());
		assertEquals(-1, row("z.mp4"));
		try (Cursor c = rows()) {
			assertEquals(0, c.getCount());
		}
		click("b.mp4");
		assertEquals(dir + "/b.mp4\n" + dir + "/c.mkv\n", shadowOf(activity).getNextStartedActivity().getStringExtra(NAME));
	}

	private void menu(int item) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(item));
	}

	@Test
	public void choosePlayerSetsTheActionOfTheNextPlayback() throws Exception {
		menu(1);
		ListView players = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		players.performItemClick(null, 3, 3);
		((AutoCompleteTextView) activity.findViewById(R.id.actvDirectPlay)).setText(dir + "/a.mp4");
		activity.findViewById(R.id.btnDirectPlay).performClick();
		assertEquals("com.prisavo.player.svod", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void clearSettingsDeletesOnlyOnOk() throws Exception {
		File prefs = new File("data/data/com.prisavo.player/shared_prefs/old.xml");
		prefs.getParentFile().mkdirs();
		prefs.createNewFile();
		prefs.setLastModified(System.currentTimeMillis() - 60000);
		menu(2);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.exists());
		menu(2);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.exists());
	}

	@Test
	public void playerSettingsAreSavedAndShownAgain() throws Exception {
		menu(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CheckBox p2p = (CheckBox) dialog.findViewById(R.id.open_p2p);
		assertTrue(p2p.isChecked());
		p2p.setChecked(false);
		((Spinner) dialog.findViewById(R.id.playModeSpinner)).setSelection(1);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(sp().getBoolean("com.prisavo.player.tools.data.SharedPreferencesInfo.PlugP2P", false));
		assertEquals(28673, sp().getInt("com.prisavo.player.tools.data.SharedPreferencesInfo.SP_VideoPlayerActivity_PLAY_MODE", 0));

		menu(3);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(((CheckBox) dialog.findViewById(R.id.open_p2p)).isChecked());
		Spinner mode = (Spinner) dialog.findViewById(R.id.playModeSpinner);
		assertEquals(activity.getString(R.string.cycle_play),
				((java.util.Map<?, ?>) mode.getItemAtPosition(0)).get("tvApplicationName"));
	}
}
