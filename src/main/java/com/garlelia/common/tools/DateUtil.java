/*
 * Provides calendar arithmetic and text formatting of elapsed or remaining time for display. The
 * instance methods count days between two Calendars, weekdays, the following Monday and weekday
 * names, and getWorkingDay and getHolidays build on getDaysBetween and getNextMonday. The static
 * methods take times as 'yyyy-MM-dd HH:mm:ss' text or as epoch seconds. They split a difference
 * into days, hours, minutes and seconds by repeated integer division and format the parts in
 * Chinese units or padded digits. Most of them catch failures and return an empty string rather
 * than throwing.
 */
package com.garlelia.common.tools;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Keys of the map returned by getDiffResidueTimeMap.
     */
    public static final String TAG_MINUTE = "minute";
    public static final String TAG_HOUR = "hour";
    public static final String TAG_DAY = "day";

    /**
     * 将两个输入的日额间隔的天数
     *
     * @param d1 : 一个日期(Calendar 表示)
     * @param d2 : 一个日期(Calendar 表示)
     * @return 他们的间隔的天数
     */
    public int getDaysBetween(Calendar d1, Calendar d2) {
        // After the swap the result is never negative, so the order of the arguments does not
        // matter.
        if (d1.after(d2)) { // swap dates so that d1 is start and d2 is end
            java.util.Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }
        // The day-of-year difference is corrected below by adding the length of each year crossed.
        // For example, from day 364 of a 365-day year to day 2 of the next year: 2 - 364 = -362,
        // and adding 365 gives 3.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        if (d1.get(Calendar.YEAR) != y2) {
            // Cloned so that advancing the year does not change the caller's Calendar.
            d1 = (Calendar) d1.clone();
            do {
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return days;
    }

    /**
     * 将两个输入的日额间隔的天数，并扣除他们的双休日
     *
     * @param d1 : 一个日期(Calendar 表示)
     * @param d2 : 一个日期(Calendar 表示)
     * @return : 他们的间隔的(除了双休日) 天数
     */
    public int getWorkingDay(Calendar d1, Calendar d2) {
        if (d1.after(d2)) { // swap dates so that d1 is start and d2 is end
            java.util.Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }
        int charge_start_date = 0;
        int charge_end_date = 0;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so 7 minus it is 0 for Saturday, 6 for
        // Sunday and 1 to 5 for weekdays. For a weekday, that value minus one is the number of
        // later weekdays in the same week.
        int stmp = (7 - d1.get(Calendar.DAY_OF_WEEK));
        int etmp = (7 - d2.get(Calendar.DAY_OF_WEEK));
        if (stmp != 0 && stmp != 6) {
            charge_start_date = stmp - 1;
        }

        if (etmp != 0 && etmp != 6)
            charge_end_date = etmp - 1;
        // Each whole week between the Mondays that follow the two dates counts five working days,
        // plus the start week's remaining weekdays, minus the end week's. For example, a Monday
        // and the Wednesday of the same week share the same next Monday, giving 0 + 4 - 2 = 2.
        return getDaysBetween(getNextMonday(d1), getNextMonday(d2)) / 7 * 5 + charge_start_date - charge_end_date;

    }

    /**
     * 用中国的方式表示 星期 比如 星期一
     *
     * @param date 输入一个date(Calendar 表示)
     * @return 星期(字符串表示)
     */
    public String getChineseWeek(Calendar date) {
        final String dayNames[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
        // Sunday is 1, so it maps to index 0.
        return dayNames[dayOfWeek - 1];
    }

    /**
     * 获取指定时间的 下个礼拜一
     *
     * @param date
     * @return
     */
    public Calendar getNextMonday(Calendar date) {
        Calendar result = null;
        result = date;
        // Always advances at least one day, so a Monday yields the Monday a week later. Each step
        // works on a clone, which leaves the argument unchanged.
        do {
            result = (Calendar) result.clone();
            result.add(Calendar.DATE, 1);
        } while (result.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return result;
    }

    /**
     * 获取两个日期 间隔的 节假日天数
     *
     * @param d1
     * @param d2
     * @return
     */
    public int getHolidays(Calendar d1, Calendar d2) {
        // Counts non-working days as total days minus weekdays, so only weekends are counted, not
        // public holidays.
        return getDaysBetween(d1, d2) - getWorkingDay(d1, d2);
    }

    public static String getResidueTime(String sdate){
        String fTime = "";

        // The current time is written as GMT+08 wall-clock text and parsed back in the device
        // zone, the same way sdate is parsed. Both are therefore compared as GMT+08 readings
        // whatever the device's zone is.
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String nowTime = dff.format(new Date());

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date d1 = df.parse(nowTime);
            Date d2 = df.parse(sdate);
            long diff = d1.getTime() - d2.getTime();
            // Integer division splits the millisecond difference into whole days, then the
            // remaining hours and minutes; seconds are dropped.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
            System.out.println(""+days+"天"+hours+"小时"+minutes+"分");
            if(days > 0){
                // A time more than a day old shows sdate without its year, keeping the text from
                // index 5 on, for example 'MM-dd HH:mm:ss'.
                fTime = sdate.substring(5, sdate.length());
            }else{
                if(hours > 0 && hours < 24){
                    // Rounds hours up past the half hour, so 2 h 45 min shows as 3小时前.
                    if(minutes > 30){
                        fTime = (hours + 1) + "小时前";
                    }else{
                        fTime = hours + "小时前";
                    }
                }else{
                    // Also reached when sdate is in the future, because every part is then zero or
                    // negative, which gives 刚刚.
                    if(minutes > 1){
                        fTime = minutes + "分钟前";
                    }else{
                        fTime = "刚刚";
                    }
                }
            }
        } catch (Exception e){
            if(fTime.equals("00-00 00:00:00")){
                fTime = "";
            }
        }
        return fTime;
    }

    public static String getResidueDataTime (String sdate) {
        String fTime = "";
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String nowTime = dff.format(new Date());

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(nowTime);
            Date d2 = df.parse(sdate);
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                    / (1000 * 60);
            System.out.println("" + days + "天" + hours + "小时" + minutes + "分");

            // For example, a difference of 90,061 s becomes 1天1小时1分. On a parse failure the empty
            // string is returned.
            fTime = days+"天"+hours+"小时"+minutes+"分";

        } catch (Exception e) {
        }
        return fTime;
    }

    public static String getDateByTimeZone(String timeStamp){
        String s ="";
        if(TextUtils.isEmpty(timeStamp)){
            return s;

        }

        try {
            // The stamp is in seconds. Empty, negative or non-numeric input gives an empty string.
            long time = Long.parseLong(timeStamp);
            if (time < 0) {
                return s;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());
            s =   sdf.format(new Date(time*1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getDateByTimeZone(String timeStamp,String dateType){
        String s ="";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateType);
            sdf.setTimeZone(TimeZone.getDefault());
            // There is no empty check here: blank or non-numeric stamps, or an invalid pattern,
            // are caught and give an empty string.
            s =   sdf.format(new Date(Long.parseLong(timeStamp)*1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    //获取距结束时间剩余的天、时、分
    public static String getDiffResidueDataTime (String endStamp) {
        String fTime = "";
        try {
            long tsLong = System.currentTimeMillis()/1000;
            // endStamp is in epoch seconds. An end time that is past or current returns 已结束
            // instead of a countdown.
            long dTime = Long.parseLong(endStamp)-tsLong;
            if(dTime<=0){
                return "已结束";
            }
            int ss = 1;
            int mi = ss * 60;
            int hh = mi * 60;
            int dd = hh * 24;
            // For example, 3,723 s left gives 0天1小时2分; seconds are dropped.
            long day = dTime / dd;
            long hour = (dTime - day * dd) / hh;
            long minute = (dTime - day * dd - hour * hh) / mi;

            fTime = day+"天"+hour+"小时"+minute+"分";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fTime;
    }

    public static Map<String,String> getDiffResidueTimeMap (String endStamp) {
        Map<String,String> map=null;
        try {
            long tsLong = System.currentTimeMillis()/1000;
            long dTime = Long.parseLong(endStamp)-tsLong;
            if(dTime<=0){
                // Returns one of three outcomes for callers to tell apart: null once the end has
                // passed, an empty map when endStamp cannot be parsed, and otherwise day, hour and
                // minute as decimal strings.
                return null;
            }
            int ss = 1;
            int mi = ss * 60;
            int hh = mi * 60;
            int dd = hh * 24;
            long day = dTime / dd;
            long hour = (dTime - day * dd) / hh;
            long minute = (dTime - day * dd - hour * hh) / mi;
            map=new HashMap<String,String>();
            map.put(TAG_DAY, day+"");
            map.put(TAG_HOUR,hour+"");
            map.put(TAG_MINUTE,minute+"");

        } catch (Exception e) {
            e.printStackTrace();
            map=new HashMap<String,String>();
        }
        return map;
    }

    public static String getDiffHourMinSecond (String endStamp) {

        String s = "";
        try {
            long tsLong = System.currentTimeMillis() / 1000;
            long dTime;
            try {
                dTime = Long.parseLong(endStamp) - tsLong;
                if (dTime <= 0) {
                    return "";
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                return "";
            }

            int ss = 1;
            int mi = ss * 60;
            int hh = mi * 60;
            int dd = hh * 24;
            long day = dTime / dd;
            long hour = (dTime - day * dd) / hh;
            long minute = (dTime - day * dd - hour * hh) / mi;
            long second = (dTime - day * dd - hour * hh - minute * mi) / ss;

            // Days are folded into hours, so the hour field can exceed 24; for example, 90,061 s
            // gives '25,01,01'.
            hour = hour+day*24;


            String newHour;
            // Each part is zero-padded to at least two digits.
            if(hour<10){
                newHour = "0"+hour;
            }else{
                newHour = ""+hour;
            }
            String newMinute;
            if(minute<10){
                newMinute = "0"+minute;
            }else{
                newMinute = ""+minute;
            }
            String newSecond;
            if(second<10){
                newSecond = "0"+second;
            }else{
                newSecond = ""+second;
            }

            s = newHour + "," + newMinute + "," +newSecond;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getCurrentHhMmSs() {
        String s = "";
        try {
            // Uses the device zone, with hyphens rather than colons between the fields.
            SimpleDateFormat format = new SimpleDateFormat("HH-mm-ss");
            s = format.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    //获取离目标时间的差 天时分
    public static String getLeftTimeString(long time) {
        String s;
        try {
            long tsLong = System.currentTimeMillis() / 1000;
            // time is in epoch seconds. Day and hour parts that are zero are left out.
            long dTime = time - tsLong;
            int ss = 1;
            int mi = ss * 60;
            int hh = mi * 60;
            int dd = hh * 24;
            long day = dTime / dd;
            long hour = (dTime - day * dd) / hh;
            long minute = (dTime - day * dd - hour * hh) / mi;
            String timeString = "";
            if (day > 0) {
                timeString += day + "天";
            }
            if (hour > 0) {
                timeString += hour + "小时";
            }
            // The minute part is never left out and shows at least 1分钟. So exactly one hour left
            // reads 1小时1分钟, and a time already past reads 1分钟.
            if (minute>0 ) {
                timeString += minute + "分钟";
            }else{
                timeString += "1" + "分钟";
            }

            s = timeString;
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * @Description:          将时间转换为时间戳
     * @param time
     */
    public static long getStringToDate(String time) {
        // Parses 'yyyy-MM-dd HH:mm' in the device zone and returns epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try{
            // On a parse failure date keeps the current time, so isEarlierNow and getTimeDiff then
            // compare the present with itself.
            date = sdf.parse(time);
        } catch(ParseException ex){
            ex.printStackTrace();
        }
        return date.getTime();
    }

    /*
    * date 早于当前时间，返回true，否则 ，返回false
    * */
    public static boolean isEarlierNow (String targetTime) {
        // Both sides are cut to whole seconds before the comparison.
        long target = getStringToDate(targetTime)/1000;
        long now = System.currentTimeMillis()/1000;
        if (target < now) {
            return true;
        }
        return false;
    }

    public static long getTimeDiff(String targetTime) {
        long target = getStringToDate(targetTime)/1000;
        long now = System.currentTimeMillis()/1000;

        return target - now;
    }

    public static String getTimeZoneDate(long samp){
        String s ="0000-00-00 00:00";
        // samp is in epoch seconds. Zero or negative values return the placeholder text unchanged.
        if (samp>0){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getDefault());
            s =   sdf.format(new Date(samp*1000));
        }
        return s;

    }

    public static String getLeftTime(long dTime)
    {
        int ss = 1;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // dTime is in seconds. For example, 3,725 gives 01:02:05, while any value of a day or more
        // shows only the day count, such as 1天.
        long day = dTime / dd;
        long hour = (dTime - day * dd) / hh;
        long minute = (dTime - day * dd - hour * hh) / mi;
        long second = (dTime - day * dd - hour * hh - minute * mi) / ss;
        String timeString = "";
        if (day > 0) {
            timeString = day + "天";
        }else {
            // hour/10 > 0 means the value has two or more digits; smaller values get a leading
            // zero.
            if (hour/10>0) {
                timeString += hour + ":";
            }else {
                timeString += "0"+hour + ":";
            }
            if (minute/10 > 0) {
                timeString += minute + ":";
            }else {
                timeString += "0"+minute + ":";
            }
            if (second/10 > 0) {
                timeString += second;
            }else {
                timeString +=  "0"+second;
            }

        }
        return timeString;
    }
}
