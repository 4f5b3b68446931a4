/*
 * Shows the logo screen, fades in the logo image and text, then opens the main or login screen.
 * onCreate sets the layout and finds the views before animateLogo uses them, and goToMainPage
 * schedules the hand-off. The choice rests on the "hasLoggedIn" boolean in default shared
 * preferences, read when the delay ends; it defaults to false, so with no saved value
 * LoginActivity opens.
 */
package com.neo.neoiactivitty.Splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.neo.neoiactivitty.LoginActivity;
import com.neo.neoiactivitty.MainActivity;
import com.neo.neoiactivitty.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Milliseconds used both as the fade duration and the hand-off delay, so the animation ends as
     * the next screen opens.
     */
    private final int SPLASH_DELAY = 3000;
    private ImageView mImageViewLogo;
    private TextView textViewLogo;
    private SharedPreferences mPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setBackgroundDrawable(null);
        initializeViews();

        animateLogo();
        goToMainPage();
    }

    private void initializeViews() {
        mImageViewLogo = findViewById(R.id.image_view_logo);
        textViewLogo = findViewById(R.id.textViewLogo);
    }

    private void goToMainPage() {
        // The no-argument Handler posts to the calling thread's looper, the main thread here;
        // finish() after each start keeps the splash off the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPreferences = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
                if (mPreferences.getBoolean("hasLoggedIn",false)){
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else{
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_DELAY);
    }

    private void animateLogo(){
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_without_duration);
        anim.setDuration(SPLASH_DELAY);
        mImageViewLogo.startAnimation(anim);
        textViewLogo.startAnimation(anim);

    }
}
