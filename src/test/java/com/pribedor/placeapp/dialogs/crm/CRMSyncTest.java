/*
 * Drives the CRM sync from the dashboard. Before each test, a local company, contact, project and
 * task, each with id -1 and linked to one another, are stored. After a successful sign-in and
 * sync, the local tables hold only server ids: the stub's rows plus the renumbered local ones. A
 * malformed server answer must stop the sync partway, leaving later local rows untouched. Dialogs
 * are found through Robolectric's shadow list.
 */
package com.pribedor.placeapp.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.db.crm.CompanyTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ProjectTableAdapter;
import com.pribedor.placeapp.controls.db.crm.TaskTableAdapter;
import com.pribedor.placeapp.controls.ws.crm.LoginTask;
import com.pribedor.placeapp.objects.crm.Company;
import com.pribedor.placeapp.objects.crm.Contact;
import com.pribedor.placeapp.objects.crm.Project;
import com.pribedor.placeapp.objects.crm.Task;
import com.pribedor.placeapp.utils.SharedPreferenceHelper;
import com.sikiwis.allianzcie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.pribedor.placeapp.TestSupport.alert;
import static com.pribedor.placeapp.TestSupport.column;
import static com.pribedor.placeapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CRMSyncTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StubServer.start().load();
		// Each entity uses id -1 and points at the one before it, so the sync must learn the
		// company's server id before the contact, project and task can refer to it.
		Company company = new Company();
		company.setId(-1);
		company.setName("Local Co");
		CompanyTableAdapter.getInstance(mContext).addOrUpdate(company);
		Contact contact = new Contact();
		contact.setId(-1);
		contact.setCompany(company);
		contact.setLastName("Local");
		ContactTableAdapter.getInstance(mContext).addOrUpdate(contact);
		Project project = new Project();
		project.setId(-1);
		project.setName("Local project");
		project.setCompany(company);
		project.setContact(contact);
		ProjectTableAdapter.getInstance(mContext).addOrUpdate(project);
		Task task = new Task();
		task.setId(-1);
		task.setProject(project);
		task.setComment("Local task");
		TaskTableAdapter.getInstance(mContext).addOrUpdate(task);
	}

	@Test
	public void signInThenSyncSendsLocalRowsAndStoresTheServers() throws Exception {
		DashboardFragmentActivity activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		assertEquals("Wrong username or password", signIn(activity, "wrong"));
		assertEquals("CRM data updated", signIn(activity, "secret"));
		// The update runs on the dialog's executor. Waiting for it to terminate makes the tables
		// final before they are read.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof UpdateDataDialog) {
				waitFor(((UpdateDataDialog) dialog).mExecutor::isTerminated);
			}
		}

		// Server rows 10, 20, 30 and 70 sit beside the renumbered local rows: company 12, contact
		// 21, project 31 and task 71. No -1 id survives.
		assertEquals("10 12", column("crm_company", "id"));
		assertEquals("20:10 21:12", column("crm_contact", "id || ':' || company_id"));
		assertEquals("30:10:20 31:12:21", column("crm_project", "id || ':' || company_id || ':' || contact_id"));
		assertEquals("70:30 71:31", column("crm_task", "id || ':' || project_id"));
		assertEquals("30:20 31:21", column("crm_project_contact", "project_id || ':' || contact_id"));
		// The server received the local task's comment as TaskDetail under the new project 31.
		assertEquals("Local task", StubServer.start().rows("crm_tasks", "ProjetId", "31").get(0).get("TaskDetail"));
	}

	@Test
	public void serverErrorStopsTheChain() throws Exception {
		// Saving a user directly skips the sign-in dialog, so selecting the section starts the
		// sync at once.
		LoginTask.CRMLoginOutput user = new LoginTask.CRMLoginOutput();
		user.setUserId("1");
		user.setCrmCode("CRM1");
		SharedPreferenceHelper.getInstance(mContext).saveCRMUser(user);
		List<Map<String, String>> contacts = StubServer.start().rows("crm_contacts");
		// A copy of the first contact with a non-numeric id makes the contacts request fail with
		// HTTP 500.
		contacts.add(new java.util.HashMap<>(contacts.get(0)));
		contacts.get(1).put("ContactId", "not a number");

		DashboardFragmentActivity activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		activity.selectSection(DashboardFragmentActivity.SECTION_CRM_SYNC);
		assertEquals("CRM update failed: HTTP 500", alert());
		// Company -1 was already renumbered to 12 when the failure came, while the project kept -1
		// because the sync stopped before projects.
		assertEquals("12", column("crm_company", "id"));
		assertEquals("-1", column("crm_project", "id"));
	}

	/**
	 * Opens the sync section and fills the sign-in dialog with the test email and the given
	 * password. It then confirms and returns the text of the alert that follows.
	 */
	private String signIn(DashboardFragmentActivity activity, String password) throws Exception {
		activity.selectSection(DashboardFragmentActivity.SECTION_CRM_SYNC);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_email)).setText("anna@example.com");
		((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return alert();
	}
}
