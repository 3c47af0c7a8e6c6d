package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.protocol.SmartBoxDevice;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SynthesizerPlayer;
import com.ixralin.Invmate.R;
import com.ixralin.activity.CustomDialog;
import com.ixralin.activity.ac.MainActivity;
import com.ixralin.activity.voice.SpeechRecognitionIndicatorActivity;
import com.ixralin.base.LibApplication;
import com.ixralin.util.AppPrefs;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.BoxServer;
import standin.CloudServer;

/** Voice control of the air conditioner on panel A: the help pages, the listening dialog, spoken commands and answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceControlTest {
	/**
	 * A new cloud is started in each setUp and stopped in tearDown, so no appliance state carries
	 * over from one test to the next.
	 */
	private CloudServer cloud;
	private CloudServer.Appliance ac;
	private MainActivity panel;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
		// The handle is used to read back what the panel sent. Item 10004 holds 26 unless a
		// command changes it, which is the value the tests compare against.
		ac = Host.addVoiceAc(cloud);
		// Settling before any test taps lets the panel finish the work it starts on opening.
		panel = Host.open(MainActivity.class, Host.tapAppliance(1));
		Host.settle(panel);
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	/** The recognizer's result for the "ac" grammar: what is spoken about, whether it is asked or set, and the value. */
	private static String result(String subject, String action, String value) {
		// The subject is written as the subject, the focus and the nested key. For example,
		// result("mode","operation","cool") gives
		// {"result":{"subject":"mode","focus":"mode","action":"operation","mode":{"mode":"cool"}}}.
		// The parts are joined without escaping, so they must not contain quotes.
		return "{\"result\":{\"subject\":\"" + subject + "\",\"focus\":\"" + subject + "\",\"action\":\"" + action + "\",\""
				+ subject + "\":{\"" + subject + "\":\"" + value + "\"}}}";
	}

	/** Taps voice control, says the utterance to the listening dialog and returns what the panel answers aloud. */
	private String say(String utterance) throws Exception {
		panel.findViewById(R.id.tvVoiceControlimage).performClick();
		// Tests that call say() first mark the help prompt closed, so the tap opens the listening
		// CustomDialog directly instead of the help pages.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		SpeechRecognizer.hear(utterance);
		Host.settle(panel);
		List<String> said = SynthesizerPlayer.said();
		// The answer to this utterance is taken as the last entry spoken.
		return said.get(said.size() - 1);
	}

	@Test
	public void firstTapShowsTheHelpPagesWhoseCloseListensThenARaiseIsSentAndSaidWithTheNewValue() throws Exception {
		// The prompt has not been closed yet, so this first tap starts the help screen rather than
		// listening.
		panel.findViewById(R.id.tvVoiceControlimage).performClick();
		SpeechRecognitionIndicatorActivity help = Host.open(SpeechRecognitionIndicatorActivity.class,
				shadowOf(panel).getNextStartedActivity());
		String[] pages = panel.getResources().getStringArray(R.array.speech_recognition_indication_array);
		TextView page = (TextView) help.findViewById(R.id.tvVoiceRecoPrompt);
		assertEquals(pages[0], page.getText().toString());
		help.findViewById(R.id.btnNextPage).performClick();
		assertEquals(pages[1], page.getText().toString());
		((CheckBox) help.findViewById(R.id.cbCloseVoiceRecoPrompt)).performClick();
		// Ticking the box stores the closed flag right away, before the help screen is left.
		assertTrue(AppPrefs.isVoiceRecoPromptClosed(panel));

		// Leaving the help finishes it and opens the listening dialog, with its first microphone
		// frame, on the panel.
		help.findViewById(R.id.RightButton).performClick();
		assertTrue(help.isFinishing());
		CustomDialog listening = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(listening.isShowing());
		ImageView mic = (ImageView) listening.findViewById(R.id.iv3);
		assertEquals(R.drawable.voice_1, shadowOf(mic.getDrawable()).getCreatedFromResId());

		// A "+1" operation on temperature raises 26 to 27. The panel both sends the new value and
		// says "raise" followed by it.
		SpeechRecognizer.hear(result("temperature", "operation", "+1"));
		Host.settle(panel);
		assertEquals("27", ac.item("10004"));
		List<String> said = SynthesizerPlayer.said();
		assertEquals("raise 27", said.get(said.size() - 1));
	}

	@Test
	public void aSpokenModeReachesTheAcAndIsConfirmedAloud() throws Exception {
		AppPrefs.setVoiceRecoPromptClosed(panel, true);
		// "cool" reaches the appliance as 2 in item 10002 and is answered with the change_success
		// text.
		assertEquals(panel.getString(R.string.change_success), say(result("mode", "operation", "cool")));
		assertEquals("2", ac.item("10002"));
		// the rest stays as the panel read it
		assertEquals("26", ac.item("10004"));
	}

	@Test
	public void anUtteranceThatIsNoCommandIsNotUnderstood() throws Exception {
		AppPrefs.setVoiceRecoPromptClosed(panel, true);
		// Text that is not a grammar result gets the hearusay answer and sends nothing, so 10004
		// stays 26.
		assertEquals(panel.getString(R.string.hearusay), say("play some music"));
		assertEquals("26", ac.item("10004"));
	}

	@Test
	public void familyModeRefusesVoice() throws Exception {
		// the family login: the app's own connection to a box on the LAN replaces the cloud session
		BoxServer lan = new BoxServer(cloud, Host.BOX, Host.BOX_PASSWORD).start();
		// A hand-built device points at the LAN box on loopback. The pwd command returning 0 is
		// what puts the app into family mode for the rest of this test.
		SmartBoxDevice box = new SmartBoxDevice();
		box.buildTcpUrl("127.0.0.1", lan.getPort());
		box.setAttribute("devId", Host.BOX);
		box.setProtocolVer("1.1");
		try {
			assertEquals(0, ((LibApplication) panel.getApplication()).getApiManager().sendSmartBoxCommand(box, "pwd", null));
			panel.findViewById(R.id.tvVoiceControlimage).performClick();
			AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(panel.getString(R.string.this_function_family_mode_does_not_use),
					shadowOf(refused).getMessage().toString());
			// In family mode the tap only shows the refusal: no help screen starts and no
			// listening dialog appears.
			assertNull(shadowOf(panel).getNextStartedActivity());
			assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		} finally {
			// Stopped here because tearDown stops only the cloud.
			lan.stop();
		}
	}
}
