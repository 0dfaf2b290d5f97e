/*
 * Bound Android service that relays remote playback commands to the video player screen and calls
 * registered listeners back when playback events occur. A client binds, gets a ServiceBinder, and
 * each call on it becomes a Message with one of the 20000-series codes, sent to the handler that
 * VideoPlayerActivity exposes; if that handler is null the command is dropped. The static start
 * helpers either launch VideoPlayerActivity with an Intent when it has no handler yet, or send a
 * replay message to the running one. Listener objects are kept in static fields, and
 * callbackHandler invokes them when other code posts a 30000-series code to it.
 */
package com.prisavo.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.tools.data.BasicInfo;
import com.prisavo.player.tools.key.InterfaceKey;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.key.IntentAction;

public class PlayerService extends Service {


    /**
     * Static and volatile, so a listener stored on a binder thread by the setters below is seen by
     * the thread that runs callbackHandler; each field holds at most one listener and a new
     * registration replaces the old one.
     */
    private volatile static OnCompletionListener onCompletionListener = null;
    private volatile static OnPreparedListener onPreparedListener = null;
    private volatile static OnErrorListener onErrorListener = null;

    private volatile static OnDestroyPlayListener onDestroyPlayListener = null;

    /**
     * Message codes sent to the player screen's handler; each binder method or start helper below
     * picks one, and the receiver must switch on the same values.
     */
    public final static int NOTCOMMAND = 0;
    public final static int M_PGB_PLAY = 20000;
    public final static int M_PGB_SOUND = 20001;
    public final static int M_IMBTN_STOP = 20002;
    public final static int M_IMBTN_FFWD = 20003;
    public final static int M_IMBTN_REW = 20004;
    public final static int M_IMBTN_NEXT = 20005;
    public final static int M_IMBTN_PREV = 20006;
    public final static int M_IMBTN_SWITCH_ASPECT_RATIO = 20007;
    public final static int M_IMBTN_BIG_PAUSE = 20008;
    public final static int M_IMBTN_PAUSE = 20009;
    public final static int M_IMBTN_SOUND_YES = 20010;
    public final static int M_BTN_EPG_LIST = 20011;
    public final static int M_IMBTN_SOUND_ADD = 20012;
    public final static int M_IMBTN_SOUND_SUB = 20013;
    public final static int M_IMBTN_ABOUT = 20014;
    public final static int START_WEB_NEW_PLAYER = 20015;
    public final static int START_NATIVE_NEW_PLAYER = 20016;
    public final static int REPLAY_WEB_VIDEO = 20017;
    public final static int M_BTN_EPG_LIST_ONCLICK = 20018;
    public final static int REMOTE_IP_KEY = 20019;

    public final static int CLOSE_CONNECT = 20020;

    public final static int UPDATE_PLAYERLIST = 20021;
    public final static int REPLAY_NATIVE_VIDEO = 20022;

    public static final int CHOOSE_PLAYER_REPLAY = 20023;
    private volatile static String waitUri = null;
    private volatile static String waitAction = null;
    private volatile static String waitJson = null;

    static public String getWaitUri() {
        return waitUri;
    }

    static public String getWaitAction() {
        return waitAction;
    }

    static public String getWaitJson() {
        return waitJson;
    }

