/*
 * Listens for multicast UDP text on a background thread and hands each datagram, as a trimmed
 * string, to the subclass's receiverUdpData on that same thread. The constructor checks port and
 * host through HttpRequester and starts the thread only if the check passes. initServer opens the
 * socket, joins the group, then loops on UDPServiceRun until cancel sets the flag or a receive
 * fails. cancel leaves the group and closes the socket, which also makes a blocked receive throw
 * and end the loop.
 */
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
	
	private volatile MulticastSocket server = null;
	private volatile DatagramPacket dPacket = null;
	private volatile InetAddress host = null;
	private int portServer;
	private String hostName;
	
	// 暂时缓存的网络数据
	private byte[] buffer;
	
	private volatile boolean cancelSign;
	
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
			// A time-to-live of 1 keeps outgoing multicast from crossing a router, so only the
			// local subnet is reached.
			server.setTimeToLive(1);
			host = Inet4Address.getByName(hostName);
			if(host != null)
				server.joinGroup(host);
		} catch (Exception e1) {
			e1.printStackTrace();
			if(server != null)
				server.close();
			return;
		} 
		 
		while(!cancelSign){
			ILog.d(LOGTAG, "start wait");
			byte[] data = UDPServiceRun();
			if(data == null)
				break;
			// The 640-byte buffer is fresh per packet, so a shorter message leaves trailing zero
			// bytes; trim strips them because it removes every char at or below a space.
			String usData = new String(data).trim();
			ILog.d(LOGTAG, "stop wait data = "+usData);
			receiverUdpData(usData);
		}
		server.close();
	}
	
	private byte[] UDPServiceRun() {
		try {
			buffer = new byte[640];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			server.receive(packet);
			dPacket = packet;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return buffer;
	}
	
	/**
	 * Returns the sender address of the latest packet in InetAddress.toString form, or an empty
	 * string before any packet has arrived.
	 */
	public String getClientName(){
		String name = "";
		if(dPacket != null)
			name = dPacket.getAddress().toString();
		return name;
	}
	
	public void cancel(){
		cancelSign = true;
		if(host != null && server != null){
			try {
				server.leaveGroup(host);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				server.close();
			}
		}
	}
	
	public abstract void receiverUdpData(String udpData);
	
}
