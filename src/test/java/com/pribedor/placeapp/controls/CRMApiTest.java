/*
 * Exercises CRMApi against the stub server. Each test starts from the stub's loaded rows and a
 * staff user saved from a real login call, then checks raw answers, parsed objects, local tables
 * read with SQL expressions, and the stub's own rows after writes. Rows with negative ids exist
 * only locally, and creating them must renumber the local project, its contact link and its task
 * to the ids the server returns. Failures are covered by wrong credentials, unknown ids and an API
 * pointed at a URL where the connection fails.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;
import android.util.Pair;

import com.pribedor.placeapp.controls.db.crm.ProjectContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ProjectTableAdapter;
import com.pribedor.placeapp.controls.db.crm.TaskTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.TicketExchangeTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.TicketTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControlImpl;
import com.pribedor.placeapp.controls.ws.crm.LoginTask;
import com.pribedor.placeapp.objects.crm.Company;
import com.pribedor.placeapp.objects.crm.Contact;
import com.pribedor.placeapp.objects.crm.Project;
import com.pribedor.placeapp.objects.crm.Task;
import com.pribedor.placeapp.objects.crmclient.Ticket;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.pribedor.placeapp.utils.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.pribedor.placeapp.TestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CRMApiTest {
	/**
	 * Robolectric's application context, shared by the API, the preference helper and the table
	 * adapters so they all work on the same app data.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();
	private CRMApi mApi;

	@Before
	public void setUp() throws Exception {
		// Later assertions depend on names and ids from the stub's loaded rows, so loading happens
		// before every test.
		StubServer.start().load();
		mApi = new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url"));
		// The login result is saved as the current CRM user before any test body runs. The verify
		// test saves a second user to switch identity.
		SharedPreferenceHelper.getInstance(mContext).saveCRMUser(mApi.login("anna@example.com", "secret"));
	}

	@Test
	public void staffCallsAnswerFromTheStub() throws Exception {
		assertTrue(mApi.forgotPassword("anna@example.com", "fr"));
		assertFalse(mApi.forgotPassword("nobody@example.com", "fr"));
		assertEquals("Company", mApi.getTemplate().get("CompanyLabel"));
		// Each getter returns the server's answer as text, and each answer is only checked for a
		// substring. This array must therefore stay index-aligned with the expected array below.
		String[] answers = {mApi.getCompanies("1"), mApi.getCompanyCategory(), mApi.getCompanyOrigin(), mApi.getUserCategory(),
				mApi.getContacts("1"), mApi.getProjects("1"), mApi.getProjectTypes(), mApi.getProjectSteps(), mApi.getProjectHistoric("1"),
				mApi.getProjectContacts("1"), mApi.getProjectQuotes("1"), mApi.getProjectQuoteLines("1"), mApi.getProjectBills("1"),
				mApi.getProjectBillLines("1"), mApi.getProjectTeams("1"), mApi.getTaskTeams("7"), mApi.getTaskNextStep("7"), mApi.getTasks("1")};
		String[] expected = {"Alpha Works", "Supplier", "Trade fair", "Manager", "Martin", "Roof repair", "Installation", "Study",
				"Project opened", "<ContactId>20<", "Roof quote", "<LineId>41<", "Roof bill", "<LineId>51<", "Roofers", "Roofers",
				"Call back", "Check the gutters"};
		// The expected fragment is also the assertion message, so a failure names the missing
		// text.
		for (int i = 0; i < answers.length; i++) {
			assertTrue(expected[i], answers[i].contains(expected[i]));
		}
		// The companies answer for user 1 must not name another company, so an answer listing
		// every company fails.
		assertFalse(answers[0].contains("Beta Builders"));
		// The parsed variant gives pairs of longs, project id then contact id. Here project 30
		// links contact 20.
		assertEquals(Pair.create(30L, 20L), mApi.getProjectContacts2("1").get(0));
		assertEquals("Roofers", mApi.getProjectTeams2("1").get(0).getName());

		Project project = new Project();
		project.setId(30);
		project.setProjectComment("Roof done");
		project.setStatus(2);
		// Both updates send the same project. The stub row found by its new status 2 must also
		// carry the new comment, so both fields reached the server.
		assertTrue(mApi.updateCommentProject(project, "1"));
		assertTrue(mApi.updateStatusProject(project, "1"));
		assertEquals("Roof done", StubServer.start().rows("crm_projects", "ProjetStatutId", "2").get(0).get("ProjetComment"));
		Task task = new Task();
		task.setId(70);
		task.setProject(project);
		task.setComment("Gutters checked");
		assertTrue(mApi.updateTask(task));
		// Refetching the project's tasks also stores them locally, as the crm_task check
		// afterwards shows task 70 under project 30.
		assertEquals("Gutters checked", mApi.getTasksByProjectServerId(task).get(0).getComment());
		assertEquals("70:30", column("crm_task", "id || ':' || project_id"));
		assertTrue(mApi.removeTask(70));
		// A second removal of the same task returns false, so removeTask reports the server's
		// answer rather than always succeeding.
		assertFalse(mApi.removeTask(70));
		// An id the stub does not know makes the update return false.
		project.setId(99);
		assertFalse(mApi.updateCommentProject(project, "1"));
	}

	@Test
	public void createTaskOnALocalProjectMovesLocalRowsToServerIds() throws Exception {
		Company company = new Company();
		company.setId(10);
		Contact contact = new Contact();
		contact.setId(20);
		contact.setCompany(company);
		Project project = new Project();
		// Negative ids mark a project and a task that exist only locally, while company 10 and
		// contact 20 are server ids.
		project.setId(-5);
		project.setCompany(company);
		project.setContact(contact);
		ProjectTableAdapter.getInstance(mContext).addOrUpdate(project);
		ProjectContactTableAdapter.getInstance(mContext).replaceAll(Collections.singletonList(Pair.create(-5L, 20L)));
		Task task = new Task();
		task.setId(-6);
		task.setProject(project);
		TaskTableAdapter.getInstance(mContext).addOrUpdate(task);

		// Creating a task on a local project also creates the project. Project -5 becomes 31 and
		// task -6 becomes 71 in every local table, including the project-contact link row.
		assertEquals(71, mApi.createTask(task, "1").getId());
		assertEquals("31", column("crm_project", "id"));
		assertEquals("31:20", column("crm_project_contact", "project_id || ':' || contact_id"));
		assertEquals("71:31", column("crm_task", "id || ':' || project_id"));
		// The stub's task row points at project 31 rather than -5, so the task was sent once the
		// project's server id was known.
		assertEquals("31", StubServer.start().rows("crm_tasks", "TaskId", "71").get(0).get("ProjetId"));
	}

	@Test
	public void createProjectSendsANewCompanyOnceAndAContactMayHaveNone() throws Exception {
		Company company = new Company();
		company.setId(-1);
		Contact contact = new Contact();
		contact.setId(-2);
		contact.setCompany(company);
		Project project = new Project();
		project.setId(-3);
		project.setCompany(company);
		project.setContact(contact);
		// Counting first lets the assertion prove exactly one new company, even though both the
		// project and its contact refer to the same local company -1.
		int companies = StubServer.start().rows("crm_companies").size();
		mApi.createProject(project, "1");
		assertEquals(companies + 1, StubServer.start().rows("crm_companies").size());

		Contact alone = new Contact();
		alone.setId(-4);
		// A contact with no company is stored by the stub under id 22 with CompanyId "0".
		mApi.createContact(alone, "1");
		assertEquals("0", StubServer.start().rows("crm_contacts", "ContactId", "22").get(0).get("CompanyId"));
	}

	@Test
	public void verifyIsZeroWhenTheServerCountsNone() throws Exception {
		// verify returns the server's count for the given id, or 0 when nothing matches. The
		// counts depend on the saved user, as the switch to the second user shows.
		assertEquals(3, mApi.verify("1"));
		assertEquals(0, mApi.verify("99"));
		SharedPreferenceHelper.getInstance(mContext).saveCRMUser(mApi.login("ben@example.com", "secret2"));
		assertEquals(1, mApi.verify("2"));
	}

	@Test
	public void signInsShowWrongCredentialsAndConnectionErrors() throws Exception {
		LoginTask.CRMLoginOutput user = mApi.login("anna@example.com", "secret");
		// The login output's fields are joined with spaces: user id, client id, CRM code and
		// template version.
		assertEquals("1 7 CRM1 3", user.getUserId() + " " + user.getClientId() + " " + user.getCrmCode() + " " + user.getTemplateVersion());
		assertEquals("Wrong username or password", message(() -> mApi.login("anna@example.com", "secret2")));
		assertEquals("Wrong username or password", message(() -> mApi.loginClient("paul@example.com", "secret")));
		// An API whose URL cannot be reached. Its login fails with an exception whose message is
		// "Connection error".
		CRMApi offline = new CRMApi(mContext, "http://127.0.0.1:1/crm");
		assertEquals("Connection error", message(() -> offline.login("anna@example.com", "secret")));
	}

	@Test
	public void clientCallsStoreTheServersRows() throws Exception {
		// verifyClient returns the client's parsed projects, and client 20 has the roof project.
		assertEquals("Roof repair", mApi.verifyClient("20").get(0).getName());
		assertTrue(mApi.forgotPasswordClient("paul@example.com", "fr"));
		assertFalse(mApi.forgotPasswordClient("anna@example.com", "fr"));
		// These calls' results are not checked here; their effect is read back from the local
		// tables below.
		mApi.getMessages("20", "30");
		mApi.getDocuments("20", "30");
		mApi.getBills("20", "30");
		mApi.getTicketCategory("20");
		mApi.getTicket("20", "30");
		mApi.getTicketExchanges("20", "30");
		// column joins a table's values with spaces. Each of these five tables holds one row from
		// the stub.
		assertEquals("Roof repair, Work starts Monday, Site plan, Roof bill, Leak", column("client_project", "name") + ", "
				+ column("message", "message") + ", " + column("document", "title") + ", " + column("bill", "title") + ", "
				+ column("ticket_category", "name"));
		Ticket ticket = TicketTableAdapter.getInstance().getByProjectById("30").get(0);
		// Ticket dates are stored as longs from the same SOAP date helper used here, so the
		// expected values are parsed the same way.
		assertEquals(BaseWSControlImpl.getSOAPDateLong("2026-03-15T08:00:00"), ticket.getDate());
		assertEquals(BaseWSControlImpl.getSOAPDateLong("2026-03-16T17:00:00"), ticket.getCloseDate());
		assertEquals("Leak T-90", ticket.getCategoryName() + " " + ticket.getCode());
		assertEquals("We come tomorrow", TicketExchangeTableAdapter.getInstance().getByTicketId("90").get(0).getContent());
	}

	/**
	 * Runs the call and returns its exception message, or null when it succeeds, so an
	 * unexpectedly successful call fails the equality check.
	 */
	private static String message(Callable<?> call) {
		try {
			call.call();
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
