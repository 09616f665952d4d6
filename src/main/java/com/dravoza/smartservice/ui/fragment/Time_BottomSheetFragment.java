package com.dravoza.smartservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ui.activity.DetailsRequestActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom sheet that picks a time and passes it as text to DetailsRequestActivity.Stime.onValue on
 * save.
 */
public class Time_BottomSheetFragment extends BottomSheetDialogFragment {
    Button bu_save;
    TimePicker timePicker;
    String timeNow;
    /**
     * Stays empty until the picker reports a change; while empty, save sends timeNow instead.
     */
    String time = "";
    String am_pm;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_time__bottom_sheet, container, false);
        bu_save = v.findViewById(R.id.bu_save);
        timePicker = v.findViewById(R.id.timePicker);

        //get time now
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm", Locale.ENGLISH);
        // Fallback fixed when the sheet opens, in the same 1-12 hour form and suffix as a picked
        // time, e.g. "3:07" and the second suffix.
        timeNow = formatter.format(now.getTime()) + (now.get(Calendar.HOUR_OF_DAY) >= 12 ? "\u0645" : "\u0635");





        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                // hourOfDay runs 0-23, so 12 and later take the first suffix.
                if (hourOfDay >= 12){
                    am_pm = "\u0645";
                }else {
                    am_pm = "\u0635";
                }

                // Minute is not zero-padded, e.g. "9:5"; the "H:mm" parse on save still reads it.
                time = hourOfDay +":"+ minute;
            }
        });

        bu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time.matches("")){
                    dismiss();
                    DetailsRequestActivity.Stime.onValue(timeNow);
                }else {
                    try {
                        dismiss();
                        SimpleDateFormat fm =new SimpleDateFormat("H:mm");
                        Date date = fm.parse(time);
                        // h gives hours 1-12, so 12:30 prints "12:30" and 14:05 prints "2:05". The
                        // suffix is outside the ASCII letters SimpleDateFormat reserves, so it is
                        // copied as literal text.
                        SimpleDateFormat fmOut =new SimpleDateFormat("h:mm"+am_pm, Locale.ENGLISH);
                        DetailsRequestActivity.Stime.onValue(fmOut.format(date));


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }



            }
        });
        return v;
    }
    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
