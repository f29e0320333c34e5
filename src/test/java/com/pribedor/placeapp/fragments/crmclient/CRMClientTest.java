/*
 * Drives the client area of the dashboard against the stub: sign-in, project list, project detail,
 * logout and the forgot-password screen. Pages are read from the fragment in frame_main and from
 * the listItem RecyclerView, polled with waitFor because loading finishes after clicks return. The
 * client id stored in CRMClientConfigsHelper shows the signed-in state. It is absent after a
 * refused sign-in, "20" after success, and cleared together with the local projects on logout.
 */
package com.pribedor.placeapp.fragments.crmclient;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.crmclient.ForgotPasswordActivity;
import com.pribedor.placeapp.controls.db.crmclient.ProjectTableAdapter;
import com.pribedor.placeapp.objects.crmclient.UserInfo;
import com.pribedor.placeapp.utils.CRMClientConfigsHelper;
import com.sikiwis.allianzcie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.pribedor.placeapp.TestSupport.alert;
import static com.pribedor.placeapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CRMClientTest {
	private DashboardFragmentActivity mActivity;

	@Before
	public void setUp() throws Exception {
		StubServer.start().load();
		mActivity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
	}

	@Test
	public void signInShowsTheServersMessageThenListsTheProjectsAndOpensOne() throws Exception {
		mActivity.selectSection(DashboardFragmentActivity.SECTION_CRM_CLIENT);
		// A password with a trailing space is refused. The email padded with spaces by signIn
		// still signs in on the next attempt.
		signIn("client ");
		assertEquals("Wrong username or password", alert());
		assertNull(CRMClientConfigsHelper.getInstance().getUserId());

		signIn("client");
		// Success shows the home page with one row, the stub's single client project.
		waitFor(() -> page() instanceof HomeFragment && list().getChildCount() == 1);
		assertEquals("20", CRMClientConfigsHelper.getInstance().getUserId());
		// Clicking the row opens its detail page, which shows the project name.
		list().getChildAt(0).performClick();
		waitFor(() -> page() instanceof ProjectDetailFragment);
		assertEquals("Roof repair", ((TextView) page().getView().findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void reopeningWithAStoredClientVerifiesOpensAProjectAndLogoutClearsIt() throws Exception {
		UserInfo user = new UserInfo();
		user.setId("20");
		// With a client id saved beforehand, the section goes straight to the project list. A copy
		// of the project row with id 31 makes the list show two.
		CRMClientConfigsHelper.getInstance().saveUserInfo(user);
		List<Map<String, String>> rows = StubServer.start().rows("crm_client_projects");
		rows.add(new HashMap<>(rows.get(0)));
		rows.get(1).put("ProjetId", "31");

		mActivity.selectSection(DashboardFragmentActivity.SECTION_CRM_CLIENT);
		waitFor(() -> page() instanceof HomeFragment && list().getChildCount() == 2);
		// Opens the second project. Going back must show both rows again.
		list().getChildAt(1).performClick();
		waitFor(() -> page() instanceof ProjectDetailFragment);
		mActivity.getSupportFragmentManager().popBackStackImmediate();
		waitFor(() -> page() instanceof HomeFragment && list().getChildCount() == 2);
		// The right navigation button logs out: the login page returns, the stored id is cleared
		// and the local client project table is empty.
		mActivity.findViewById(R.id.btn_nav_right).performClick();
		waitFor(() -> page() instanceof LoginFragment);
		assertNull(CRMClientConfigsHelper.getInstance().getUserId());
		assertTrue(ProjectTableAdapter.getInstance().getAll().isEmpty());
	}

	@Test
	public void forgotPasswordSaysWhetherTheMailWasSent() throws Exception {
		mActivity.selectSection(DashboardFragmentActivity.SECTION_CRM_CLIENT);
		// Waits for the login page's forgot-password link before clicking it.
		waitFor(() -> mActivity.findViewById(R.id.tv_forgot_password) != null);
		mActivity.findViewById(R.id.tv_forgot_password).performClick();
		// The click starts ForgotPasswordActivity, which is built from that same intent.
		Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
				shadowOf(mActivity).getNextStartedActivity()).setup().get();
		assertEquals("Your password has been sent by mail", send(forgot, "paul@example.com"));
		assertEquals("No account has this email", send(forgot, "anna@example.com"));
		// After crm_url is pointed at a URL where the connection fails, the same email gives the
		// connection error.
		TestSupport.setConfig("crm_url", "http://127.0.0.1:1/crm");
		assertEquals("Connection error", send(forgot, "paul@example.com"));
	}

	private Fragment page() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.frame_main);
	}

	private RecyclerView list() {
		return (RecyclerView) mActivity.findViewById(R.id.listItem);
	}

	/**
	 * Waits for the login form, fills in the email with surrounding spaces and the given password,
	 * then taps connect. The caller reads the outcome.
	 */
	private void signIn(String password) throws Exception {
		waitFor(() -> mActivity.findViewById(R.id.btn_connect) != null);
		((EditText) mActivity.findViewById(R.id.edt_email)).setText(" paul@example.com ");
		((EditText) mActivity.findViewById(R.id.edt_password)).setText(password);
		mActivity.findViewById(R.id.btn_connect).performClick();
	}

	private static String send(Activity forgot, String email) throws Exception {
		((EditText) forgot.findViewById(R.id.edt_email)).setText(email);
		forgot.findViewById(R.id.btn_send).performClick();
		return alert();
	}
}
