/*
 * Formats a millisecond duration as minutes and seconds, and the current time as a labelled date
 * string.
 */
package com.zenvevan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/**
	 * Splits ms into days, hours, minutes, seconds and milliseconds but returns only
	 * minute:second, two digits each, with minutes within the hour: 3,725,000 ms is 1 h 2 min 5 s
	 * and gives "02:05".
	 */
	public static String formatTime(long ms) { 
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay, strHour, strMinute, strSecond, strMilliSecond;

        strDay = day < 10 ? "0" + day : "" + day; // 天
        strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
        strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        strSecond = second < 10 ? "0" + second : "" + second;//秒
        strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond; 

        return strMinute + ":" + strSecond;
    }
	public static String getDateToString() { //年月日时分秒毫秒
	    long time = System.currentTimeMillis();
	    final Date d = new Date(time);
	    // A new formatter is built per call, using the default locale and time zone.
	    SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒SSS");
	    return sf.format(d);
	}
}
