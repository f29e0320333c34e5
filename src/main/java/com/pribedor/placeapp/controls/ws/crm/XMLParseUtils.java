/*
 * Turns single CRM result elements into Company, Contact, Project and Task objects. Each parser
 * walks the element's direct children once, matches the child's tag name in a switch and copies
 * its text into the matching setter. Tags with no case are ignored, and a tag that appears twice
 * ends with the later value.
 */
package com.pribedor.placeapp.controls.ws.crm;

import android.content.Context;

import com.pribedor.placeapp.controls.ws.BaseWSControlImpl;
import com.pribedor.placeapp.objects.crm.Company;
import com.pribedor.placeapp.objects.crm.Contact;
import com.pribedor.placeapp.objects.crm.Project;
import com.pribedor.placeapp.objects.crm.Task;

import org.w3c.dom.Node;

/**
 * Reads one "result" element of the CRM service into an object. Linked rows (a contact's company,
 * a project's company and contact, a task's project) are set as objects holding just their id.
 */
public class XMLParseUtils {

	public static Company parseCompanyFromNode(Context context, Node result) {
		Company company = new Company();
		// Only direct children are visited; text nodes between elements are named #text and fall
		// to no case.
		for (Node node = result.getFirstChild(); node != null; node = node.getNextSibling()) {
			// getTextContent joins all text under the child, so a value split over nested nodes
			// still reads as one string.
			String val = node.getTextContent();
			switch (node.getNodeName()) {
				// Numeric fields go through Long.parseLong, which throws NumberFormatException on
				// empty or non-numeric text, e.g. an empty CompanyCategoryId ends the whole parse.
				case "CompanyId": company.setId(Long.parseLong(val)); break;
				case "CompanyName": company.setName(val); break;
				case "CompanyAddress": company.setAddress(val); break;
				case "CompanyZip": company.setZip(val); break;
				case "CompanyCity": company.setVille(val); break;
				case "CompanyCountry": company.setCountry(val); break;
				case "CompanyCategoryId": company.setCategoryId(Long.parseLong(val)); break;
				case "CompanyOriginId": company.setOriginId(Long.parseLong(val)); break;
			}
		}
		return company;
	}

	/**
	 * Fills contact, or a new one when it is null.
	 */
	public static Contact parseContactFromNode(Context context, Node result, Contact contact) {
		// An existing contact is updated in place, so fields whose tags are absent keep their old
		// values.
		if (contact == null) {
			contact = new Contact();
		}
		for (Node node = result.getFirstChild(); node != null; node = node.getNextSibling()) {
			String val = node.getTextContent();
			switch (node.getNodeName()) {
				case "ContactId": contact.setId(Long.parseLong(val)); break;
				case "CompanyId": contact.setCompany(company(val)); break;
				case "ContactCivilite": contact.setCilvilite(val); break;
				case "UserCategoryId": contact.setUserCategoryId(Long.parseLong(val)); break;
				case "ContactFirstName": contact.setFirstName(val); break;
				case "ContactLastName": contact.setLastName(val); break;
				case "ContactEmail": contact.setEmail(val); break;
				case "ContactTel": contact.setTel(val); break;
				// ContactMobile fills the second telephone field, ContactTel the first.
				case "ContactMobile": contact.setTel2(val); break;
			}
		}
		return contact;
	}

	public static Project parseProjectFromNode(Context context, Node result) {
		Project project = new Project();
		for (Node node = result.getFirstChild(); node != null; node = node.getNextSibling()) {
			String val = node.getTextContent();
			switch (node.getNodeName()) {
				// Tags use the Projet spelling and must match the service's element names exactly,
				// as string switch cases are case-sensitive.
				case "ProjetId": project.setId(Long.parseLong(val)); break;
				case "ProjetName": project.setName(val); break;
				case "ProjetTypeId": project.setProjectType(Long.parseLong(val)); break;
				case "CompanyId": project.setCompany(company(val)); break;
				case "ContactId":
					Contact contact = new Contact();
					contact.setId(Long.parseLong(val));
					project.setContact(contact);
					break;
				// The begin date text is turned into a long by the same getSOAPDateLong used for
				// news dates.
				case "ProjetDateBegin": project.setDateBegin(BaseWSControlImpl.getSOAPDateLong(val)); break;
				case "ProjetStatutId": project.setStatus(Long.parseLong(val)); break;
				case "ProjetStepId": project.setStepId(Long.parseLong(val)); break;
				case "ProjetPriority": project.setPriorityLevel(Long.parseLong(val)); break;
				case "ProjetComment": project.setProjectComment(val); break;
			}
		}
		return project;
	}

	/**
	 * Fills task, or a new one when it is null.
	 */
	public static Task parseTaskFromNode(Context context, Node result, Task task) {
		// A given task keeps any field whose tag is absent; only fields present in the XML are
		// overwritten.
		if (task == null) {
			task = new Task();
		}
		for (Node node = result.getFirstChild(); node != null; node = node.getNextSibling()) {
			String val = node.getTextContent();
			switch (node.getNodeName()) {
				case "TaskId": task.setId(Long.parseLong(val)); break;
				case "ProjetId":
					Project project = new Project();
					project.setId(Long.parseLong(val));
					task.setProject(project);
					break;
				case "NextStepId": task.setNextStepId(Long.parseLong(val)); break;
				case "TeamId": task.setTeamId(Long.parseLong(val)); break;
				case "TaskDate": task.setActionDate(BaseWSControlImpl.getSOAPDateLong(val)); break;
				// Hour and minute are parsed as int; e.g. "09" becomes 9.
				case "TaskHour": task.setHour(Integer.parseInt(val)); break;
				case "TaskMinute": task.setMinute(Integer.parseInt(val)); break;
				case "TaskDetail": task.setComment(val); break;
			}
		}
		return task;
	}

	/**
	 * Shared by the contact and project parsers for CompanyId; like the other ids it throws on
	 * non-numeric text.
	 */
	private static Company company(String id) {
		Company company = new Company();
		company.setId(Long.parseLong(id));
		return company;
	}
}
