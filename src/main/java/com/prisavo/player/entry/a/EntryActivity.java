/*
 * Shows the entry screen: a list of files under /mnt, and a text field with a button for playing a
 * typed path. onCreate finds the views and fills the text field and its dropdown of past paths. It
 * then builds the list adapter on a background thread, which posts ADDLISTVIEW to mHandler so the
 * adapter is attached on the UI thread. The play button adds the typed path to a newline-separated
 * history in shared preferences. It starts playback through PublicActivity.getVideoIntent when
 * FileBrowserAdapter.playAccept accepts the file name. D-pad handling lets focus leave the text
 * field only on a second press at its edge.
 */
package com.prisavo.player.entry.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prisavo.player.MApplication;
import com.prisavo.player.R;
import com.prisavo.player.entry.PublicActivity;
import com.prisavo.player.entry.b.adapter.FileBrowserAdapter;
import com.prisavo.player.movie.box.Box;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.plugin.key.IntentAction;

import java.io.File;
import java.util.Arrays;

public class EntryActivity extends MActivity {

    /**
     * Message code sent by setAdapter once the file adapter has been built.
     */
    private static final int ADDLISTVIEW = 0x1001;
    public static final String FATHER_PATH = "/mnt";
    private AutoCompleteTextView mActvDirectPlay;
    private ImageButton mBtnDirectPlay;
    /**
     * Armed flags for leaving the text field: a first press at an edge sets one, and the next
     * press at that edge moves focus.
     */
    private boolean requestLeftJump, requestRightJump;
    /**
     * Static so getFocusableView can return it without an instance; it holds the list of the most
     * recently created EntryActivity and is null before any onCreate.
     */
    private static ListView mFileListView;
    private FileBrowserAdapter mFileAdapter;
    ProgressBar waitBar;

