/*
 * Static helpers for an Android client: checking whether Wi‑Fi or mobile data is connected,
 * reading a saved login flag, validating and URL‑encoding strings, handling yyyy-MM-dd date
 * strings, and turning a numeric account state id into its Chinese label. The methods share no
 * state; each date method builds its own SimpleDateFormat per call, and the private state
 * constants are read only by the label switch.
 */
package com.branobex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.branobex.common.SPConstans;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class FounderUtils {


	 /**
     * 开户
     */
    private static final int STATE_KAI_HU = 1;

    /**
     * 开通
     */
    private static final int STATE_KAI_TONG = 2;

    /**
     * 暂停
     */
    private static final int STATE_ZAN_TING = 3;

    /**
     * 试用
     */
    private static final int STATE_SHI_YONG = 4;

    /**
     * 退网
     */
    private static final int STATE_TUI_WANG = 5;
    /**
     * 断网
     */
    private static final int STATE_DUAN_WANG = 6;
    /**
     * 潜在
     */
    private static final int STATE_QIAN_ZAI = 7;
    
	/**
	 * 
	 * 判断移动数据网络是否可用
	 * 
	 * @param context
	 * @return 打开返回true,关闭返回false
	 */
	public static boolean isMobileAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null, for example on a device without that kind of network, so
		// the null check comes first; a network must be both available and connected to count.
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mobile != null && mobile.isAvailable() && mobile.isConnected()) {
			return true;
		} else
			return false;
	}

	/**
	 * 
	 * 判断是否打开WiFi
	 * 
	 * @param context
	 * @return 打开返回true,关闭返回false
	 */
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.isAvailable() && wifi.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 判断手机网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWorkState(Context context) {
		// Wi‑Fi is checked first, so the mobile query runs only when Wi‑Fi is not connected.
		return isWifiAvailable(context) || isMobileAvailable(context);
	}
	
	/**
	 * 
	 * 判断用户是否登录
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean isLogin(Context context){
		
		FKSharedPreferences sp = new FKSharedPreferences(context,SPConstans.SP_USER_FILE_NAME);
		
		// Reads the login flag from the user preferences file, passing false as the fallback
		// value.
		return sp.getBoolean(SPConstans.SP_ISLOGIN, false) ;
			 
	}
	
	/**
	 * @Title: 校验手机号码
	 * @param mobile
	 * @return
	 */
	public static boolean isMobile(String mobile){
		// Accepts exactly eleven digits and nothing else, so a leading plus sign, a space or a
		// dash makes it fail; mobile must not be null.
		String strPattern = "^[\\d]{11}$" ;
		if(mobile.matches(strPattern)){
			return true ;
		} else {
			return false ;
		}
	}
	/**
	 * @Title: 中文转码
	 * @param content
	 * @return
	 */
	public static String toUrl(String content){
		// Uri.encode percent-encodes the UTF-8 bytes of characters outside the unreserved set, so
		// Chinese text becomes %XX sequences.
		return  Uri.encode(content) ;
	}
	
	/**
	 * 到期计算相差时间
	 * @param toTime
	 * @param fromTime
	 * @return
	 */
	public static String getDateOfTime2Time(String toTime,String fromTime){
		// 设置格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Parsed in UTC, which has no daylight-saving change, so midnights are always 24 hours apart.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		 
		try {			
			//获得两个时间的毫秒时间差异
			long diff = df.parse(toTime).getTime() - df.parse(fromTime).getTime();
			//计算差多少天
			int time = (int) (diff / 1000 / 60 / 60 / 24);
			// 输出
			System.out.println(time);
			return String.valueOf(time) ;
		
		} catch (ParseException e) {
			e.printStackTrace();
			// Text not in yyyy-MM-dd form makes parse throw, and the caller then gets null instead
			// of a number.
			return null ;
		}
		 
	}
	
	
	/**
	 * 获取当前时间  yyyy-MM-dd
	 * @return
	 */
	public static String getCurrentDate(){
		
		Date dt=new Date();
	 
        SimpleDateFormat matter=new SimpleDateFormat("yyyy-MM-dd");
        String date=matter.format(dt);
        System.out.println(date);
        return date ;
		
	}
	
	/**
	 * 判断是否为空
	 * @param str
	 * @return
	 */
	public static  Boolean isEmpty(String str){
		
		// Whitespace-only strings have nonzero length and so count as not empty.
		if(str==null||str.length()==0){
			return true ;
		}
		return false ;
	}
	
	/**
	 * 状态id转换成文字
	 * @param cs
	 * @return
	 */
	public static String convertCurrentStateFromIdToStrings(int cs){
		// Ids 1 to 7 map to their state labels; any other id, including 0 or negatives, matches no
		// case and keeps the default "未知".
		String state = "未知";
		switch (cs) {
		case STATE_KAI_HU:
			state = "开户";
			break;
		case STATE_KAI_TONG:
			state = "开通";
			break;
		case STATE_QIAN_ZAI:
			state = "潜在";
			break;
		case STATE_DUAN_WANG:
			state = "断网";
			break;
		case STATE_TUI_WANG:
			state = "退网";
			break;
		case STATE_SHI_YONG:
			state = "试用";
			break;
		case STATE_ZAN_TING:
			state = "暂停";
			break;
		}
		
		return state;
	}

}
