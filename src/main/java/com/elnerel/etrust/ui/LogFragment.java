/*
 * Tails the log file into a TextView. A background thread reads lines and posts each one to the
 * Handler created in y, sleeping a second whenever it reaches the end. G restarts reading from the
 * start of the file and starts the LogFileObserver; H stops the observer and ends the thread.
 */
package com.elnerel.etrust.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.d_2;
import androidx.fragment.app.B_2;

import com.elnerel.etrust.R;

import app.auth.ui.LogFileObserver;

import handlers.PostRunnable;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.StringReader;

/**
 * 打印日志的Fragment
 */
public class LogFragment extends B_2 implements Runnable {
    public LogScrollView scrollView;
    public TextView logView;
    public String logPath;
    /**
     * Volatile so the reader thread sees H clear it.
     */
    public volatile boolean running;

    public BufferedReader reader;
    public Handler handler;
    public Thread readerThread;

    public static final int NONE = 0;
    public LogFileObserver fileObserver;

    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        logPath = d_2.logPath;
        // new Handler() binds to the calling thread's Looper, so posted lines run on the thread
        // that ran y.
        handler = new Handler();

        fileObserver = new LogFileObserver(this, i().getFilesDir().getAbsolutePath());
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_log_review, null);
        logView = (TextView) view.findViewById(R.id.original_log_content);
        scrollView = (LogScrollView)view.findViewById(R.id.original_log_scroll_view);
        return view;
    }

    @Override
    public final void G() {
        E = true;
        startReading();
        fileObserver.startWatching();
    }

    @Override
    public final void H() {
        E = true;
        fileObserver.stopWatching();
        try {
            running = false;
            readerThread.interrupt();
            // interrupt wakes the worker from its one-second sleep, and join blocks until it
            // exits, so reader is idle once this returns.
            readerThread.join();
        } catch (InterruptedException e) {
            // interrupted while waiting for the reader thread to end
        }
    }

    /**
     * 开始读取日志
     */
    public final void startReading() {
        try {
            reader = new BufferedReader(new FileReader(logPath));
        } catch (FileNotFoundException e) {
            // A missing file becomes an empty reader, so the loop polls until stopped and shows
            // nothing.
            reader = new BufferedReader(new StringReader(""));
        }

        logView.setText("");
        running = true;
        readerThread = new Thread(this);
        readerThread.start();
    }

    @Override
    public final void run() {
        while (running) {
            try {
                String line = reader.readLine();
                if (line == null) {
                    // End of file is not final: the loop retries, so lines appended later still
                    // appear.
                    Thread.sleep(1000);
                } else {
                    handler.post(new PostRunnable(this, 13, line));
                }
            } catch (Exception e) {
                // Any exception ends the thread, including the InterruptedException triggered by
                // H.
                break;
            }
        }
    }

}
