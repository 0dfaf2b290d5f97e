/*
 * Android service that makes the device either a UDP multicast receiver (TV role, through UServer)
 * or a sender (remote role, through UClient), and turns received commands into messages for the
 * video player's handler. Each start command reads an action code from the intent and the role
 * from shared preferences, then a worker thread opens or closes the client or server if the
 * network is up. In TV or remote role a Timer also calls startRemoteService every two seconds,
 * starting the matching side when connected and tearing everything down when not. Start and stop
 * methods are synchronized and guarded by running flags, so repeated calls return early. The
 * multicast group address is derived from a six-digit password by getHostName.
 */
package com.prisavo.player.udp;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.prisavo.player.MApplication;
import com.prisavo.player.R;
import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.movie.PlayListManager;
import com.prisavo.player.service.PlayerService;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.tools.LANInfo;

import java.util.Timer;
import java.util.TimerTask;

public class UdpRemoteService extends Service{
	
	/**
	 * Action codes read from the REMOTE_STATE_KEY extra in onStart: the REMOTE pair opens or
	 * closes the client, the TV pair the server.
	 */
	public static final int OPEN_REMOTE = 0x3001;
	public static final int CLOSE_REMOTE = 0x3003;
	
	public static final int OPEN_TV = 0x3002;
	public static final int CLOSE_TV = 0x3004;
	
	/**
	 * Role string from shared preferences, compared against UDPManager's UDP_TV, UDP_REMOTE and
	 * UDP_PLAYER; set by initStart before checkNetwork reads it.
	 */
	private String udpPlayerState;
	private WifiManager.MulticastLock ml;
	/**
	 * These three flags are read and changed only inside the synchronized start and stop methods,
	 * which makes each start or stop a no-op when already in that state.
	 */
	private boolean isWifiManagerRunning;
	private boolean isServerRunning;
	private boolean isClientRunning;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Intent mIntent;
	/**作为udp的客户端**/
	private static volatile UClient uc;
	/**
	 * Static so other classes can read the action code and addresses through the getters without a
	 * service reference; serverIp is set and cleared from received server messages and cleared on
	 * network loss.
	 */
	private static volatile int udpPlayerUseState;
	private static volatile String clientIp;
	private static volatile String serverIp;
	/**
	 * Multicast group address from getHostName; null when the saved password is not exactly six
	 * digits, which blocks both startClient and startServer.
	 */
	private String hostPath;
	private Timer udpTimer;
	/**
	 * Timer period in milliseconds between network checks.
	 */
	private int checkTimer = 2000;

	public static String getClientIp(){
		return clientIp;
	}
	
	public static String getServerIp(){
		return serverIp;
	}
	
