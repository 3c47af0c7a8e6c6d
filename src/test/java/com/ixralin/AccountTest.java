/*
 * Runs the app's account screens in Robolectric against a CloudServer that Host starts in setUp
 * and tearDown stops. Each test walks from the login screen through the same taps a user would
 * make. It moves from one activity to the next by taking the intent the previous one started. It
 * then checks the outcome on screen, through toasts, filled fields and list counts, and in the
 * server's state. Registration and the password and user-name changes are confirmed by logging in
 * again. The box-binding test hands the capture screen a camera frame that holds a QR code of the
 * box's serial.
 */
package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixralin.Invmate.R;
import com.ixralin.activity.CaptureActivity;
import com.ixralin.activity.LicenseAgreementActivity;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.activity.UserManagementActivity;
import com.ixralin.activity.UserRegisterActivity;
import com.ixralin.activity.ac.MainActivity1;
import com.ixralin.activity.box.BindUserActivity;
import com.ixralin.activity.box.ModifyUsernameActivity;
import com.ixralin.activity.box.ModifyUsernamePasswordActivity;
import com.ixralin.activity.box.PasswordModifyActivity;
import com.ixralin.activity.box.TerminalListRemoteActivity;
import com.ixralin.activity.dev.DeviceListActivity;
import com.ixralin.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.CloudServer;

