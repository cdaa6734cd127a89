package com.welsavo.app.brivetec.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base of the older screens of this package.
 */
public class BaseActivity extends AppCompatActivity {
}
