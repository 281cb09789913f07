package com.lormeza.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The stores keep the server's update time as millis and send the newest back as text (DepartmentStore), and key
 * rows by hash(parentid + id) (EmployeeStore, PersonInfoAct).
 */
public class DateFormatUtilsTest {

    @Test
    public void serverTimeComesBackAsTheSameTextAndSortsByMillis() {
        String time = "2020-03-01 09:05:07";
        assertEquals(time, DateFormatUtils.formatTime(DateFormatUtils.parseTime(time)));
        assertTrue(DateFormatUtils.parseTime("2020-03-01 09:05:08") > DateFormatUtils.parseTime(time));
        assertTrue(DateFormatUtils.parseTime("2020-03-02 00:00:00") > DateFormatUtils.parseTime("2020-03-01 23:59:59"));
    }

    @Test
    public void hashDependsOnTheTextAlone() {
        String key = "d1" + "10001";
        assertEquals(DateFormatUtils.hash(key), DateFormatUtils.hash(new String(key.toCharArray())));
        assertNotEquals(DateFormatUtils.hash("d1" + "10001"), DateFormatUtils.hash("d1" + "10002"));
    }
}