    /**
     * Codes that callbackHandler accepts and maps to the listener fields above; they sit in their
     * own range, apart from the 20000-series commands.
     */
    public final static int ONCOMPLETIONLISTENER = 30000;
    public final static int ONPREPAREDLISTENER = 30001;
    public final static int ONERRORLISTENER = 30002;
    public final static int ONDESTROYPLAYLISTENER = 30003;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first initialises this class. That thread must have a looper, or the constructor throws. A
     * message with a code not listed below is ignored.
     */
    private volatile static Handler callbackHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ONCOMPLETIONLISTENER:
                    // A null listener only logs and skips the call. A RemoteException from the
                    // listener, including a dead remote process, is printed and swallowed, so the
                    // handler keeps serving later messages.
                    try {
                        if (onCompletionListener != null) {
                            ILog.d(TAG, "start ONCOMPLETIONLISTENER");
                            onCompletionListener.onCompletion();
                            ILog.d(TAG, "stop ONCOMPLETIONLISTENER");
                        } else {
                            ILog.d(TAG, "ONCOMPLETIONLISTENER = null");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case ONPREPAREDLISTENER:
                    try {
                        if (onPreparedListener != null) {
                            ILog.d(TAG, "start ONPREPAREDLISTENER");
                            onPreparedListener.onPrepared();
                            ILog.d(TAG, "stop ONPREPAREDLISTENER");
                        } else {
                            ILog.d(TAG, "ONPREPAREDLISTENER = null");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case ONERRORLISTENER:
                    try {
                        if (onErrorListener != null) {
                            ILog.d(TAG, "start ONPREPAREDLISTENER");
                            onErrorListener.onError();
                            ILog.d(TAG, "stop ONPREPAREDLISTENER");
                        } else {
                            ILog.d(TAG, "ONPREPAREDLISTENER = null");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case ONDESTROYPLAYLISTENER:
                    try {
                        if (onDestroyPlayListener != null) {
                            ILog.d(TAG, "start ONDESTROYPLAYLISTENER");
                            onDestroyPlayListener.OnDestroyPlay();
                            ILog.d(TAG, "stop ONDESTROYPLAYLISTENER");
                        } else {
                            ILog.d(TAG, "ONDESTROYPLAYLISTENER = null");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
    private static final String TAG = "PlayerService";

    /**
     * AIDL stub that each bound client receives. Incoming cross-process calls run on binder
     * threads, so the methods here only build messages and hand them to the player screen's
     * handler thread rather than touching the screen directly.
     */
    public class ServiceBinder extends IPlayerService.Stub {

        /**
         * Sends a new playlist to a running player screen without restarting it. For example,
         * updatePlayPath(null, null) sends the title JSON [{"title":""}] with an empty uri, so the
         * receiver always gets two non-null strings.
         */
        @Override
        public void updatePlayPath(String data, String json) throws RemoteException {
            ILog.d(TAG, "updatePlayPath");
            String jsonStr = json;
            if (jsonStr == null) {
                jsonStr = "[{\"title\":\"\"}]";
            }
            String uri = data;
            if (uri == null) {
                uri = "";
            }

            ILog.d("videoview", "restart: uri = " + uri);
            ILog.d("videoview", "restart: json" + jsonStr);

            // getData() creates an empty Bundle on first use, so the strings go into the message
            // itself and travel with it to the handler.
            Message msg = new Message();
            msg.what = UPDATE_PLAYERLIST;
            Bundle b = msg.getData();
            b.putString(InterfaceKey.EXTRA_DATA_TITLE, jsonStr);
            b.putString(InterfaceKey.EXTRA_BROAD_URI_KEY, uri);
            // When the player screen is not running there is no handler and the update is
            // discarded; nothing is queued for later.
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendMessage(msg);
            }
        }

        /**
         * Unlike the other commands, this one can start the player: it passes the service as
         * Context so startPlayWebVideo can launch the activity when no handler exists.
         */
        @Override
        public void start(String uri, String action, String json) throws RemoteException {
            System.out.println("uriFF:" + uri + "||action:" + action + "||json" + json);
            PlayerService.startPlayWebVideo(PlayerService.this, uri, action, json);
        }

        /**
         * The caller's sign value travels unchanged in arg1; how it is read is left to the player
         * screen's handler.
         */
        @Override
        public void mPgbPlay(int sign) throws RemoteException {
            ILog.d(TAG, "mPgbPlay");
            Message msg = new Message();
            msg.what = M_PGB_PLAY;
            msg.arg1 = sign;
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendMessage(msg);
            }

        }

        /**
         * Same as mPgbPlay but for the sound bar: sign goes in arg1 under M_PGB_SOUND.
         */
        @Override
        public void mPgbSound(int sign) throws RemoteException {
            ILog.d(TAG, "mPgbSound");
            Message msg = new Message();
            msg.what = M_PGB_SOUND;
            msg.arg1 = sign;

            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendMessage(msg);
            }


        }

        /**
         * This and the button methods that follow carry no data: each sends one empty message with
         * its own code and does nothing when the handler is null.
         */
        @Override
        public void mImBtnStop() throws RemoteException {
            ILog.d(TAG, "mImBtnStop");

            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_STOP);
            }
        }

        @Override
        public void mImBtnFfwd() throws RemoteException {
            ILog.d(TAG, "mImBtnFfwd");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_FFWD);
            }
        }

        @Override
        public void mImBtnRew() throws RemoteException {
            ILog.d(TAG, "mImBtnRew");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_REW);
            }
        }

