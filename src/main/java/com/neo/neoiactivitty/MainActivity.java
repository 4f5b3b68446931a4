package com.neo.neoiactivitty;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen: holds the dashboard, HomeFragment (activity_main names it).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
