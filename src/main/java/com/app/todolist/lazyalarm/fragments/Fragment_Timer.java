/*
 * Runs a countdown from the minutes typed in, keeping only the latest CountDownTimer in
 * countDownTimer. Start checks the input, cancels any earlier timer through stopTimer and begins a
 * new one ticking each second. Stop cancels without touching the text, so the last remaining time
 * stays on screen.
 */
package com.app.todolist.lazyalarm.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alarm.tm.R;

/**
 * Counts down the minutes that the user enters, showing what is left.
 */
public class Fragment_Timer extends Fragment {
    EditText etMinutes;
    TextView tvTimeLeft;
    CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer, container, false);
        etMinutes = view.findViewById(R.id.editTextMinutes);
        tvTimeLeft = view.findViewById(R.id.textViewTimeLeft);
        view.findViewById(R.id.buttonTimerStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String minutes = etMinutes.getText().toString().trim();
                // Empty input only shows the toast, and any timer already running keeps going.
                if (minutes.equals("")) {
                    Toast.makeText(getActivity(), "Enter the minutes", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cancelling first stops two timers from writing to the same TextView.
                stopTimer();
                // Minutes are converted to milliseconds: "2" becomes 120000 ms with a 1000 ms tick
                // interval.
                countDownTimer = new CountDownTimer(Long.parseLong(minutes) * 60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adding 999 rounds up to whole seconds. 119400 ms left gives 120 s, shown
                        // as 02:00, and 1 ms left still shows 00:01.
                        tvTimeLeft.setText(DateUtils.formatElapsedTime((millisUntilFinished + 999) / 1000));
                    }

                    @Override
                    public void onFinish() {
                        // Zero is set here because the rounding in onTick never produces 0.
                        tvTimeLeft.setText(DateUtils.formatElapsedTime(0));
                        Toast.makeText(getActivity(), "Time is up", Toast.LENGTH_SHORT).show();
                    }
                }.start();
            }
        });
        view.findViewById(R.id.buttonTimerStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
            }
        });
        return view;
    }

    private void stopTimer() {
        // countDownTimer is null until the first start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