        @Override
        public void mImBtnNext() throws RemoteException {
            ILog.d(TAG, "mImBtnNext");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_NEXT);
            }
        }

        @Override
        public void mImBtnPrev() throws RemoteException {
            ILog.d(TAG, "mImBtnPrev");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_PREV);
            }
        }

        @Override
        public void mImBtnSwitchAspectRatio() throws RemoteException {
            ILog.d(TAG, "mImBtnSwitchAspectRatio");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_SWITCH_ASPECT_RATIO);
            }
        }

        /**
         * Mapped to M_IMBTN_BIG_PAUSE, not M_IMBTN_PAUSE, so the receiver can tell the two pause
         * actions apart.
         */
        @Override
        public void mImBtnPauseSecond() throws RemoteException {
            ILog.d(TAG, "mImBtnPauseSecond");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_BIG_PAUSE);
            }
        }

        @Override
        public void mImBtnPause() throws RemoteException {
            ILog.d(TAG, "mImBtnPause");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_PAUSE);
            }
        }

        @Override
        public void mImBtnSoundYes() throws RemoteException {
            ILog.d(TAG, "mImBtnSoundYes");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_SOUND_YES);
            }
        }

        @Override
        public void mBtnEpgList() throws RemoteException {
            ILog.d(TAG, "mBtnEpgList");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_BTN_EPG_LIST);
            }
        }

        @Override
        public void mImBtnSoundAdd() throws RemoteException {
            ILog.d(TAG, "mImBtnSoundAdd");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_SOUND_ADD);
            }
        }

        @Override
        public void mImBtnSoundSub() throws RemoteException {
            ILog.d(TAG, "mImBtnSoundSub");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_SOUND_SUB);
            }
        }

        @Override
        public void mImBtnAbout() throws RemoteException {
            ILog.d(TAG, "mImBtnAbout");
            if (VideoPlayerActivity.getVpaHandler() != null) {
                VideoPlayerActivity.getVpaHandler().sendEmptyMessage(M_IMBTN_ABOUT);
            }
        }

        /**
         * These setters only store the reference in the static fields. Passing null clears the
         * slot, and the callback handler then logs and skips that event. Because the fields are
         * static, a later client's listener replaces an earlier client's.
         */
        @Override
        public void setOnCompletionListener(OnCompletionListener listener) throws RemoteException {
            onCompletionListener = listener;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) throws RemoteException {
            onPreparedListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) throws RemoteException {
            onErrorListener = listener;
        }

        @Override
        public void setOnDestroyPlayListener(OnDestroyPlayListener listener) throws RemoteException {
            onDestroyPlayListener = listener;
        }

    }

    /**
     * Runs when a client binds. The package name extra is copied into a static on the player
     * screen before the binder is returned.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        //设置播放界面所对应的包名
        ILog.d(TAG, "PlayerService onbind");


        // getStringExtra returns null when the extra is absent, so the activity may receive null
        // here.
        VideoPlayerActivity.setSourcePackageName(arg0.getStringExtra("SOURCE_PACKAGENAME"));

        // Each bind gets a new binder, but all binders share the static listener fields and the
        // same player handler.
        return new ServiceBinder();
    }

    /**
     * Delegates to Service.onUnbind, whose default returns false, so onRebind is not called when a
     * client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        ILog.d(TAG, "PlayerService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 开始播放视频
     */
    public static void startPlayNativeVideo(Context context, String source, String action, String title) {
        // Replaces null title and source with empty strings so the Intent extras and Bundle
        // entries are never null.
        if (title == null) {
            title = "";
        }

        if (source == null) {
            source = "";
        }

        // A null action, or one that is blank after trimming (for example "  "), falls back to the
        // default normal player action.
        if (action == null || action.trim().equals("")) {
            action = IntentAction.PRISAVO_NORMAL_PLAYER_HVOD;
        }


        // No handler means the player screen is not running, so it is launched; otherwise the
        // running screen gets a replay message instead of a second launch.
        if (VideoPlayerActivity.getVpaHandler() == null) {
            playNativeVideo(context, source, action, title);
        } else {
            rePlayNativeVideo(context, source, action, title);
        }

    }

    /**
     * 开始播放视频
     */
    public static void playNativeVideo(Context context, String source, String action, String title) {
        // 调起播放器
        ILog.d("videoview", "playNativeVideo");
        // Launches the player screen, passing the source and title as Intent extras and the action
        // as the Intent action.
        ILog.d("videoview", "start: uri = " + source);
        ILog.d("videoview", "start: title" + title);
        Intent intent = new Intent();
        intent.putExtra(BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME, source);
        intent.putExtra(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME, title);
        intent.setAction(action);

        // NEW_TASK is needed because the context may be a Service, and starting an activity from a
        // non-Activity context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Names the component explicitly, so the Intent goes to that activity class whatever the
        // action string is.
        intent.setClassName(BasicInfo.PLAYER_PACKAGE_NAME, "com.prisavo.player.VideoPlayerActivity");
        context.startActivity(intent);
    }
    /**
     * 再次播放视频
     */
    public static void rePlayNativeVideo(Context context, String source, String action, String title) {
        // Precondition: the player handler must be non-null. This method reads it without a check
        // and would throw NullPointerException otherwise; startPlayNativeVideo makes the check
        // before calling it.
        ILog.d("videoview", "rePlayNativeVideo");
        ILog.d("videoview", "restart: uri = " + source);
        ILog.d("videoview", "restart: title" + title);
        ILog.d(TAG, "reStart");

        Message msg = new Message();
        msg.what = REPLAY_NATIVE_VIDEO;
        Bundle b = msg.getData();
        // Uses the same keys as playNativeVideo's extras, plus the action under EXTRA_ACTION, so
        // the running screen reads a replay the same way as a fresh launch.
        b.putString(BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME, source);
        b.putString(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME, title);
        b.putString(InterfaceKey.EXTRA_ACTION, action);
        VideoPlayerActivity.getVpaHandler().sendMessage(msg);
    }

    /**
     * 开始播放视频
     */
    public static void startPlayWebVideo(Context context, String source, String action, String json) {
        // Web counterpart of startPlayNativeVideo. A null json becomes a one-element array with an
        // empty title, a null source becomes "", and the same blank-action default applies before
        // the launch-or-replay choice.
        String jsonStr = json;
        if (jsonStr == null) {
            jsonStr = "[{\"title\":\"\"}]";
        }
        String uri = source;
        if (uri == null) {
            uri = "";
        }

        if (action == null || action.trim().equals("")) {
            action = IntentAction.PRISAVO_NORMAL_PLAYER_HVOD;
        }

        // The same handler test as the native path decides between starting the activity with an
        // Intent and sending REPLAY_WEB_VIDEO to the one already running.
        if (VideoPlayerActivity.getVpaHandler() == null) {
            ILog.d("videoview", "VideoPlayerActivity.getVpaHandler() == null");
            System.out.println("000000000000000000001111111111111111111VideoPlayerActivity.getVpaHandler() == null");
            playWebVideo(context, uri, action, jsonStr);
        } else {
            ILog.d("videoview", "VideoPlayerActivity.getVpaHandler() != null");
            System.out.println("00000000000000000000222222222222222222211111VideoPlayerActivity.getVpaHandler() != null");
            rePlayWebVideo(context, uri, action, jsonStr);
        }
    }

    /**
     * 开始播放视频
     */
    public static void playWebVideo(Context context, String uri, String action, String json) {
        // 调起播放器
        ILog.d("videoview", "playWebVideo");
        // Launches the player screen for web content. The playlist JSON and uri use the
        // EXTRA_DATA_TITLE and EXTRA_URLS_NEW keys, not the file-browser keys of the native path,
        // so the receiver can tell the two sources apart.
        ILog.d("videoview", "start: uri = " + uri);
        ILog.d("videoview", "start: json" + json);
        ILog.d("videoview", "start: action" + action);
        Intent intent = new Intent();
        intent.putExtra(InterfaceKey.EXTRA_DATA_TITLE, json);
        intent.putExtra(InterfaceKey.EXTRA_URLS_NEW, uri);
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(BasicInfo.PLAYER_PACKAGE_NAME, "com.prisavo.player.VideoPlayerActivity");
        context.startActivity(intent);
    }

    /**
     * 再次播放视频
     */
    public static void rePlayWebVideo(Context context, String uri, String action, String json) {
        // Like rePlayNativeVideo, it sends without a null check, so callers must make sure the
        // player handler exists; it uses the same keys as playWebVideo plus EXTRA_ACTION.
        ILog.d("videoview", "rePlayWebVideo");
        ILog.d("videoview", "restart: uri = " + uri);
        ILog.d("videoview", "restart: json" + json);
        ILog.d("videoview", "restart: action" + action);
        ILog.d(TAG, "reStart");

        Message msg = new Message();
        msg.what = REPLAY_WEB_VIDEO;
        Bundle b = msg.getData();
        b.putString(InterfaceKey.EXTRA_DATA_TITLE, json);
        b.putString(InterfaceKey.EXTRA_URLS_NEW, uri);
        b.putString(InterfaceKey.EXTRA_ACTION, action);
        VideoPlayerActivity.getVpaHandler().sendMessage(msg);
    }

    /**
     * Returns the shared static handler so other code can post the 30000-series codes, which run
     * the registered listener on that handler's thread.
     */
    public static Handler getCallbackHandler() {
        return callbackHandler;
    }
}
