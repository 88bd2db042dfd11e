/*
 * Drives a Chronometer from three buttons that share one onClick switch. The chronometer displays
 * elapsedRealtime minus its base, so elapsed carries the counted time across a stop. Starting sets
 * the base back by that amount, and stopping saves it. running makes a repeated start or stop do
 * nothing.
 */
package com.app.todolist.lazyalarm.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.alarm.tm.R;

/**
 * Start, stop and reset, showing the elapsed time; a start after a stop goes on from it.
 */
public class Fragment_StopWatch extends Fragment implements View.OnClickListener {
    Chronometer chronometer;
    long elapsed = 0;
    boolean running = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stopwatch, container, false);
        chronometer = view.findViewById(R.id.chronometer);
        view.findViewById(R.id.buttonStopWatchStart).setOnClickListener(this);
        view.findViewById(R.id.buttonStopWatchStop).setOnClickListener(this);
        view.findViewById(R.id.buttonStopWatchReset).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonStopWatchStart:
                if (!running) {
                    // Moving the base back resumes the count. If the watch stopped at 5000 ms, the
                    // base becomes now−5000 and the display continues from 00:05.
                    chronometer.setBase(SystemClock.elapsedRealtime() - elapsed);
                    chronometer.start();
                    running = true;
                }
                break;
            case R.id.buttonStopWatchStop:
                if (running) {
                    // This is measured before stop(), so it includes the time up to this click.
                    elapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
                    chronometer.stop();
                    running = false;
                }
                break;
            case R.id.buttonStopWatchReset:
                // Reset leaves running unchanged. A running watch restarts from 00:00 and keeps
                // ticking; a stopped one shows 00:00 and its next start counts from zero.
                elapsed = 0;
                chronometer.setBase(SystemClock.elapsedRealtime());
                break;
        }
    }
}
