/*
 * Offers a date picker in a bottom sheet and reports the picked date as unpadded "year-month-day"
 * text. Unlike the time sheet, there is no empty-check on save: the string is preset to today when
 * the view is built and overwritten on each day change. So save always sends a date, even if the
 * user never touches the calendar.
 */
package com.dravoza.smartservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ui.activity.DetailsRequestActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom sheet that picks a date and passes it as "year-month-day" text to
 * DetailsRequestActivity.sDate.onValue on save.
 */
public class Today_BottomSheetFragment extends BottomSheetDialogFragment {
    CalendarView calendarView;
    Button bu_save;
    String date;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_today__bottom_sheet, container, false);
        bu_save = v.findViewById(R.id.bu_save);
        calendarView = v.findViewById(R.id.calendarView);

        // get date now
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // Pattern "yyyy-M-d" leaves month and day unpadded, so a seventh of March ends in "-3-7".
        // This matches the listener's string form below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
        date = df.format(currentTime);

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, so +1 is needed to match the preset. For
                // example, month 0 and day 5 give "-1-5" for January.
                date = year + "-" + (month + 1) + "-" + dayOfMonth;

            }
        });

        bu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets whatever date holds at click time, which is today's date if
                // the user never changed the day.
                dismiss();
                DetailsRequestActivity.sDate.onValue(date);
            }
        });

        return v;
    }
    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
