package com.prisavo.player.udp;

import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.http.HttpRequester;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;

public abstract class UServer {
	private static final String LOGTAG = "UServer";
	
	private MulticastSocket server = null;
	private DatagramPacket dPacket = null;
	private InetAddress host = null;
	private int portServer;
	private String hostName;
	
	// 暂时缓存的网络数据
	private byte[] buffer;
	
	private boolean cancelSign;
	
	public UServer(int portServer, String hostName){
		this.portServer = portServer;
		this.hostName = hostName;
		createServer();
	}
	
	private boolean createServer(){
		boolean stats;
		if(HttpRequester.checkPortAndHost(portServer, hostName)){
			Thread s = new Thread(){
				public void run() {
					super.run();
					initServer();
				};
			};
			s.start();
			stats = true;
		}else{
			stats =  false;
		}
		return stats;
	}
	
	private void initServer(){
		try {
			server = new MulticastSocket(portServer);
			server.setTimeToLive(1);
			host = Inet4Address.getByName(hostName);
			if(host != null)
				server.joinGroup(host);
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		 
		while(!cancelSign){
			ILog.d(LOGTAG, "start wait");
			String usData = new String(UDPServiceRun()).trim();
			ILog.d(LOGTAG, "stop wait data = "+usData);
			receiverUdpData(usData);
		}
		
	}
	
	private byte[] UDPServiceRun() {
		try {
			buffer = new byte[640];
			dPacket = new DatagramPacket(buffer, buffer.length);
			server.receive(dPacket);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
	
	public String getClientName(){
		String name = "";
		if(dPacket != null)
			name = dPacket.getAddress().toString();
		return name;
	}
	
	public void cancel(){
		if(host != null && server != null){
			try {
				cancelSign = true;
				server.leaveGroup(host);
				server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public abstract void receiverUdpData(String udpData);
	
}
