package com.ixralin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it: its Application from the manifest, then the launcher, the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherIsTheLoginScreen() throws Exception {
		// No @Config application here, so the manifest's LibApplication is used.
		assertTrue(RuntimeEnvironment.getApplication() instanceof LibApplication);
		Host.prepare(RuntimeEnvironment.getApplication());
		Activity screen = Host.launch(RuntimeEnvironment.getApplication());
		assertTrue(screen instanceof LoginActivity);
		// Both login fields must be visible at start.
		assertTrue(screen.findViewById(R.id.etUserName).isShown() && screen.findViewById(R.id.etPassword).isShown());
	}
}
