/*
 * Talks SOAP to a CRM web service. Each call builds an envelope from a parameter map, posts it to
 * the domain endpoint and either returns the raw response or reads its result elements with DOM,
 * or with SAX in two cases. The staff-side calls cover login, verification, template, companies,
 * contacts, projects and tasks. Their create methods chain from task to project to contact to
 * company, and each one swaps a record's negative local id for the server id in every related
 * local table. The client-side calls turn result elements into client objects and mirror them into
 * per-project tables. Most of them map any failure other than ApiException to a translated
 * connection error.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;
import android.util.Pair;

import com.pribedor.placeapp.controls.db.crm.CompanyTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ProjectContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ProjectTableAdapter;
import com.pribedor.placeapp.controls.db.crm.TaskTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.BillsTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.DocumentTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.MessageTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.TicketCategoryTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.TicketExchangeTableAdapter;
import com.pribedor.placeapp.controls.db.crmclient.TicketTableAdapter;
import com.pribedor.placeapp.controls.http.CRMSoapHttpApi;
import com.pribedor.placeapp.controls.http.SoapHttpApi;
import com.pribedor.placeapp.controls.ws.BaseWSControlImpl;
import com.pribedor.placeapp.controls.ws.crm.LoginTask;
import com.pribedor.placeapp.controls.ws.crm.XMLParseUtils;
import com.pribedor.placeapp.controls.ws.crm.parser.ProjectContactHandler;
import com.pribedor.placeapp.controls.ws.crm.parser.ProjectTeamHandler;
import com.pribedor.placeapp.objects.crm.Company;
import com.pribedor.placeapp.objects.crm.Contact;
import com.pribedor.placeapp.objects.crm.Project;
import com.pribedor.placeapp.objects.crm.ProjectTeam;
import com.pribedor.placeapp.objects.crm.Task;
import com.pribedor.placeapp.objects.crmclient.Bill;
import com.pribedor.placeapp.objects.crmclient.Document;
import com.pribedor.placeapp.objects.crmclient.Message;
import com.pribedor.placeapp.objects.crmclient.Ticket;
import com.pribedor.placeapp.objects.crmclient.TicketCategory;
import com.pribedor.placeapp.objects.crmclient.TicketExchange;
import com.pribedor.placeapp.objects.crmclient.UserInfo;
import com.pribedor.placeapp.utils.SharedPreferenceHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.pribedor.placeapp.utils.Utils;
import com.urbanairship.UAirship;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps one SOAP transport and uses mContext and mDomain inherited from BaseApi. Every public
 * method fills a parameter map, always with appcode and a CRM code, and passes it to
 * callApiMethod.
 */
public class CRMApi extends BaseApi {
    private final static Logger LOG = Logger.getLogger(CRMApi.class
            .getCanonicalName());

    /**
     * Sent as crmcode by login, forgotPassword and every client-side call. Staff-side calls made
     * after login, such as verify and getTemplate, read the code from SharedPreferenceHelper
     * instead.
     */
    private static final String CRM_CODE = "YOUR_CRM_CODE";

    /**
     * Transport that callApiMethod posts every envelope through. It is built once per CRMApi
     * instance in the constructor.
     */
    CRMSoapHttpApi mHttpApi;

    /**
     * BaseApi keeps the context and domain. mDomain is the endpoint that every request from this
     * class is posted to.
     */
    public CRMApi(final Context context, final String domain) {
        super(context, domain);
        mHttpApi = new CRMSoapHttpApi(context);
    }

