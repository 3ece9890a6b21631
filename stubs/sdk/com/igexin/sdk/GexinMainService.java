package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import sdk.common.core.log.Logger;
import sdk.push.core.client.config.Config;
import sdk.push.core.client.config.Constants;
import sdk.push.core.client.protocol.packet.RequestMessage;
import sdk.push.core.client.protocol.packet.ResultMessage;
import sdk.task.ConnectionHub;
import sdk.task.DisconnectTask;
import sdk.task.LoginCheckTask;

/**
 * Stand-in for the Gexin push SDK's service. No push server is reached: its connection (a_3) is
 * an in-process loopback. Each start checks the connection (opening it if needed, which runs the
 * handshake and the login) and keeps a timed poll; once logged in, the app gets the broadcast
 * "com.igexin.sdk.action.<PUSH_APPID meta-data>" with action 10002 and the client id in "clientid".
 * Stopping disconnects and ends the poll.
 */
public class GexinMainService extends Service {
	private static final int MAX_RETRY = 10;

	public ConnectionHub a_3;
	// A disconnect was asked for: the poll does not reconnect.
	public boolean b_3 = false;
	// The current login is a reconnect: the client id is not announced again.
	public boolean d_3 = false;
	// The handshake has been done once.
	public boolean q_2 = false;
	// Request items: app id and client id for the handshake, the package after sync.
	public String h;
	public String i_2;
	public String j;
	private String appId;

	@Override
	public void onCreate() {
		super.onCreate();
		// The connection state is the service's: a new service starts closed.
		Config.online = false;
		Config.active = false;
		ConnectionHub.retryCount = 0;
		appId = readAppId();
		h = "appid=" + appId;
		i_2 = "cid=" + Config.getClientId();
		j = "pkg=" + getPackageName();
		a_3 = new ConnectionHub(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		a_3.run(new LoginCheckTask(this, true, false));
		a_3.startPoll();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		new DisconnectTask(this).execute();
		a_3.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 2: log in with the bundle's "clientID"; 6: open the connection.
	public void a(int what, Bundle data) {
		if (what == 2) {
			RequestMessage login = new RequestMessage(this);
			login.add("login=" + data.getString("clientID"));
			a_3.send(login, false, true);
		} else if (what == 6) {
			a_3.sendAction(Constants.socketAction, 0, null);
		}
	}

	// 1: connected; 0: not connected but a connection can be tried; -1: not now. With force, a
	// disconnect asked for and used-up retries do not stop the try.
	public int a(boolean force) {
		if (Config.online)
			return 1;
		if (new l(this).c())
			return -1;
		if (!force && (b_3 || (ConnectionHub.retryCount >= MAX_RETRY)))
			return -1;
		return 0;
	}

	public int c() {
		return a(false);
	}

	// Messages from the connection that no task consumed.
	public void onMessage(Object message) {
		if (!(message instanceof ResultMessage) || (((ResultMessage) message).code != ConnectionHub.LOGGED_IN))
			return;
		ConnectionHub.retryCount = 0;
		Logger.info("GexinSdk", "logged in, client id " + Config.getClientId());
		if (d_3)
			return;
		Intent intent = new Intent("com.igexin.sdk.action." + appId);
		intent.setPackage(getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", Config.getClientId());
		sendBroadcast(intent);
	}

	private String readAppId() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if ((info.metaData != null) && (info.metaData.get("PUSH_APPID") != null))
				return String.valueOf(info.metaData.get("PUSH_APPID"));
		} catch (PackageManager.NameNotFoundException e) {
		}
		Logger.info("GexinSdk", "no PUSH_APPID meta-data, using the package name as app id");
		return getPackageName();
	}
}
