/*
 * Stand-in for the timer picker's month table under its short name (com.jingchen.timerpicker.a_2, never published):
 * a(year, month, day) sets the first month, a() lists the number of days of each month from it on, 14 months in all.
 */
package com.jingchen.timerpicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class a_2 {
    private static final int MONTHS = 14;
    private int year;
    private int month;

    public void a(int year, int month, int day) {
        this.year = year;
        this.month = month;
    }

    public List<Integer> a() {
        List<Integer> days = new ArrayList<Integer>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        for (int i = 0; i < MONTHS; i++) {
            days.add(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.add(Calendar.MONTH, 1);
        }
        return days;
    }
}
