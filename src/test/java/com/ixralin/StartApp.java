package com.ixralin;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.BoxServer;
import standin.CloudServer;

/**
 * The app's start on this host: the stand-ins (cloud and boxes) on loopback, the Application from the manifest,
 * then the launcher activity; writes the screen to target/start.png and prints its texts.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		CloudServer cloud = Host.startCloud(app);
		// Boxes are started after the cloud, which they are built on.
		BoxServer[] boxes = Host.startBoxes(cloud);
		try {
			// show writes the screen to target/start.png and returns its texts.
			System.out.println(Host.show(Host.launch(app), "target/start.png"));
		} finally {
			Host.stop(boxes);
			cloud.stop();
		}
	}
}