/** The account jobs against the cloud stand-in: register, bind a box, change the password or the user name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	/**
	 * A server per test: setUp starts it through Host and tearDown stops it.
	 */
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	/**
	 * Opens the activity that from started last, as class cls; Robolectric's
	 * getNextStartedActivity removes that intent from the queue, so each started intent can be
	 * taken only once.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Host.open(cls, shadowOf(from).getNextStartedActivity());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Login → user management → licence → the registration form. */
	private static UserRegisterActivity registerForm() throws Exception {
		Activity login = Host.launch(RuntimeEnvironment.getApplication());
		login.findViewById(R.id.btnUserManagement).performClick();
		UserManagementActivity management = next(login, UserManagementActivity.class);
		management.findViewById(R.id.rlUserRegist).performClick();
		LicenseAgreementActivity license = next(management, LicenseAgreementActivity.class);
		license.findViewById(R.id.RightButton).performClick();
		return next(license, UserRegisterActivity.class);
	}

	/**
	 * Fills the three fields, taps the confirm button and returns the latest toast text, which is
	 * where validation messages are read from.
	 */
	private static String register(UserRegisterActivity form, String user, String password, String confirm) {
		type(form, R.id.etUserName, user);
		type(form, R.id.etPassword, password);
		type(form, R.id.etConfirmPassword, confirm);
		form.findViewById(R.id.RightButton).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerThenLogInWithTheNewUser() throws Exception {
		UserRegisterActivity form = registerForm();
		register(form, "newcomer", "secret77", "secret77");
		// Host.settle gives the intent the form started; a successful registration leads back to
		// login with the new user name already filled in.
		LoginActivity login = Host.open(LoginActivity.class, Host.settle(form));
		assertEquals("newcomer", ((EditText) login.findViewById(R.id.etUserName)).getText().toString());
		type(login, R.id.etPassword, "secret77");
		login.findViewById(R.id.btnLogin).performClick();
		// Reaching the box list after the login tap is the proof that the new account works.
		Host.open(TerminalListRemoteActivity.class, Host.settle(login));
	}

	@Test
	public void registerRefusesAShortPasswordAndTwoDifferentOnes() throws Exception {
		UserRegisterActivity form = registerForm();
		// A five-character password is refused for its length, and a mismatched confirmation is
		// refused as inconsistent; neither starts a screen, so settle returns null.
		assertEquals(form.getString(R.string.prompt_password_length_info), register(form, "newcomer", "12345", "12345"));
		assertEquals(form.getString(R.string.the_two_codes_are_not_consistent),
				register(form, "newcomer", "secret77", "secret78"));
		assertNull(Host.settle(form));
	}

	/** A preview frame (NV21: its luminance plane, then the colour plane) that shows a QR code of the text. */
	private static byte[] qrFrame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is square at the preview's height so it fits inside the width.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// NV21 holds width*height luminance bytes plus half as many colour bytes, so 3/2 of the
		// pixel count; a 640x480 preview would need 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0xFF);
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				// Dark modules become 0 in the luminance plane, where row y starts at y*width;
				// everything else stays 0xFF.
				frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 0xFF;
			}
		}
		return frame;
	}

	@Test
	public void bindABoxWhoseSerialIsScanned() throws Exception {
		String serial = "BOX0000000000002";
		// The box is known to the server with password 87654321 but is not yet bound to the user.
		cloud.addFreeBox(serial, "Kitchen", "1.1", 1, "87654321");
		ActivityController<TerminalListRemoteActivity> boxes = Robolectric.buildActivity(
				TerminalListRemoteActivity.class, Host.settle(Host.login(Host.USER, Host.PASSWORD)))
				.setup();
		boxes.get().findViewById(R.id.RightButton).performClick();
		BindUserActivity bind = next(boxes.get(), BindUserActivity.class);
		// The box list is paused while the bind screen is in front and resumed after binding, when
		// it must show two rows.
		boxes.pause();

		bind.findViewById(R.id.btnScanningEquipment).performClick();
		Intent scan = shadowOf(bind).getNextStartedActivity();
		CaptureActivity capture = Host.open(CaptureActivity.class, scan);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview);
		// surfaceCreated is called by hand so the capture screen opens its camera; the camera
		// field is then read by reflection to feed it a frame.
		capture.surfaceCreated(preview.getHolder());
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(qrFrame(camera, serial));
		// Decoding the frame finishes the capture screen, and receiveResult hands the scan's
		// outcome to the bind screen, whose serial field must then hold the scanned text.
		assertTrue(capture.isFinishing());
		shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, null);
		assertEquals(serial, ((EditText) bind.findViewById(R.id.etSerialNo)).getText().toString());

		type(bind, R.id.etPassword, "87654321");
		bind.findViewById(R.id.RightButton).performClick();
		Host.settle(bind);
		assertTrue(bind.isFinishing());
		boxes.resume();
		Host.settle(boxes.get());
		assertEquals(2, ((ListView) boxes.get().findViewById(R.id.listquery)).getAdapter().getCount());
		// The new box is listed second, after the user's existing one.
		assertEquals("Kitchen", cloud.boxNames(Host.USER).get(1));
	}

	/** Login → the box → its air conditioner → more settings → change user. */
	private static ModifyUsernamePasswordActivity changeUser() throws Exception {
		TerminalListRemoteActivity boxes = CloudLoginTest.loginToBoxes();
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(0);
		DeviceListActivity appliances = next(boxes, DeviceListActivity.class);
		Host.settle(appliances);
		shadowOf((ListView) appliances.findViewById(R.id.listquery)).performItemClick(0);
		MainActivity1 ac = next(appliances, MainActivity1.class);
		Host.settle(ac);
		ac.findViewById(R.id.tvMoreSettings).performClick();
		MoreSettingsActivity settings = next(ac, MoreSettingsActivity.class);
		settings.findViewById(R.id.rlModifyPassword).performClick();
		return next(settings, ModifyUsernamePasswordActivity.class);
	}

	/** Logs in; returns the error code shown, or 0 when the box list opened. */
	private static int logIn(String user, String password) throws Exception {
		// A non-null intent means the box list opened; otherwise the code is read from the toast,
		// whose text ends with it in square brackets, so text ending "[12]" gives 12.
		Intent next = Host.settle(Host.login(user, password));
		if (next != null) {
			return 0;
		}
		String toast = ShadowToast.getTextOfLatestToast();
		return Integer.parseInt(toast.substring(toast.lastIndexOf('[') + 1, toast.lastIndexOf(']')));
	}

	@Test
	public void changeThePasswordThenTheOldOneIsRefused() throws Exception {
		ModifyUsernamePasswordActivity menu = changeUser();
		// The menu's password entry opens a form for the old, new and confirmed passwords.
		menu.findViewById(R.id.rlModifyPassword).performClick();
		PasswordModifyActivity modify = next(menu, PasswordModifyActivity.class);
		type(modify, R.id.et_old_password, Host.PASSWORD);
		type(modify, R.id.et_new_password, "changed99");
		type(modify, R.id.et_confirm_password, "changed99");
		modify.findViewById(R.id.RightButton).performClick();
		// The change returns the app to the login screen; after that the old password must give
		// CloudServer.ERR_LOGIN and the new one must open the box list.
		Host.open(LoginActivity.class, Host.settle(modify));
		assertEquals(CloudServer.ERR_LOGIN, logIn(Host.USER, Host.PASSWORD));
		assertEquals(0, logIn(Host.USER, "changed99"));
	}

	@Test
	public void changeTheUserNameThenTheOldOneIsRefused() throws Exception {
		ModifyUsernamePasswordActivity menu = changeUser();
		menu.findViewById(R.id.rlModifyUsername).performClick();
		ModifyUsernameActivity modify = next(menu, ModifyUsernameActivity.class);
		type(modify, R.id.et_new_username, "renamed");
		type(modify, R.id.et_login_password, Host.PASSWORD);
		modify.findViewById(R.id.RightButton).performClick();
		// As with the password, the change leads back to login, where the old user name is refused
		// and the new one logs in with the same password.
		Host.open(LoginActivity.class, Host.settle(modify));
		assertEquals(CloudServer.ERR_LOGIN, logIn(Host.USER, Host.PASSWORD));
		assertEquals(0, logIn("renamed", Host.PASSWORD));
	}
}