	public static int getUdpPlayerUseState(){
		return udpPlayerUseState;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void initData(){
		XmlParameter.initXmlParameter(this);
	}
	
	private void initHostPath(){
		// An empty or malformed saved password yields a null hostPath rather than an exception.
		if(SharedPreferencesInfo.getSharedPreferences(this) != null){
			String remPassword = SharedPreferencesInfo.getSharedPreferences(this).getString(SharedPreferencesInfo.SP_REMOTE_PASSWORD, "");
			hostPath = getHostName(remPassword);
		}
	}
	
	/**
	 * 根据设备角色（服务端还是客户端）定时检测网络并进行相应的处理
	 */
	private void checkNetwork(){
		// Needs initStart to have run so udpPlayerState is set; only one timer is created, and it
		// fires at once and then every checkTimer ms.
		if(udpPlayerState.equals(UDPManager.UDP_TV) || udpPlayerState.equals(UDPManager.UDP_REMOTE)){
			if(udpTimer == null){
				udpTimer = new Timer();
				udpTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						startRemoteService();
						
					}
				}, 0, checkTimer);
			}
		}else if(udpPlayerState.equals(UDPManager.UDP_PLAYER)){
			if(udpTimer != null){
				if(uc != null){
					// The peer gets the CLOSE_CONNECT code only when the timer was running and a
					// client exists.
					uc.sendData(String.valueOf(PlayerService.CLOSE_CONNECT));
				}
				udpTimer.cancel();
				udpTimer = null;
			}
		}
	}
	
	public static UClient getUc(){
		return uc;
	}
		
	/**
	 * 从上个页面获取必要的参数
	 */
	private void initStart(){
		initHostPath();
		// A missing extra gives 0, which matches no action code, so the worker thread then only
		// takes the multicast lock if connected.
		udpPlayerUseState = mIntent.getIntExtra("com.prisavo.player.udp.REMOTE_STATE_KEY", 0);
		udpPlayerState = SharedPreferencesInfo.getSharedPreferences(this).getString(SharedPreferencesInfo.SP_UDP_PLAY_STATE, UDPManager.UDP_PLAYER);
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent is replaced with an empty one so the extras read as their defaults instead
		// of throwing.
		mIntent = intent != null ? intent : new Intent();
		initStart();
		checkNetwork();
		new Thread() {
			// This command's own state: the next command may change the service's before this runs.
			private final int udpPlayerUseState = UdpRemoteService.udpPlayerUseState;

			public void run() {
				super.run();
				int con = ((MApplication) getApplication()).getNetConnectState();
				
				// 1、2：网络已连接；3：网络未连接
				if (con == 1 || con == 2) {
					// The lock is taken for every action code, close actions included, whenever
					// the network is up.
					startWifiManager();
					if (udpPlayerUseState == OPEN_REMOTE) {
						ILog.d("netConnect", "CONNECTED OPEN_REMOTE");
						startClient();
					} else if (udpPlayerUseState == CLOSE_REMOTE) {
						ILog.d("netConnect", "CONNECTED CLOSE_REMOTE");
						stopClient();
					} else if (udpPlayerUseState == OPEN_TV) {
						ILog.d("netConnect", "CONNECTED OPEN_TV");
						startServer();
					} else if (udpPlayerUseState == CLOSE_TV) {
						ILog.d("netConnect", "CONNECTED CLOSE_TV");
						stopServer();
					}
				} else if (con == 3) {

					// Without a network, the open actions only tell the player the network is
					// down, and the close actions only log.
					if (udpPlayerUseState == OPEN_REMOTE) {
						ILog.d("netConnect", "UNCONNECTED OPEN_REMOTE");
						if (VideoPlayerActivity.getVpaHandler() != null) {
							VideoPlayerActivity.getVpaHandler().sendEmptyMessage(VideoPlayerActivity.NETWORK_UNCONNECTION);
						}
					} else if (udpPlayerUseState == CLOSE_REMOTE) {
						ILog.d("netConnect", "UNCONNECTED CLOSE_REMOTE");
					} else if (udpPlayerUseState == OPEN_TV) {
						if (VideoPlayerActivity.getVpaHandler() != null) {
							VideoPlayerActivity.getVpaHandler().sendEmptyMessage(VideoPlayerActivity.NETWORK_UNCONNECTION);
						}
						ILog.d("netConnect", "UNCONNECTED OPEN_TV");
					} else if (udpPlayerUseState == CLOSE_TV) {
						ILog.d("netConnect", "UNCONNECTED CLOSE_TV");
					}
				}
			};
		}.start();
	}

	public void onCreate() {
		ILog.d("udp", "onCreate");
		// onCreate runs before any onStart, so XmlParameter is initialized before getParaUDPPort
		// is read.
		initData();
	}

	/**
	 * 1：检测是否是在线用户
	 * 2：在线用户是服务端还是客户端
	 */
	public void startRemoteService(){
		
		// Runs on the timer thread; connect states other than 1, 2 and 3 leave everything as it
		// is.
		int con = ((MApplication) getApplication()).getNetConnectState();
		
		if(con == 1 || con == 2){
			onNetConnect();
		}else if(con == 3){
			onNetUnConnect();
		}
	}
	
	private void onNetUnConnect(){
		// Clearing both addresses and stopping client, server and lock lets the next connected
		// tick start them from scratch.
		serverIp = null;
		clientIp = null;
		stopClient();
		stopServer();
		stopWifiManager();
	}
	
	private void onNetConnect(){
		startWifiManager();
		if(udpPlayerState.equals(UDPManager.UDP_TV)){
			startServer();
		}else if(udpPlayerState.equals(UDPManager.UDP_REMOTE)){
			startClient();
		}
	}
	
	@SuppressLint({ "NewApi", "NewApi" })
	private synchronized void startWifiManager(){
		// A multicast lock makes the Wi-Fi stack pass multicast packets to the app; the flag keeps
		// only one lock held. clientIp is filled once and kept until network loss clears it.
		if(!isWifiManagerRunning){
			isWifiManagerRunning = true;
			if(clientIp == null){
				clientIp = LANInfo.getLocalIpAddress();
			}
			ILog.d("udp", "startWifiManager");
			WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			ml = manager.createMulticastLock("multicast.test"); 
			ml.acquire();
		}
	}
	@SuppressLint("NewApi")
	private synchronized void startClient(){
		if(!isClientRunning){
			// The flag is set before the checks, so with a missing port, host path or play list
			// the error toast shows once and later calls return early until stopClient clears the
			// flag.
			isClientRunning = true;
			PlayListManager mPlayListManager = (PlayListManager)mIntent.getSerializableExtra("com.prisavo.player.udp.PLAY_LIST_MANAGER_KEY");
			if(XmlParameter.getParaUDPPort() != null && hostPath != null && mPlayListManager != null){
				ILog.d("udp", "startClient port: "+XmlParameter.getParaUDPPort()+" hostPath: "+hostPath);
				// Integer.valueOf throws NumberFormatException if the configured port is not a
				// number.
				uc = new UClient(mPlayListManager, Integer.valueOf(XmlParameter.getParaUDPPort()), hostPath);
				if(VideoPlayerActivity.getVpaHandler() != null)
					VideoPlayerActivity.getVpaHandler().sendEmptyMessage(VideoPlayerActivity.CONNECTED_UDP_CLIENT);
			}else{
				if(mHandler != null){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(UdpRemoteService.this, R.string.udp_connect_error, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}
	}
	
	private synchronized void startServer(){
		// As in startClient, a missing port or host path still marks the server as running, so no
		// retry happens until stopServer.
		if(!isServerRunning){
			isServerRunning = true;
			if(XmlParameter.getParaUDPPort() != null && hostPath != null){
				ILog.d("udp", "startServer port: "+XmlParameter.getParaUDPPort()+" hostPath: "+hostPath);
				us = new UServer(Integer.valueOf(XmlParameter.getParaUDPPort()), hostPath) {
					@Override
					public void receiverUdpData(String udpData) {
						// Runs on the UServer thread. A datagram containing #udphead# starts a new
						// buffer, later datagrams are trimmed and appended, and one containing
						// #udpend# passes the joined text to analysisReceiverData and drops the
						// buffer; datagrams outside a head/end pair are ignored. Example: head,
						// "AB", "CD", end yields "ABCD".
						if(udpData != null && !udpData.trim().equals("")){
							if(udpData.indexOf("#udphead#") != -1){
								onceUdpData = new StringBuffer();
							}else if(udpData.indexOf("#udpend#") != -1){
								if(onceUdpData != null){
									String s = onceUdpData.toString();
									if(!s.trim().equals("")){
										ILog.d("udp", "server receive data = "+s);
										analysisReceiverData(s);
									}
									onceUdpData = null;
								}
							}else{
								if(onceUdpData != null){
									onceUdpData.append(udpData.trim());
								}
							}
						}
					};
				};
			}
		}
	}
	
	@SuppressLint("NewApi")
	private synchronized void stopWifiManager(){
		if(isWifiManagerRunning){
			isWifiManagerRunning = false;
			if(ml != null){
				ILog.d("udp", "stopWifiManager");
				ml.release();
				ml = null;
			}
		}
	}
	
	private synchronized void stopClient(){
		// Besides cancelling the client, this clears serverIp and tells the player through
		// closeClient that the UDP client is disconnected.
		if(isClientRunning){
			isClientRunning = false;
			serverIp = null;
			if(uc != null){
				ILog.d("udp", "stopClient");
				uc.cancel();
				uc = null;
			}
			closeClient();
		}
	}
	
	private UServer us;
	private synchronized void stopServer(){
		// Cancelling the UServer closes its socket, which ends its receive thread.
		if(isServerRunning){
			isServerRunning = false;
			if(us != null){
				ILog.d("udp", "stopServer");
				us.cancel();
				us = null;
			}
		}
	}
	
	private void closeClient(){
		if(VideoPlayerActivity.getVpaHandler() != null){
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(VideoPlayerActivity.UNCONNECTED_UDP_CLIENT);
		}
	}
	
	/**
	 * Message being assembled between a head and an end datagram; null outside one. Used only from
	 * receiverUdpData.
	 */
	private StringBuffer onceUdpData;
	
	/**
	 * 解析服务端接收的数据
	 * @param data
	 */
	private void analysisReceiverData(String data){
		try {
			String[] receiveDatas = data.split(udpSeparator);
			for(String rd : receiveDatas){
				if(rd.trim().equals("")){
					return;
				}
			}
			if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.CLOSE_CONNECT){//客户端断开连接
				serverIp = null;
			}else if(receiveDatas.length == 2 && Integer.valueOf(receiveDatas[0]) == PlayerService.REMOTE_IP_KEY){//客户端链接上服务端
				serverIp = receiveDatas[1];
			}else if(receiveDatas.length == 4 && Integer.valueOf(receiveDatas[0]) == PlayerService.START_NATIVE_NEW_PLAYER){//播放本地视频
				PlayerService.startPlayNativeVideo(UdpRemoteService.this, receiveDatas[1], receiveDatas[2], receiveDatas[3]);
			}else if(receiveDatas.length == 4 && Integer.valueOf(receiveDatas[0]) == PlayerService.START_WEB_NEW_PLAYER){//播放网络视频
				PlayerService.startPlayWebVideo(UdpRemoteService.this, receiveDatas[1], receiveDatas[2], receiveDatas[3]);
			}else if(receiveDatas.length == 2 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_PGB_PLAY){//系统播放器播放播放按钮的点击事件
				mPgbPlay(Integer.valueOf(receiveDatas[1]));
			}else if(receiveDatas.length == 2 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_PGB_SOUND){//系统播放器音量按钮的点击事件
				mPgbSound(Integer.valueOf(receiveDatas[1]));
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_STOP){//播放器的停止事件
				mImBtnStop();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_FFWD){//播放器的快进事件
				mImBtnFfwd();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_REW){//播放器的快退事件
				mImBtnRew();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_NEXT){//播放器的下一个事件
				mImBtnNext();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_PREV){//播放器的上一个事件
				mImBtnPrev();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_SWITCH_ASPECT_RATIO){//播放器的显示比例事件
				mImBtnSwitchAspectRatio();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_BIG_PAUSE){//播放器的二帧事件
				mImBtnPauseSecond();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_PAUSE){//播放器的播放和暂停事件
				mImBtnPause();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_SOUND_YES){//播放器的静音事件
				mImBtnSoundYes();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_BTN_EPG_LIST){//播放器的EPGList事件
				mBtnEpgList();
			}else if(receiveDatas.length == 2 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_BTN_EPG_LIST_ONCLICK){//边播放器EPGLISTDaLog里面的选区播放的事件码
				mBtnEpgList_onClick(Integer.valueOf(receiveDatas[1]));
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_SOUND_ADD){//播放器的音量增大事件
				mImBtnSoundAdd();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_SOUND_SUB){//播放器的音量变小事件
				mImBtnSoundSub();
			}else if(receiveDatas.length == 1 && Integer.valueOf(receiveDatas[0]) == PlayerService.M_IMBTN_ABOUT){//关于事件按钮
				mImBtnAbout();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each of these helpers forwards the PlayerService code unchanged as the message's what, with
	 * any second field as arg1, so the player's handler must accept PlayerService codes; nothing
	 * is sent while that handler is null.
	 */
	private void mPgbPlay(int sign) throws RemoteException{
		Message msg = new Message();
		msg.what = PlayerService.M_PGB_PLAY;
		msg.arg1 = sign;
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendMessage(msg);
	}
	private void mPgbSound(int sign) throws RemoteException{
		Message msg = new Message();
		msg.what = PlayerService.M_PGB_SOUND;
		msg.arg1 = sign;
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendMessage(msg);
	}
	private void mImBtnStop() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_STOP);
	}
	private void mImBtnFfwd() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_FFWD);
	}
	private void mImBtnRew() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_REW);
	}
	private void mImBtnNext() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_NEXT);
	}
	private void mImBtnPrev() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_PREV);
	}
	private void mImBtnSwitchAspectRatio() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_SWITCH_ASPECT_RATIO);
	}
	private void mImBtnPauseSecond() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_BIG_PAUSE);
	}
	private void mImBtnPause() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_PAUSE);
	}
	private void mImBtnSoundYes() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_SOUND_YES);
	}
	private void mBtnEpgList() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_BTN_EPG_LIST);
	}
	private void mBtnEpgList_onClick(int playVideoListSize) throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null){
			Message msg = new Message();
			msg.what = PlayerService.M_BTN_EPG_LIST_ONCLICK;
			msg.arg1 = playVideoListSize;
			VideoPlayerActivity.getVpaHandler().sendMessage(msg);
		}
	}
	private void mImBtnSoundAdd() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_SOUND_ADD);
	}
	private void mImBtnSoundSub() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_SOUND_SUB);
	}
	private void mImBtnAbout() throws RemoteException{
		if(VideoPlayerActivity.getVpaHandler() != null)
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_ABOUT);
	}
	
	
	public void onDestroy() {
		super.onDestroy();
		ILog.d("udp", "onDestroy");
		// The timer is cancelled before stopping, so no later tick can restart client or server.
		if(udpTimer != null){
			udpTimer.cancel();
			udpTimer = null;
		}
		stopClient();
		stopServer();
		stopWifiManager();
	}
	
	/**
	 * Field separator that analysisReceiverData splits received messages on.
	 */
	public static final String udpSeparator = "#udpvatata#";
	
	/** 功能
	 * 根据用户输入的数字（6位）来得到对应的字符
	 * 经过由10进制向6进制转换后，得到输入数字的对应的字符串
	 * 如，用户通过键盘输入225652获得hostName225.34.132.124
	 * **/
	public static String getHostName(String s) {
		if (s == null) {
			return null;
		}
		String base = "225";
		String m;
		String n;
		String patter = "\\d";
		int l = s.length();
		if (l == 6) {
			byte[] c = s.getBytes();
			for (int i = 0; i < l; i++) {
				m = new String(c, i, 1);
				if (!m.matches(patter)) {
					System.out.println(false);
					return null;
				} else
					System.out.println(true);
			}
			for (int i = 0; i < l/2; i++) {
				m = new String(s.getBytes(), i * 2, 2);
				int n1 = Integer.valueOf(m);
				n = Integer.toString(n1, 6);
				base = base + "." + n;
			}
			System.out.println(base);
			return base;
		} else {
			System.out.println(false);
			return null;
		}

	}
}
