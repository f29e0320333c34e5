package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CRM SOAP service's methods: staff (crm_users) and client (crm_clients)
 * sign-ins, the staff user's companies, contacts, projects and tasks, and the client's project
 * pages. Lists are the rows whose fields match the ids sent; creates add a row with a new id.
 */
class CRMService {

	static void register(StubServer s) {
		s.register("CRMAppConnexion", p -> signIn(s, "crm_users", "AnnuaireEmail", p));
		s.register("CRMClientConnexion", p -> signIn(s, "crm_clients", "ContactMail", p));
		s.register("CRMAppGetPassword", p -> s.rows("crm_users", "AnnuaireEmail", p.get("email")).isEmpty() ? "0" : "1");
		s.register("CRMClientGetPassword", p -> s.rows("crm_clients", "ContactMail", p.get("email")).isEmpty() ? "0" : "1");
		list(s, "CRMAppGetTemplate", "crm_templates", "CRMCode", "crmcode");
		s.register("CRMAppVerify", p -> {
			List<Map<String, String>> template = s.rows("crm_templates", "CRMCode", p.get("crmcode"));
			return "<result><nb>" + s.rows("crm_users", "AnnuaireId", p.get("lid")).size() + "</nb>" + (template.isEmpty() ? ""
					: "<CRMTemplateVersion>" + template.get(0).get("CRMTemplateVersion") + "</CRMTemplateVersion>") + "</result>";
		});
		list(s, "CRMClientVerify", "crm_client_projects", "ContactId", "lid");
		list(s, "CRMGetCompanyCategory", "crm_company_categories");
		list(s, "CRMGetCompanyOrigin", "crm_company_origins");
		list(s, "CRMGetUserCategory", "crm_user_categories");
		list(s, "CRMProjectGetType", "crm_project_types");
		list(s, "CRMGetProjectStep", "crm_project_steps");
		String[][] byUser = {{"CRMGetCompanies", "crm_companies"}, {"CRMGetContacts", "crm_contacts"}, {"CRMGetProjects", "crm_projects"},
				{"CRMGetProjectsHistoric", "crm_project_historic"}, {"CRMProjectGetContact", "crm_project_contacts"},
				{"CRMProjectGetQuotes", "crm_quotes"}, {"CRMQuoteGetLines", "crm_quote_lines"}, {"CRMProjectGetBills", "crm_project_bills"},
				{"CRMBillGetLines", "crm_bill_lines"}, {"CRMProjectGetTeam", "crm_project_teams"}};
		for (String[] method : byUser) {
			list(s, method[0], method[1], "AnnuaireId", "annuaireid");
		}
		list(s, "CRMTaskGetTeam", "crm_task_teams", "ClientId", "clientid");
		list(s, "CRMTaskGetNextStep", "crm_task_next_steps", "ClientId", "clientid");
		list(s, "CRMGetTasks", "crm_tasks", "AnnuaireId", "lid");
		list(s, "CRMGetTasksByProject", "crm_tasks", "ProjetId", "projectid");
		String[][] byProject = {{"CRMClientGetMessages", "crm_messages"}, {"CRMClientGetDocuments", "crm_documents"},
				{"CRMClientGetBills", "crm_bills"}, {"CRMClientGetTickets", "crm_tickets"}, {"CRMClientGetTick", "crm_ticket_exchanges"}};
		for (String[] method : byProject) {
			list(s, method[0], method[1], "ContactId", "contactid", "ProjetId", "projetid");
		}
		list(s, "CRMClientGetTicketCategory", "crm_ticket_categories", "ContactId", "contactid");
		create(s, "CRMCompanyCreate", "crm_companies", "CompanyId", "AnnuaireId", "annuaireId", "CompanyName", "company",
				"CompanyAddress", "address", "CompanyZip", "zip", "CompanyCity", "city", "CompanyCountry", "country",
				"CompanyCategoryId", "categoryid", "CompanyOriginId", "origineid");
		create(s, "CRMContactCreate", "crm_contacts", "ContactId", "AnnuaireId", "annuaireid", "CompanyId", "companyid",
				"ContactCivilite", "civilite", "UserCategoryId", "category", "ContactFirstName", "firstname", "ContactLastName", "lastname",
				"ContactEmail", "email", "ContactTel", "tel", "ContactMobile", "mobile");
		create(s, "CRMProjectCreate", "crm_projects", "ProjetId", "AnnuaireId", "annuaireId", "ProjetName", "titre",
				"ProjetTypeId", "typeid", "CompanyId", "companyid", "ContactId", "contactid", "ProjetDateBegin", "begindate",
				"ProjetStatutId", "statutid", "ProjetStepId", "stepid", "ProjetPriority", "priority", "ProjetComment", "thecomment");
		create(s, "CRMTasksCreate", "crm_tasks", "TaskId", "AnnuaireId", "fromid", "ProjetId", "projectid", "NextStepId", "nextstepid",
				"TeamId", "toid", "TaskDate", "ladate", "TaskHour", "thehour", "TaskMinute", "theminute", "TaskDetail", "detail");
		update(s, "CRMProjectUpdateComment", "crm_projects", "ProjetId", "projectid", "ProjetComment", "thecomment");
		update(s, "CRMUpdateProjectStatut", "crm_projects", "ProjetId", "projectid", "ProjetStatutId", "statutid", "ProjetStepId", "stepid");
		update(s, "CRMTasksUpdate", "crm_tasks", "TaskId", "taskid", "TaskDetail", "thecomment");
		s.register("CRMTasksRemove", p -> String.valueOf(s.rows("crm_tasks").removeIf(row -> row.get("TaskId").equals(p.get("taskid")))));
	}

