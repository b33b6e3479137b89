/*
 * Forwards each picked day to CreateContentView.selectScheduleDate for the given form.
 */
package app.content.create;

import android.widget.CalendarView;

/**
 * A day picked in the schedule calendar becomes the form's publishing day.
 */
public class DateChangeListener implements CalendarView.OnDateChangeListener {

    public final CreateContentView view;

    public DateChangeListener(CreateContentView view) {
        this.view = view;
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
        // Arguments go in day, month, year order, the reverse of the callback's. The month stays
        // zero-based as CalendarView gives it, so January arrives as 0.
        CreateContentView.selectScheduleDate(view, dayOfMonth, month, year);
    }
}
