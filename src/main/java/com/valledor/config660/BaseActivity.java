/*
 * Base activity that passes each new context through MultiLanguages.attach, so every activity
 * extending it opens in the app-chosen language; onCreate adds nothing beyond the superclass.
 */
package com.valledor.config660;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.language.MultiLanguages;

/**
 * 基类Activity
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 切换语种
     */

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }
}
