/*
 * Turns SelectedDate values and server time strings into display text. A null date and a year of
 * -1 both mean all days. Month names come from DateFormatSymbols for the default locale, while
 * weekday names are fixed in getDayOfWeek. Time strings that cannot be parsed are returned
 * unchanged.
 */
package vm.bus.utils;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import vm.bus.model.SelectedDate;

public class DateTimeFormatter {

    /**
     * Day 5, month 0 and DAY_OF_WEEK Calendar.MONDAY give "5 ", then the first month name, then ",
     * " and the Monday name in lower case.
     */
    public static String getDate(Context context, SelectedDate d) {
        String date;
        if (d == null) {
            date = " Все дни";
        } else {
            int year = d.getYear();
            int day = d.getDay();
            int month = d.getMonth();
            int dayOfWeek = d.getDayOfWeek();
            if (year == -1) {
                date = "Все дни";
            } else {
                String weekDay = DateTimeFormatter.getDayOfWeek(dayOfWeek);
                String monthName = DateTimeFormatter.getMonth(month);
                date = day + " "
                        + monthName
                        + ", " + weekDay.toLowerCase();
            }
        }
        return date;
    }

    /**
     * Day 5, month 0 and year Y give "5 ", the first month name, a space and Y. A null date or a
     * year of -1 gives the all-days text.
     */
    public static String getFullDate(Context context, SelectedDate d) {
        if (d != null && d.getYear() != -1) {
            String month = DateTimeFormatter.getMonth(d.getMonth());
            return d.getDay() + " " + month + " " + d.getYear();
        }
        return "Все дни";
    }

    /**
     * The month is zero-based, so 1 is added, and there is no zero padding: day 5, month 0, year Y
     * give "Y-1-5". Returns null for all days.
     */
    public static String getQueryDate(SelectedDate d) {
        if (d != null && d.getYear() != -1) {
            return d.getYear() + "-"
                    + (d.getMonth() + 1) + "-"
                    + d.getDay();
        }
        return null;
    }

    /**
     * month must be a zero-based index into the getMonths array, as Calendar.MONTH values are.
     */
    private static String getMonth(int month) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        return months[month];
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values SUNDAY to SATURDAY. Any other value gives a single
     * space.
     */
    private static String getDayOfWeek(int dayOfWeek) {
        String day = " ";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                day = "Воскресенье";
                break;
            case Calendar.MONDAY:
                day = "Понедельник";
                break;
            case Calendar.TUESDAY:
                day = "Вторник";
                break;
            case Calendar.WEDNESDAY:
                day = "Среда";
                break;
            case Calendar.THURSDAY:
                day = "Четверг";
                break;
            case Calendar.FRIDAY:
                day = "Пятница";
                break;
            case Calendar.SATURDAY:
                day = "Суббота";
                break;
        }
        return day;
    }

    /**
     * Tries a full timestamp first, then a time of day alone. "… 14:35:00" and "14:35:00" both
     * give "14:35". If both parses fail, the input comes back unchanged. Null or empty gives null.
     */
    public static String getHours(String time) {
        if (time != null && !time.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("HH:mm");
            Date date;
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                sdf = new SimpleDateFormat("HH:mm:ss");
                try {
                    date = sdf.parse(time);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    return time;
                }
            }
            return output.format(date);
        } else
            return null;
    }

    /**
     * Leftover seconds are dropped. 3725 seconds gives hours 1 and minutes 62 - 60 = 2 in the
     * hour-and-minute pattern. Under an hour, only minutes are shown, so 59 seconds give 0.
     */
    public static String getDuration(int seconds) {
        String timeS;
        long hours = TimeUnit.SECONDS.toHours(seconds);

        if (hours != 0) {
            timeS = String.format("%d\u0447 %d\u043c",
                    hours,
                    TimeUnit.SECONDS.toMinutes(seconds) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds))
            );
        } else {
            timeS = String.format("%d\u043c",
                    TimeUnit.SECONDS.toMinutes(seconds) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds))
            );
        }

        return timeS;
    }

    /**
     * Converts a full timestamp to day.month.year. Input that does not parse is returned as is,
     * and null or empty input gives null.
     */
    public static String formatRouteDate(String time) {
        if (time != null && !time.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("dd.MM.yyyy");
            Date d = null;
            try {
                d = sdf.parse(time);
                return output.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
                return time;
            }
        } else
            return null;
    }

}
