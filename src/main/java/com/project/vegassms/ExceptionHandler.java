package com.project.vegassms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Crash screen opened by ShadyApplication.popup. Shows the text of the "exception" extra: the
 * version name, a blank line and the stack trace.
 */
public class ExceptionHandler extends Activity {

    public static final String EXCEPTION = "exception";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exception_handler);
        setTitle(R.string.exception_handler);
        ((TextView) findViewById(R.id.exception_text)).setText(getIntent().getStringExtra(EXCEPTION));
    }
}