    /**
     * Wraps the parameters in a SOAP 1.1 envelope whose body holds one tem:apiName element with a
     * tem:key child per entry, and returns the response text. Example: CRMGetTasks with lid 5
     * yields a tem:CRMGetTasks element containing tem:lid with text 5, among the other parameters.
     */
    private String callApiMethod(String apiName, Map<String, String> params)
            throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        builder.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">");
        builder.append("<soapenv:Header/><soapenv:Body>");
        builder.append("<tem:").append(apiName).append(">");
        // Parameter elements follow the map's iteration order. Callers pass HashMap instances,
        // whose order is unspecified, so the order of the children is not fixed from call to call.
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                // escape XML special characters so values cannot alter the envelope
                value = value.replace("&", "&amp;").replace("<", "&lt;")
                        .replace(">", "&gt;");
            }
            builder.append("<tem:").append(key).append(">")
                    .append(value).append("</tem:").append(key)
                    .append(">");
        }
        builder.append("</tem:").append(apiName).append(">");
        builder.append("</soapenv:Body></soapenv:Envelope>");
        Map<String, String> headers = new LinkedHashMap<String, String>();
        // The action value includes its own double quotes, as SOAP 1.1 expects for a quoted action
        // URI. It must name the same method as the body element built above.
        headers.put("SOAPAction", "\"http://tempuri.org/" + apiName + "\"");
        // Exceptions from doHttpPost are not caught here, so they reach the caller, where some
        // methods map them to a translated message.
        return mHttpApi
                .doHttpPost(mDomain, headers, builder.toString());
    }

    // ========= Authentication ==============
    public LoginTask.CRMLoginOutput login(String email, String password)
            throws Exception {
        // Staff login. It sends the fixed CRM code, device type AD and the credentials, and maps
        // the first result element onto a CRMLoginOutput. When there is no result element, the
        // credentials were refused, and the method raises an ApiException carrying the translated
        // wrong_connect text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("email", email);
        params.put("pwd", password);
        params.put("devicetype", "AD");
        // The push manager's token goes in as deviceid, so the server receives this device's push
        // token with the login. verify, getTasks, loginClient and verifyClient send it the same
        // way.
        params.put("deviceid", UAirship.shared().getPushManager().getGcmToken());
        try {
            String resultStr = callApiMethod("CRMAppConnexion", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            if (nodes.getLength() == 0) {
                throw new ApiException(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("wrong_connect", "Wrong username or password")
                        .getValue());
            }
            // Only the first result element is read. Each child's node name selects the output
            // field, and any other node, including whitespace text nodes named #text, falls
            // through every branch and is skipped.
            nodes = nodes.item(0).getChildNodes();
            LoginTask.CRMLoginOutput output = new LoginTask.CRMLoginOutput();
            for (int j = 0; j < nodes.getLength(); j++) {
                Node node = nodes.item(j);
                String val = node.getTextContent();
                if (node.getNodeName().equals("AnnuaireId")) {
                    output.setUserId(val);
                } else if (node.getNodeName().equals("AnnuaireName")) {
                    output.setUserName(val);
                } else if (node.getNodeName().equals("AnnuaireEmail")) {
                    output.setEmail(val);
                } else if (node.getNodeName().equals("ClientId")) {
                    output.setClientId(val);
                } else if (node.getNodeName().equals("CRMTemplateVersion")) {
                    // CRMTemplateVersion must be numeric. A NumberFormatException here is caught
                    // below and reaches the user as the generic connection error, not as a refused
                    // login.
                    output.setTemplateVersion(Long.parseLong(val));
                } else if (node.getNodeName().equals("CRMCode")) {
                    output.setCrmCode(val);
                }
            }
            return output;
        } catch (Exception e) {
            // An ApiException, such as the refused login above, is rethrown unchanged so its
            // message reaches the user. Any other failure, whether network, XML or number parsing,
            // is replaced by a new Exception with the translated error_network text, and the
            // original exception is not attached.
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Returns true only when CRMAppGetPasswordResult's text is exactly 1. A missing element or any
     * other text gives false, and there is no catch, so transport and parse errors propagate as
     * thrown.
     */
    public boolean forgotPassword(String email, String language)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("email", email);
        params.put("langue", language);
        String resultStr = callApiMethod("CRMAppGetPassword", params);
        NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                .getElementsByTagName("CRMAppGetPasswordResult");
        return nodes.getLength() != 0 ? "1"
                .equals(nodes.item(0).getTextContent()) : false;
    }

    /**
     * Returns the first result element's children as a map of node name to text content in
     * document order. Without a result element, the map is empty rather than null.
     */
    public LinkedHashMap<String, String> getTemplate() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        String resultStr = callApiMethod("CRMAppGetTemplate", params);

        NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                .getElementsByTagName("result");
        LinkedHashMap<String, String> output = null;
        if (nodes.getLength() == 0) {
            output = new LinkedHashMap<String, String>();
        } else {
            nodes = nodes.item(0).getChildNodes();
            output = new LinkedHashMap<String, String>();
            for (int j = 0; j < nodes.getLength(); j++) {
                Node node = nodes.item(j);
                String val = node.getTextContent();
                // A repeated element name overwrites the earlier value but keeps its first
                // position, since LinkedHashMap does not reorder on re-insertion.
                output.put(node.getNodeName(), val);
            }
        }
        return output;
    }

    /**
     * Returns 0 when the response has no result element, or when its nb child is 0 or absent.
     * Otherwise it returns the server's CRMTemplateVersion, or the version stored in preferences
     * when the server leaves it out.
     */
    public long verify(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("lid", userId);
        params.put("deviceid", UAirship.shared().getPushManager().getGcmToken());
        String resultStr = callApiMethod("CRMAppVerify", params);
        NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                .getElementsByTagName("result");
        long isVerify = 0;
        if (nodes.getLength() == 0) {
            isVerify = 0;
        } else {
            nodes = nodes.item(0).getChildNodes();
            // The stored version is loaded before the loop so a result without CRMTemplateVersion
            // falls back to it. Example: nb 3 with version 12 gives 12, nb 3 without a version and
            // stored 7 gives 7, and nb 0 with version 12 gives 0 through the check below.
            isVerify = SharedPreferenceHelper.getInstance(mContext)
                    .getCRMTemplateVersion();
            int nb = 0;
            for (int j = 0; j < nodes.getLength(); j++) {
                Node node = nodes.item(j);
                String val = node.getTextContent();
                if (node.getNodeName().equals("nb")) {
                    nb = Integer.parseInt(val);
                } else if (node.getNodeName().equals("CRMTemplateVersion")) {
                    isVerify = Long.parseLong(val);
                }
            }
            if (nb == 0)
                isVerify = 0;
        }
        return isVerify;
    }


    // ========== Companys =============
    public String getCompanies(String userId) throws Exception {
        // Sends the user id as annuaireid and returns the response text unparsed. Parsing and
        // storage are the caller's job, as with the other methods here that return String.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMGetCompanies", params);
    }

    /**
     * Takes no user id. Only the app code and the stored CRM code are sent, and the raw response
     * is returned.
     */
    public String getCompanyCategory() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        return callApiMethod("CRMGetCompanyCategory", params);
    }

    public String getCompanyOrigin() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        return callApiMethod("CRMGetCompanyOrigin", params);
    }

    // ======= Contact ==============
    public String getUserCategory() throws Exception {
        // Same shape as getCompanyCategory: no user id, and the raw response is returned.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        return callApiMethod("CRMGetUserCategory", params);
    }

    public String getContacts(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMGetContacts", params);
    }

    /**
     * Pushes a locally created contact to the server and swaps it for the server's copy. A company
     * with a negative id exists only locally, so it is created first. The contact passed in is
     * modified to hold that server company, so companyid then carries a server id. Without any
     * company, companyid is sent as 0.
     */
    public Contact createContact(Contact contact, String userId)
            throws Exception {
        if (contact.getCompany() != null && contact.getCompany().getId() < 0) {
            contact.setCompany(createCompany(contact.getCompany(), userId));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        params.put("civilite", contact.getCilvilite());
        params.put("companyid", contact.getCompany() == null ? "0" : String.valueOf(contact.getCompany().getId()));
        params.put("category", String.valueOf(contact.getUserCategoryId()));
        params.put("firstname", contact.getFirstName());
        params.put("lastname", contact.getLastName());
        params.put("email", contact.getEmail());
        params.put("tel", contact.getTel());
        params.put("mobile", contact.getTel2());
        String response = callApiMethod("CRMContactCreate", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("result");
        // No result element means the server rejected the data. The exception is thrown before any
        // local table is touched.
        if (nodes.getLength() == 0) {
            throw new Exception("Data Invalid");
        }
        Contact contactServer = XMLParseUtils.parseContactFromNode(mContext,
                nodes.item(0), null);
        // The row under the contact's previous id is deleted before the server copy is stored.
        // Projects and project-contact links still holding the previous id are then moved to the
        // server id, so they do not point at a deleted row.
        ContactTableAdapter.getInstance(mContext).delete(contact.getId());
        ContactTableAdapter.getInstance(mContext).addOrUpdate(contactServer);
        ProjectTableAdapter.getInstance(mContext).updateContactId(
                contact.getId(), contactServer.getId());
        ProjectContactTableAdapter.getInstance(mContext).updateContactId(
                contact.getId(), contactServer.getId());
        return contactServer;
    }

    /**
     * Creates the company on the server and replaces the local record with the server copy. A null
     * city or country is sent as an empty string.
     */
    public Company createCompany(Company data,String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireId", userId);
        params.put("categoryid", String.valueOf(data.getCategoryId()));
        params.put("origineid", String.valueOf(data.getOriginId()));
        params.put("company", data.getName());
        params.put("address", data.getAddress());
        params.put("zip", data.getZip());
        params.put("city", data.getVille() == null ? "" : data.getVille());
        params.put("country", data.getCountry() == null ? "" : data.getCountry());
        String response = callApiMethod("CRMCompanyCreate", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("result");
        if (nodes.getLength() == 0) {
            throw new Exception("Data Invalid");
        }
        Company dataServer = XMLParseUtils.parseCompanyFromNode(mContext,
                nodes.item(0));
        // After the swap, stored contacts and projects that referred to the previous company id
        // are updated to the server id, which keeps their company references valid.
        CompanyTableAdapter.getInstance(mContext).delete(data.getId());
        CompanyTableAdapter.getInstance(mContext).addOrUpdate(dataServer);
        ContactTableAdapter.getInstance(mContext).updateCompanyId(data.getId(), dataServer.getId());
        ProjectTableAdapter.getInstance(mContext).updateCompanyId(data.getId(), dataServer.getId());
        return dataServer;
    }

    // ========= Project ==========
    public String getProjects(String userId) throws Exception {
        // Returns the raw CRMGetProjects response for the user.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMGetProjects", params);
    }

    public String getProjectTypes() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        return callApiMethod("CRMProjectGetType", params);
    }

    public String getProjectSteps() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        return callApiMethod("CRMGetProjectStep", params);
    }

    public String getProjectHistoric(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMGetProjectsHistoric", params);
    }

    /**
     * Sends the same request as getProjectContacts2, but returns the raw text instead of parsed
     * pairs.
     */
    public String getProjectContacts(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMProjectGetContact", params);
    }

    /**
     * Sends CRMProjectGetContact and streams the response through ProjectContactHandler with a SAX
     * parser instead of building a DOM. The handler's collected pairs of longs are returned.
     */
    public ArrayList<Pair<Long, Long>> getProjectContacts2(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        String result = callApiMethod("CRMProjectGetContact", params);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        ProjectContactHandler handler = new ProjectContactHandler(mContext);
        InputSource is = new InputSource();
        // The response is handed over as a character stream, so the parser reads characters that
        // are already decoded, and the XML declaration's encoding does not drive decoding.
        is.setCharacterStream(new StringReader(result));
        saxParser.parse(is, handler);
        return handler.getResults();
    }

    public String getProjectQuotes(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMProjectGetQuotes", params);
    }

    public String getProjectQuoteLines(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMQuoteGetLines", params);
    }

    public String getProjectBills(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMProjectGetBills", params);
    }

    public String getProjectBillLines(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMBillGetLines", params);
    }

    public String getProjectTeams(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        return callApiMethod("CRMProjectGetTeam", params);
    }

    /**
     * Uses the same SAX approach as getProjectContacts2, with ProjectTeamHandler turning the
     * CRMProjectGetTeam response into ProjectTeam objects.
     */
    public ArrayList<ProjectTeam> getProjectTeams2(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireid", userId);
        String result = callApiMethod("CRMProjectGetTeam", params);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        ProjectTeamHandler handler = new ProjectTeamHandler(mContext);
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(result));
        saxParser.parse(is, handler);
        return handler.getResults();
    }

    /**
     * Keyed by client id rather than user id, and sent as clientid.
     */
    public String getTaskTeams(String clientId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("clientid", clientId);
        return callApiMethod("CRMTaskGetTeam", params);
    }

    /**
     * Also keyed by client id. The raw CRMTaskGetNextStep response is returned.
     */
    public String getTaskNextStep(String clientId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("clientid", clientId);
        return callApiMethod("CRMTaskGetNextStep", params);
    }

    /**
     * Sends the push token along with the user id as lid, as verify does.
     */
    public String getTasks(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("deviceid", UAirship.shared().getPushManager().getGcmToken());
        params.put("lid", userId);
        return callApiMethod("CRMGetTasks", params);
    }

    /**
     * Creates a project on the server after creating any local contact and company it depends on.
     * It then moves local rows from the project's temporary id to the server id and returns the
     * same project object with its id updated.
     */
    public Project createProject(Project data, String userId) throws Exception {

        // The Z pattern letter writes the zone as a sign and four digits, such as +0100, which is
        // reshaped further down.
        SimpleDateFormat mDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ");
        Contact contactData = data.getContact();
        // Kept before the contact is created, which replaces the contact's company by its server
        // copy.
        Company contactCompany = contactData.getCompany();
        // A negative contact id marks a contact not yet on the server. createContact may also
        // create that contact's company and replace it on the contact.
        if (data.getContactId() < 0) {
            data.setContact(createContact(contactData, userId));
        }
        // If the project uses the same company, by id, as the contact had before creation, the
        // project reuses the server copy that createContact already made, so the company is not
        // created twice. When the contact was already on the server, this reassigns the same
        // company object.
        if (contactCompany != null && data.getCompany().getId() == contactCompany.getId()) {
            data.setCompany(data.getContact().getCompany());
        } else if (data.getCompany().getId() < 0) {
            data.setCompany(createCompany(data.getCompany(), userId));
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireId", userId);
        params.put("typeid", String.valueOf(data.getProjectType()));
        params.put("companyid", String.valueOf(data.getCompany().getId()));
        params.put("contactid", String.valueOf(data.getContact().getId()));
        params.put("titre", data.getName());
        // Any GMT text is removed, then a colon goes before the last two characters to turn the
        // offset into hours and minutes. Example: a value ending in +0100 ends in +01:00.
        String date = mDateFormat.format(new Date(data.getDateBegin()))
                .replace("GMT", "");
        date = date.substring(0, date.length() - 2) + ":"
                + date.substring(date.length() - 2);
        params.put("begindate", date);
        params.put("statutid", String.valueOf(data.getStatus()));
        params.put("stepid", String.valueOf(data.getStepId()));
        params.put("priority", String.valueOf(data.getPriorityLevel()));
        params.put("thecomment", data.getProjectComment() == null ? "" : data.getProjectComment());
        String response = callApiMethod("CRMProjectCreate", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("result");
        if (nodes.getLength() == 0) {
            throw new Exception("Data Invalid");
        }
        // Each result element is scanned for ProjetId, and its other children are ignored.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            long projectServerId = 0;
            NodeList projectNodes = node.getChildNodes();
            for (int j = 0; j < projectNodes.getLength(); j++) {
                Node child = projectNodes.item(j);
                String val = child.getTextContent();
                if (child.getNodeName().equals("ProjetId")) {
                    projectServerId = Long.parseLong(val);
                }
            }
            // update localId to server id in db
            if (projectServerId > 0) {
                // Order matters here. The delete and both re-pointing updates use the old id, so
                // they must run before setId replaces it. addOrUpdate then stores the project
                // under the server id.
                ProjectTableAdapter.getInstance(mContext).delete(data.getId());
                ProjectContactTableAdapter.getInstance(mContext).updateProjectId(data.getId(), projectServerId);
                TaskTableAdapter.getInstance(mContext).updateProjectId(
                        data.getId(), projectServerId);
                data.setId(projectServerId);
                ProjectTableAdapter.getInstance(mContext).addOrUpdate(data);

            }
        }
        // If no ProjetId above 0 came back, the project is returned with its old id and no local
        // row is changed.
        return data;
    }

    /**
     * Returns true only when CRMProjectUpdateCommentResult's text is exactly true. A null comment
     * is sent as an empty string.
     */
    public boolean updateCommentProject(Project data, String userId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext).getCRMCode());
        params.put("annuaireId", userId);
        params.put("projectid", String.valueOf(data.getId()));
        params.put("thecomment", data.getProjectComment() == null ? "" : data.getProjectComment());
        String response = callApiMethod("CRMProjectUpdateComment", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("CRMProjectUpdateCommentResult");
        return nodes.getLength() == 0 ? false : "true".equals(nodes.item(0).getTextContent());
    }

    /**
     * Creates a task on the server, first creating its project if that project's id is negative.
     * Creating the project may in turn create its contact and company.
     */
    public Task createTask(Task data, String userId) throws Exception {

        if (data.getProject().getId() < 0) {
            data.setProject(createProject(data.getProject(), userId));
        }
        // This pattern has no zone letter. A fixed +01:00 offset is appended to the formatted
        // local time, and the hour and minute are also sent as separate fields.
        SimpleDateFormat mDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        // projectid comes from the task's getProjectActionId, not from the id of the project
        // object created above.
        params.put("projectid", String.valueOf(data.getProjectActionId()));
        params.put("nextstepid", String.valueOf(data.getNextStepId()));
        params.put("fromid", userId);
        params.put("toid", String.valueOf(data.getTeamId()));
        String date = mDateFormat.format(new Date(data.getActionDate()))
                + "+01:00";
        params.put("ladate", date);
        params.put("thehour", String.valueOf(data.getHour()));
        params.put("theminute", String.valueOf(data.getMinute()));
        params.put("detail", data.getComment() == null ? "" : data.getComment());

        String response = callApiMethod("CRMTasksCreate", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("result");
        if (nodes.getLength() == 0) {
            throw new Exception("Data Invalid");
        }
        // The server's parse of the first result element replaces the local task, which is deleted
        // under its previous id.
        Task taskServer = XMLParseUtils.parseTaskFromNode(mContext,
                nodes.item(0), null);
        TaskTableAdapter.getInstance(mContext).delete(data.getId());
        TaskTableAdapter.getInstance(mContext).addOrUpdate(taskServer);

        // activate alarm task
        Calendar calendar = Calendar.getInstance();
        // An alarm is scheduled only when the server begin date is now or later. A task already in
        // the past is stored without one.
        if (taskServer.getBeginDate() >= calendar.getTimeInMillis())
            Utils.addScheduleAlarm(mContext, taskServer);
        return taskServer;
    }

    /**
     * Sends status and step together. Returns true only when the result text is exactly true, and
     * false when the element is missing.
     */
    public boolean updateStatusProject(Project data, String userId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("annuaireId", userId);
        params.put("projectid", String.valueOf(data.getId()));
        params.put("statutid", String.valueOf(data.getStatus()));
        params.put("stepid", String.valueOf(data.getStepId()));
        String response = callApiMethod("CRMUpdateProjectStatut", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("CRMUpdateProjectStatutResult");
        return nodes.getLength() == 0 ? false : "true".equals(nodes.item(0)
                .getTextContent());
    }

    /**
     * Takes the server id directly and changes nothing in local storage. Returns true only for
     * result text true.
     */
    public boolean removeTask(long remoteId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("taskid", String.valueOf(remoteId));
        String response = callApiMethod("CRMTasksRemove", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("CRMTasksRemoveResult");
        return nodes.getLength() == 0 ? false : "true".equals(nodes.item(0)
                .getTextContent());
    }

    /**
     * Fetches every task of the given task's project by that project's id, then returns them and
     * stores them.
     */
    public ArrayList<Task> getTasksByProjectServerId(Task task)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("projectid", String.valueOf(task.getProject().getId()));

        String resultStr = callApiMethod("CRMGetTasksByProject", params);
        NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                .getElementsByTagName("result");
        ArrayList<Task> items;
        if (nodes.getLength() == 0) {
            items = new ArrayList<Task>();
        } else {
            items = new ArrayList<Task>();
            // Stored synchronized tasks of the project are cleared only when the server returned
            // at least one result, so an empty response leaves local tasks in place. Each parsed
            // task is then both added to the returned list and stored.
            TaskTableAdapter.getInstance(mContext)
                    .clearSynchronizedTaskByProjectId(task.getProject().getId());
            for (int i = 0; i < nodes.getLength(); i++) {
                Task taskServer = XMLParseUtils.parseTaskFromNode(mContext,
                        nodes.item(i), null);
                items.add(taskServer);
                TaskTableAdapter.getInstance(mContext).addOrUpdate(taskServer);
            }
        }
        return items;
    }

    /**
     * Sends only the task id and its comment. Returns true only for result text true.
     */
    public boolean updateTask(Task task) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", SharedPreferenceHelper.getInstance(mContext)
                .getCRMCode());
        params.put("taskid", String.valueOf(task.getId()));
        params.put("thecomment", task.getComment());
        String response = callApiMethod("CRMTasksUpdate", params);
        NodeList nodes = SoapHttpApi.getDomElement(response)
                .getElementsByTagName("CRMTasksUpdateResult");
        return nodes.getLength() == 0 ? false : "true".equals(nodes.item(0)
                .getTextContent());
    }

    // ====================Client Request =========================
    public UserInfo loginClient(String email, String password)
            throws Exception {
        // Client-side login. It follows the same flow and error mapping as login, but fills a
        // UserInfo that includes per-feature flags and per-kind version numbers from the first
        // result element.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("email", email);
        params.put("pwd", password);
        params.put("devicetype", "AD");
        params.put("deviceid", UAirship.shared().getPushManager().getGcmToken());
        try {
            String resultStr = callApiMethod("CRMClientConnexion", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            if (nodes.getLength() == 0) {
                throw new ApiException(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("wrong_connect", "Wrong username or password")
                        .getValue());
            }
            nodes = nodes.item(0).getChildNodes();
            UserInfo output = new UserInfo();
            for (int j = 0; j < nodes.getLength(); j++) {
                Node node = nodes.item(j);
                String val = node.getTextContent();
                if (node.getNodeName().equals("ContactId")) {
                    output.setId(val);
                } else if (node.getNodeName().equals("ContactMail")) {
                    output.setEmail(val);
                } else if (node.getNodeName().equals("ClientId")) {
                    output.setClientId(val);
                } else if (node.getNodeName().equals("CRMId")) {
                    output.setCrmId(val);
                } else if (node.getNodeName().equals("CRMTemplateVersion")) {
                    output.setTemplateVersion(Long.parseLong(val));
                } else if (node.getNodeName().equals("CRMIsClientBill")) {
                    // Flags are true only for the exact text true. Any other text, including a
                    // differently cased value, gives false, because equals is case-sensitive.
                    output.setBill("true".equals(val));
                } else if (node.getNodeName().equals("CRMIsClientTicket")) {
                    output.setTicket("true".equals(val));
                } else if (node.getNodeName().equals("CRMIsClientMessage")) {
                    output.setMessage("true".equals(val));
                } else if (node.getNodeName().equals("CRMIsClientDoc")) {
                    output.setDoc("true".equals(val));
                } else if (node.getNodeName().equals("ProjetVersion")) {
                    // Version fields must be numeric. A parse failure turns the whole login into
                    // the generic connection error through the catch below.
                    output.setProjectVersion(Long.parseLong(val));
                } else if (node.getNodeName().equals("MessageVersion")) {
                    output.setMessageVersion(Long.parseLong(val));
                } else if (node.getNodeName().equals("BillVersion")) {
                    output.setBillVersion(Long.parseLong(val));
                } else if (node.getNodeName().equals("TicketVersion")) {
                    output.setTicketVersion(Long.parseLong(val));
                } else if (node.getNodeName().equals("DocumentVersion")) {
                    output.setDocumentVersion(Long.parseLong(val));
                } else if (node.getNodeName().equals("ProjetName")) {
                    output.setProjectName(val);
                } else if (node.getNodeName().equals("ProjetDateBegin")) {
                    output.setProjectBegin(BaseWSControlImpl.getSOAPDateLong(val));
                }
            }
            return output;
        } catch (Exception e) {
            // Same mapping as login: an ApiException passes through unchanged, and anything else
            // becomes the translated error_network message.
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Builds one client project per result element. Unlike verify, it sends the fixed CRM code and
     * applies no nb or zero rule, and it stores the whole list locally even when the list is
     * empty.
     */
    public List<com.pribedor.placeapp.objects.crmclient.Project> verifyClient(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("lid", userId);
        params.put("deviceid", UAirship.shared().getPushManager().getGcmToken());
        try {
            String resultStr = callApiMethod("CRMClientVerify", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            List<com.pribedor.placeapp.objects.crmclient.Project> output =
                    new ArrayList<com.pribedor.placeapp.objects.crmclient.Project>();
            for (int i = 0; i < nodes.getLength(); i++) {
                NodeList childNodes = nodes.item(i).getChildNodes();
                com.pribedor.placeapp.objects.crmclient.Project project =
                        new com.pribedor.placeapp.objects.crmclient.Project();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    String val = node.getTextContent();
                    if (node.getNodeName().equals("CRMIsClientBill")) {
                        project.setBill("true".equals(val));
                    } else if (node.getNodeName().equals("CRMIsClientQuote")) {
                        project.setQuote("true".equals(val));
                    } else if (node.getNodeName().equals("CRMIsClientTicket")) {
                        project.setTicket("true".equals(val));
                    } else if (node.getNodeName().equals("CRMIsClientMessage")) {
                        project.setMessage("true".equals(val));
                    } else if (node.getNodeName().equals("CRMIsClientDoc")) {
                        project.setDoc("true".equals(val));
                    } else if (node.getNodeName().equals("ProjetVersion")) {
                        // project version is not stored per project
                    } else if (node.getNodeName().equals("MessageVersion")) {
                        project.setMessageVersion(Long.parseLong(val));
                    } else if (node.getNodeName().equals("BillVersion")) {
                        project.setBillVersion(Long.parseLong(val));
                    } else if (node.getNodeName().equals("TicketVersion")) {
                        project.setTicketVersion(Long.parseLong(val));
                    } else if (node.getNodeName().equals("DocumentVersion")) {
                        project.setDocumentVersion(Long.parseLong(val));
                    } else if (node.getNodeName().equals("ProjetName")) {
                        project.setName(val);
                    } else if (node.getNodeName().equals("ProjetDateBegin")) {
                        project.setBeginDate(BaseWSControlImpl.getSOAPDateLong(val));
                    } else if (node.getNodeName().equals("ProjetId")) {
                        project.setId(val);
                    }
                }
                output.add(project);
            }
            // The fully qualified name selects the client-side ProjectTableAdapter, whose
            // getInstance takes no context, instead of the staff-side adapter imported above.
            com.pribedor.placeapp.controls.db.crmclient.ProjectTableAdapter.getInstance().add(output);
            return output;
        } catch (Exception e) {
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Client counterpart of forgotPassword: it returns true only for text 1, and errors propagate
     * without translation.
     */
    public boolean forgotPasswordClient(String email,
                                        String language) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("email", email);
        params.put("langue", language);
        String resultStr = callApiMethod("CRMClientGetPassword", params);
        NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                .getElementsByTagName("CRMClientGetPasswordResult");
        return nodes.getLength() != 0 ? "1".equals(nodes.item(0)
                .getTextContent()) : false;
    }

    /**
     * Fetches one project's messages for a contact and mirrors them into MessageTableAdapter. Each
     * message is stamped with the projectId passed in, because none of the parsed fields set it.
     */
    public List<Message> getMessages(String userId, String projectId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("contactid", userId);
        params.put("projetid", projectId);
        try {
            String resultStr = callApiMethod("CRMClientGetMessages", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            List<Message> output = new ArrayList<Message>();
            for (int i = 0; i < nodes.getLength(); i++) {
                NodeList childNodes = nodes.item(i).getChildNodes();
                Message message = new Message();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    String val = node.getTextContent();
                    if (node.getNodeName().equals("MessageId")) {
                        message.setId(val);
                    } else if (node.getNodeName().equals("MessageDate")) {
                        message.setDate(BaseWSControlImpl.getSOAPDateLong(val));
                    } else if (node.getNodeName().equals("MessageCreator")) {
                        message.setCreator(val);
                    } else if (node.getNodeName().equals("MessageMessage")) {
                        message.setMessage(val);
                    } else if (node.getNodeName().equals("MessageFile")) {
                        message.setFile(val);
                    }
                }
                message.setProjectId(projectId);
                output.add(message);
                // On each pass, the project's stored messages are cleared and rewritten with the
                // list built so far, so after the last pass the table holds exactly the returned
                // messages. With no result elements, the loop never runs and the stored rows stay
                // as they were.
                MessageTableAdapter.getInstance().clear(projectId);
                MessageTableAdapter.getInstance().add(output);
            }
            return output;
        } catch (Exception e) {
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Follows the same pattern as getMessages for documents, stamped with projectId and stored
     * through DocumentTableAdapter.
     */
    public List<Document> getDocuments(String userId, String projectId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("contactid", userId);
        params.put("projetid", projectId);
        try {
            String resultStr = callApiMethod("CRMClientGetDocuments", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            List<Document> output = new ArrayList<Document>();
            for (int i = 0; i < nodes.getLength(); i++) {
                NodeList childNodes = nodes.item(i).getChildNodes();
                Document document = new Document();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    String val = node.getTextContent();
                    if (node.getNodeName().equals("DocId")) {
                        document.setId(val);
                    } else if (node.getNodeName().equals("DocDate")) {
                        document.setDate(BaseWSControlImpl.getSOAPDateLong(val));
                    } else if (node.getNodeName().equals("DocTitle")) {
                        document.setTitle(val);
                    } else if (node.getNodeName().equals("DocFile")) {
                        document.setFile(val);
                    }
                }
                document.setProjectId(projectId);
                output.add(document);
                // As in getMessages, each pass clears the project's documents and writes the
                // accumulated list again.
                DocumentTableAdapter.getInstance().clear(projectId);
                DocumentTableAdapter.getInstance().add(output);
            }
            return output;
        } catch (Exception e) {
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Follows the same pattern for bills. FactureStatut is parsed as an int, and DevisUrl fills
     * the bill's url.
     */
    public List<Bill> getBills(String userId, String projectId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("contactid", userId);
        params.put("projetid", projectId);
        try {
            String resultStr = callApiMethod("CRMClientGetBills", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            List<Bill> output = new ArrayList<Bill>();
            for (int i = 0; i < nodes.getLength(); i++) {
                NodeList childNodes = nodes.item(i).getChildNodes();
                Bill bill = new Bill();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    String val = node.getTextContent();
                    if (node.getNodeName().equals("FactureId")) {
                        bill.setId(val);
                    } else if (node.getNodeName().equals("FactureDate")) {
                        bill.setDate(BaseWSControlImpl.getSOAPDateLong(val));
                    } else if (node.getNodeName().equals("FactureStatut")) {
                        try {
                            bill.setStatus(Integer.parseInt(val));
                        } catch (NumberFormatException e) {
                            // non-numeric status keeps the default
                        }
                    } else if (node.getNodeName().equals("FactureTitle")) {
                        bill.setTitle(val);
                    }else if (node.getNodeName().equals("DevisUrl")) {
                        bill.setUrl(val);
                    }
                }
                bill.setProjectId(projectId);
                output.add(bill);
                // Bill rows of the project are replaced on every pass, so after the loop they
                // match the returned list.
                BillsTableAdapter.getInstance().clear(projectId);
                BillsTableAdapter.getInstance().add(output);
            }
            return output;
        } catch (Exception e) {
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Fetches ticket categories for a contact. They are not tied to a project.
     */
    public List<TicketCategory> getTicketCategory(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("contactid", userId);
        try {
            String resultStr = callApiMethod("CRMClientGetTicketCategory", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            List<TicketCategory> output = new ArrayList<TicketCategory>();
            for (int i = 0; i < nodes.getLength(); i++) {
                NodeList childNodes = nodes.item(i).getChildNodes();
                TicketCategory category = new TicketCategory();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    String val = node.getTextContent();
                    if (node.getNodeName().equals("TCategoryId")) {
                        category.setId(val);
                    } else if (node.getNodeName().equals("TCategoryName")) {
                        category.setName(val);
                    }
                }
                output.add(category);
                // clear takes no project id, so each pass empties the whole category table before
                // the accumulated list is stored.
                TicketCategoryTableAdapter.getInstance().clear();
                TicketCategoryTableAdapter.getInstance().add(output);
            }
            return output;
        } catch (Exception e) {
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Follows the same pattern for tickets. TicketIsBloquant is true only for text true, and both
     * ticket dates go through getSOAPDateLong.
     */
    public List<Ticket> getTicket(String userId, String projectId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("contactid", userId);
        params.put("projetid", projectId);
        try {
            String resultStr = callApiMethod("CRMClientGetTickets", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            List<Ticket> output = new ArrayList<Ticket>();
            for (int i = 0; i < nodes.getLength(); i++) {
                NodeList childNodes = nodes.item(i).getChildNodes();
                Ticket ticket = new Ticket();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    String val = node.getTextContent();
                    if (node.getNodeName().equals("TicketId")) {
                        ticket.setId(val);
                    } else if (node.getNodeName().equals("TCategoryName")) {
                        ticket.setCategoryName(val);
                    } else if (node.getNodeName().equals("TicketDate")) {
                        ticket.setDate(BaseWSControlImpl.getSOAPDateLong(val));
                    } else if (node.getNodeName().equals("TicketIsBloquant")) {
                        ticket.setBlouquant("true".equals(val));
                    } else if (node.getNodeName().equals("TicketTitle")) {
                        ticket.setTitle(val);
                    } else if (node.getNodeName().equals("TicketDesc")) {
                        ticket.setDescription(val);
                    } else if (node.getNodeName().equals("TicketCloseDate")) {
                        ticket.setCloseDate(BaseWSControlImpl.getSOAPDateLong(val));
                    } else if (node.getNodeName().equals("TicketCode")) {
                        ticket.setCode(val);
                    } else if (node.getNodeName().equals("TicketStatut")) {
                        try {
                            ticket.setStatus(Integer.parseInt(val));
                        } catch (NumberFormatException e) {
                            // non-numeric status keeps the default
                        }
                    } else if (node.getNodeName().equals("TicketFile1")) {
                        ticket.setFile(val);
                    }
                }
                ticket.setProjectId(projectId);
                output.add(ticket);
                // The project's tickets are cleared and rewritten with the accumulated list on
                // each pass, as in getMessages.
                TicketTableAdapter.getInstance().clear(projectId);
                TicketTableAdapter.getInstance().add(output);
            }
            return output;
        } catch (Exception e) {
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }

    /**
     * Sends CRMClientGetTick for the contact and projetid. Each exchange keeps its own TicketId,
     * but no project id is set on the objects.
     */
    public List<TicketExchange> getTicketExchanges(String userId, String projectId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appcode", new SessionManager(mContext).getAppCode());
        params.put("crmcode", CRM_CODE);
        params.put("contactid", userId);
        params.put("projetid", projectId);
        try {
            String resultStr = callApiMethod("CRMClientGetTick", params);
            NodeList nodes = SoapHttpApi.getDomElement(resultStr)
                    .getElementsByTagName("result");
            List<TicketExchange> output = new ArrayList<TicketExchange>();
            for (int i = 0; i < nodes.getLength(); i++) {
                NodeList childNodes = nodes.item(i).getChildNodes();
                TicketExchange exchange = new TicketExchange();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    String val = node.getTextContent();
                    if (node.getNodeName().equals("TExchangeId")) {
                        exchange.setId(val);
                    } else if (node.getNodeName().equals("TicketId")) {
                        exchange.setTicketId(val);
                    } else if (node.getNodeName().equals("TExchangeType")) {
                        exchange.setType(val);
                    } else if (node.getNodeName().equals("TExchangeDate")) {
                        exchange.setDate(BaseWSControlImpl.getSOAPDateLong(val));
                    } else if (node.getNodeName().equals("TExchangeCreator")) {
                        exchange.setCreator(val);
                    }  else if (node.getNodeName().equals("TExchangeContent")) {
                        exchange.setContent(val);
                    } else if (node.getNodeName().equals("TExchangeFile")) {
                        exchange.setFile(val);
                    }
                }
                output.add(exchange);
                TicketExchangeTableAdapter.getInstance().clear(projectId);
                // add takes projectId as a separate argument because the exchange objects built
                // here never receive one.
                TicketExchangeTableAdapter.getInstance().add(output, projectId);
            }
            return output;
        } catch (Exception e) {
            if (!(e instanceof ApiException)) {
                throw new Exception(TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                        .getValue());
            }
            throw e;
        }
    }
}
