package com.fentatra.keyiptv.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The AppCompat base of the app's screens. */
public abstract class BaseActivity extends AppCompatActivity {
}