	/**
	 * The row with this email and password, without the password; none when they do not match.
	 */
	private static String signIn(StubServer s, String table, String emailField, Map<String, String> p) {
		for (Map<String, String> row : s.rows(table, emailField, p.get("email"))) {
			if (row.get("pwd").equals(p.get("pwd"))) {
				Map<String, String> user = new LinkedHashMap<>(row);
				user.remove("pwd");
				return StubServer.results(Collections.singletonList(user));
			}
		}
		return "";
	}

	/**
	 * The table's rows whose fields equal the request's params, given as pairs of field and param.
	 */
	private static void list(StubServer s, String method, String table, String... fieldParams) {
		s.register(method, p -> {
			List<Map<String, String>> found = new ArrayList<>(s.rows(table));
			for (int i = 0; i < fieldParams.length; i += 2) {
				String value = p.get(fieldParams[i + 1]);
				String field = fieldParams[i];
				found.removeIf(row -> !String.valueOf(row.get(field)).equals(value));
			}
			return StubServer.results(found);
		});
	}

	/**
	 * Adds a row with the next id and the params, given as pairs of field and param, and answers it.
	 */
	private static void create(StubServer s, String method, String table, String idField, String... fieldParams) {
		s.register(method, p -> {
			Map<String, String> row = new LinkedHashMap<>();
			row.put(idField, s.nextId(table, idField));
			for (int i = 0; i < fieldParams.length; i += 2) {
				row.put(fieldParams[i], p.get(fieldParams[i + 1]));
			}
			s.rows(table).add(row);
			// A new project's contact takes part in it.
			if (table.equals("crm_projects")) {
				Map<String, String> link = new LinkedHashMap<>();
				link.put("AnnuaireId", row.get("AnnuaireId"));
				link.put("ProjetId", row.get("ProjetId"));
				link.put("ContactId", row.get("ContactId"));
				s.rows("crm_project_contacts").add(link);
			}
			return StubServer.results(Collections.singletonList(row));
		});
	}

	/**
	 * Sets the fields of the row whose id is sent, from params given as pairs of field and param;
	 * "false" when there is no such row.
	 */
	private static void update(StubServer s, String method, String table, String idField, String idParam, String... fieldParams) {
		s.register(method, p -> {
			List<Map<String, String>> rows = s.rows(table, idField, p.get(idParam));
			for (Map<String, String> row : rows) {
				for (int i = 0; i < fieldParams.length; i += 2) {
					row.put(fieldParams[i], p.get(fieldParams[i + 1]));
				}
			}
			return String.valueOf(!rows.isEmpty());
		});
	}
}