    public static ListView getFocusableView() {
        return mFileListView;
    }
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * where view changes are allowed.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADDLISTVIEW:
                    waitBar.setVisibility(View.GONE);
                    mFileListView.setCacheColorHint(0);
                    // The adapter also serves as the click and long-click listener for rows.
                    mFileListView.setAdapter(mFileAdapter);
                    mFileListView.setOnItemClickListener(mFileAdapter);
                    mFileListView.setOnItemLongClickListener(mFileAdapter);
                    mFileListView.setSelection(0);
                    if (Box.requrtFocusable()) {

                        mFileListView.requestFocus();
                    }
                    break;
                default:
                    break;
            };
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_browser);
        createWidget();
        setWidget();
        // The file list is read off the UI thread; setAdapter touches no views itself and posts to
        // mHandler instead.
        new Thread() {
            public void run() {
                super.run();
                EntryActivity.this.setAdapter();
            }
        }.start();
    }

    private void createWidget() {
        mActvDirectPlay = (AutoCompleteTextView) findViewById(R.id.actvDirectPlay);
        mBtnDirectPlay = (ImageButton) findViewById(R.id.btnDirectPlay);
        waitBar = (ProgressBar) findViewById(R.id.waitBar);
        mFileListView = (ListView) findViewById(R.id.file_list);
    }

    // A second press at the edge of the text field moves focus to its neighbour.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mActvDirectPlay.isFocused()) {
                // The caret must be collapsed at the end of the text. Focus gain arms both flags,
                // so right after focusing, one press at the end jumps to the button. Once a flag
                // is cleared, it takes two presses.
                if (mActvDirectPlay.getSelectionStart() == mActvDirectPlay
                        .getSelectionEnd()
                        && mActvDirectPlay.getSelectionStart() == mActvDirectPlay
                        .getText().length()) {
                    if (requestRightJump) {
                        requestRightJump = false;
                        mBtnDirectPlay.requestFocus();
                        return true;
                    } else {
                        requestRightJump = true;
                        return true;
                    }
                } else {
                    // Caret not at the edge: both flags are cleared and the key is consumed, so
                    // two presses at the edge are needed again.
                    requestRightJump = false;
                    requestLeftJump = false;
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left from the button always returns focus to the text field.
            if (mBtnDirectPlay.isFocused()) {
                mActvDirectPlay.requestFocus();
                return true;
            }
            if (mActvDirectPlay.isFocused()) {
                if (mActvDirectPlay.getSelectionStart() == mActvDirectPlay
                        .getSelectionEnd()
                        && mActvDirectPlay.getSelectionStart() == 0) {
                    // The second press at position 0 clears the flag and falls through to default
                    // handling, which can move focus; the first press is consumed.
                    if (requestLeftJump) {
                        requestLeftJump = false;
                    } else {
                        requestLeftJump = true;
                        return true;
                    }
                } else {
                    requestRightJump = false;
                    requestLeftJump = false;
                    return true;
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item uses one number as group, id and order, and onOptionsItemSelected matches all
        // three.
        menu.add(1, 1, 1,
                getString(R.string.choose_player));
        menu.add(2, 2, 2,
                getString(R.string.init_sys_configur));
        menu.add(3, 3, 3,
                getString(R.string.player_set));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == 1
                && item.getItemId() == 1
                && item.getOrder() == 1) {
            // Passes the stored player action, read with the same fallback as
            // PublicActivity.getVideoIntent.
            MApplication.choosePlayer(this,
                    SharedPreferencesInfo.getSharedPreferences(this),
                    MApplication.CHOOSE_ACTION,
                    SharedPreferencesInfo.getSharedPreferences(this).getString(
                            SharedPreferencesInfo.SP_FILE_BROWSER_ACTION,
                            IntentAction.PRISAVO_NORMAL_PLAYER_HVOD));
        } else if (item.getGroupId() == 2
                && item.getItemId() == 2
                && item.getOrder() == 2) {
            MApplication.clearSearchHistory(this);
        } else if (item.getGroupId() == 3
                && item.getItemId() == 3
                && item.getOrder() == 3) {
            MApplication.playerSet(
                    SharedPreferencesInfo.getSharedPreferences(this), this,
                    null);
        }
        return true;
    }

    private void setWidget() {
        mActvDirectPlay.setText(XmlParameter.getFindText());
        // The history is one string with one path per line; an empty history splits into a single
        // empty entry.
        String oldPath = SharedPreferencesInfo.getSharedPreferences(this)
                .getString(
                        SharedPreferencesInfo.SP_FILE_BROWSER_VALUE, "");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, oldPath.split("\n"));
        mActvDirectPlay.setAdapter(adapter);
        mActvDirectPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestLeftJump = true;
                    requestRightJump = true;

                }
            }
        });
        mBtnDirectPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String oldPath = SharedPreferencesInfo.getSharedPreferences(
                        EntryActivity.this).getString(
                                SharedPreferencesInfo.SP_FILE_BROWSER_VALUE, "");
                // Blank or whitespace-only input leaves the history text unchanged, but the
                // preference is still written and the play attempt still runs.
                if (mActvDirectPlay.getText().toString() != null
                        && !mActvDirectPlay.getText().toString().trim()
                        .equals("")) {
                    // A path already stored as a line of the history is not added again.
                    if (!Arrays.asList(oldPath.split("\n")).contains(mActvDirectPlay.getText().toString())) {
                        // With an empty history no leading newline is added: adding "/mnt/a.mp4"
                        // to "" gives "/mnt/a.mp4", and then adding "/mnt/b.mkv" gives
                        // "/mnt/a.mp4\n/mnt/b.mkv".
                        if (oldPath.trim().equals("")) {
                            oldPath += mActvDirectPlay.getText().toString();
                        } else {
                            oldPath += "\n"
                                    + mActvDirectPlay.getText()
                                    .toString();
                        }
                    }
                }
                SharedPreferencesInfo
                        .getSharedPreferences(EntryActivity.this)
                        .edit()
                        .putString(
                                SharedPreferencesInfo.SP_FILE_BROWSER_VALUE,
                                oldPath).commit();
                // The dropdown is rebuilt from the updated history so the new path appears at
                // once.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        EntryActivity.this,
                        android.R.layout.simple_dropdown_item_1line,
                        oldPath.split("\n"));
                mActvDirectPlay.setAdapter(adapter);

                File file = new File(mActvDirectPlay.getText().toString());
                // Only the file name is checked against the accepted video types; the full typed
                // text is sent as the path, with the name as title and 0 as the screen code.
                if (FileBrowserAdapter.playAccept(XmlParameter.getVideoType(), file.getName())) {
                    startActivity(PublicActivity.getVideoIntent(
                            EntryActivity.this, mActvDirectPlay
                            .getText().toString(), file
                            .getName(), 0));
                } else {
                    Toast.makeText(EntryActivity.this,
                            file.getName() + getString(R.string.file_cannot_play),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setAdapter() {
        // Reads the item list for FATHER_PATH on the background thread; ivLogo and
        // tvApplicationName map row data to the two views of R.layout.item.
        mFileAdapter = new FileBrowserAdapter(this, FATHER_PATH,
                MSimpleAdapter.getItemList(FATHER_PATH), R.layout.item,
                new String[] {"ivLogo", "tvApplicationName"}, new int[] {
                R.id.ivLogo, R.id.tvApplicationName});

        // mFileAdapter is assigned before this send, so the handler attaches a built adapter.
        mHandler.sendEmptyMessage(ADDLISTVIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter is built on a background thread and may not exist yet.
        if (mFileAdapter != null && mFileAdapter.onKey(null, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
