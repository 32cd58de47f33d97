/*
 * Robolectric test of a first start with nothing stored: the splash leads to the guide, its start
 * button leads to login, and the login screen shows the tenant agreement loaded from the backend
 * and both role labels.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.LogIn.LoginActivity;
import com.example.spiderrental.Ui.LogIn.activity.SplashActivity;
import com.example.spiderrental.Ui.LogIn.activity.StartPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void drain() { AppRun.drain(); }

    @Test
    public void splashWithNothingStoredShowsTheGuideThenLoginWhoseAgreementComesFromTheBackend() {
        AppRun.backend();
        SplashActivity splash = AppRun.launch(SplashActivity.class);
        // AppRun.pass(1800) carries the splash past its delay so it has started the guide.
        AppRun.pass(1800);
        Activity guide = AppRun.follow(splash);
        assertTrue(guide instanceof StartPageActivity);
        guide.findViewById(R.id.start).performClick();
        Activity next = AppRun.follow(guide);
        assertTrue(next instanceof LoginActivity);
        assertTrue(splash.isFinishing());
        LoginActivity login = (LoginActivity) next;
        assertTrue(AppRun.until(() -> login.getProtocolMsg().startsWith("承租方用户协议")));
        // AppRun.texts(login) must include both role labels.
        assertTrue(AppRun.texts(login).containsAll(java.util.Arrays.asList("我是承租方", "我是出租方")));
    }
}
