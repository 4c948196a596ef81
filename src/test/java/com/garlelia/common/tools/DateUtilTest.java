/*
 * Robolectric tests of DateUtil's relative-time, countdown and formatting helpers, two NumberUtil
 * date helpers, and SDCardHelper's external-directory lookups. Each test runs with the JVM default
 * zone set to UTC and restored afterwards, while ago() writes times in GMT+08 as the server does.
 * Passing results therefore show that DateUtil reads server strings as GMT+08, not in the default
 * zone.
 */
package com.garlelia.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {
    private TimeZone saved;

    @Before
    public void utc() {
        // The saved zone is put back in restore so that other tests keep the JVM's own default.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    /** A time this many seconds ago, as the server writes it (Beijing time). */
    private static String ago(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // For example, seconds = 320 gives the wall-clock time of 5 min 20 s ago, formatted as
        // yyyy-MM-dd HH:mm:ss.
        return f.format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void residueTimeSaysHowLongAgo() {
        assertEquals("刚刚", DateUtil.getResidueTime(ago(20)));
        assertEquals("5分钟前", DateUtil.getResidueTime(ago(5 * 60 + 20)));
        // In these cases hours are rounded to the nearest one: 2 h 10 min gives 2小时前, and 2 h 40
        // min gives 3小时前.
        assertEquals("2小时前", DateUtil.getResidueTime(ago(2 * 3600 + 10 * 60)));
        assertEquals("3小时前", DateUtil.getResidueTime(ago(2 * 3600 + 40 * 60)));
        String old = ago(3 * 86400);
        // Three days back the helper gives the time without its year, which substring(5) drops
        // along with the dash.
        assertEquals(old.substring(5), DateUtil.getResidueTime(old));
    }

    @Test
    public void countdownsToAnEndStamp() {
        long now = System.currentTimeMillis() / 1000;
        // The end is 1 day, 1 hour, 1 minute and 30 seconds ahead; the text form drops the
        // seconds, giving 1天1小时1分.
        String end = String.valueOf(now + 86400 + 3600 + 60 + 30);
        assertEquals("1天1小时1分", DateUtil.getDiffResidueDataTime(end));
        Map<String, String> parts = DateUtil.getDiffResidueTimeMap(end);
        assertEquals("1", parts.get(DateUtil.TAG_DAY));
        assertEquals("1", parts.get(DateUtil.TAG_HOUR));
        assertEquals("1", parts.get(DateUtil.TAG_MINUTE));
        // Here the hours run past a day: 25 hours, then a two-digit minute, then the seconds.
        assertTrue(DateUtil.getDiffHourMinSecond(end).startsWith("25,01,"));

        String past = String.valueOf(now - 5);
        // A stamp already in the past gives the ended text, a null map and an empty string.
        assertEquals("已结束", DateUtil.getDiffResidueDataTime(past));
        assertNull(DateUtil.getDiffResidueTimeMap(past));
        assertEquals("", DateUtil.getDiffHourMinSecond(past));
    }

    @Test
    public void formatsOfSecondsAndTimestamps() {
        // 3725 s is 1 h 2 min 5 s. 90000 s is more than a day, so only whole days are shown.
        assertEquals("01:02:05", DateUtil.getLeftTime(3725));
        assertEquals("1天", DateUtil.getLeftTime(90000));
        // Seconds since the epoch are printed in the UTC default set in utc(); a negative stamp
        // gives an empty string.
        assertEquals("1970-01-02 00:00:00", DateUtil.getDateByTimeZone("86400"));
        assertEquals("", DateUtil.getDateByTimeZone("-1"));
        assertEquals("1970-01-02", DateUtil.getDateByTimeZone("86400", "yyyy-MM-dd"));
        assertEquals("0000-00-00 00:00", DateUtil.getTimeZoneDate(0));
        // 946684800000 ms is 2000-01-01 00:00 UTC, so this parse uses the default zone.
        assertEquals(946684800000L, DateUtil.getStringToDate("2000-01-01 00:00"));
        assertTrue(DateUtil.isEarlierNow("2000-01-01 00:00"));
        // NumberUtil's version answers 0 with an empty string, where DateUtil's gives a zero date.
        assertEquals("", NumberUtil.getTimeZoneDate(0));
        assertEquals("1970-01-02 00:00:00", NumberUtil.getTimeZoneDate(86400));
    }

    @Test
    public void noExternalDirsWhileTheCardIsOut() {
        // the platform's answer while the card is out
        Context cardOut = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }

            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        assertNull(SDCardHelper.getExternalFilesDir(cardOut, null));
        assertNull(SDCardHelper.getExternalCacheDir(cardOut));
    }
}
