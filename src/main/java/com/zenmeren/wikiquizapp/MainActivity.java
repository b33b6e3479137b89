/*
 * Launches the splash screen and finishes at once, so this entry activity does not stay on the
 * back stack.
 */
package com.zenmeren.wikiquizapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmeren.wikiquiz.main.SplashActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        this.finish();
    }
}
