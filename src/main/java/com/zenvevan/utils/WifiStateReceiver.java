/*
 * Tracks Wi-Fi state for the UI and identifies the camera network. The receiver maps
 * signal-strength, network and Wi-Fi on/off broadcasts to image levels 0 to 4. Static helpers read
 * the current connection's address and SSID from WifiManager.
 */
package com.zenvevan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.ImageView;

public class WifiStateReceiver extends BroadcastReceiver {

	private static final String TAG = "123456";
	private ImageView wifiStateImage;
	public WifiStateReceiver(Context context,ImageView wifiStateImage) {
		this.wifiStateImage = wifiStateImage;
	}
	@Override
	public void onReceive(Context content, Intent intent) {
		if (wifiStateImage != null) {
			Log.e(TAG, "onReceive: "+intent.getAction());
			if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) 
			{//信号强度改变监听
				int strength = getStrength(content);
				if (strength>4) {
					strength=4;
				}
				wifiStateImage.setImageLevel(strength);
			}else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
			{
				NetworkInfo ni = (NetworkInfo) intent.getParcelableExtra(
	                    WifiManager.EXTRA_NETWORK_INFO);
	            // Only a disconnect changes the image; other network states leave the level as it
	            // was until the next signal change.
	            if(ni.getState().equals(NetworkInfo.State.DISCONNECTED))
	            {
	            	wifiStateImage.setImageLevel(0);
	            }
			}else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
	            // A missing extra defaults to DISABLED, which also sets level 0.
	            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
	            if (wifistate==WifiManager.WIFI_STATE_DISABLED) 
	            {
	            	 wifiStateImage.setImageLevel(0);
				}
			}
		}
	}
	public int getStrength(Context context){
		//システムサービスからWifiManagerを取得
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();	//現在のwifi情報が入ったWifiInfoインスタンスを取得
		if( info.getIpAddress() == 0 ){	//未接続時はgetIpAddress()が0を返す
			return 0;
		}else{
			return WifiManager.calculateSignalLevel(info.getRssi(),5);	//rssiから電波強度のレベル(0～4)を算出
		}
	}
	/**
	 * Compares the first three octets of the current address, as built by intToIp, with a fixed
	 * prefix; with no connection the address is 0, giving "0.0.0".
	 */
	public static boolean getIpAddress(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = WifiStateReceiver.intToIp(ipAddress);
        String newip="172.16.10";
        return newip.equals(ip);
	}
	// only the first three octets are returned
	public static String intToIp(int i) {
		// WifiInfo keeps the first octet in the lowest byte, so shifting upward reads the address
		// left to right.
		return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF);
    }
	public static String getlogicWifiName(Context mWifiContext){
		WifiManager wifiManager = (WifiManager) mWifiContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String wifiname = wifiInfo.getSSID();	//接続先アクセスポイントのSSIDをgetSSID()で取得
		return wifiname;
	}
	public static boolean isKnownWifiName(Context con) {
		WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String wifiname = wifiInfo.getSSID();
		// getSSID wraps a UTF-8 network name in double quotes, so they are stripped before
		// comparing.
		wifiname = wifiname.replaceAll("\"","");
		System.out.println("wifiname = "+wifiname);
		String[] ssid = {"SkyTech", "SKY_WIFI_","MOSCA"};
		for (int i = 0; i < ssid.length; i++) {
			// The SSID must be strictly longer than a prefix to match, so a name equal to a prefix
			// alone is rejected; the first matching prefix returns true.
			if (wifiname.length()>ssid[i].length()) {
				String wifipre = wifiname.substring(0, ssid[i].length());
				System.out.println("wifipre = "+wifipre);
				if (ssid[i].equals(wifipre)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
