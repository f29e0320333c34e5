/*
 * The first start call loads the tab-separated tables, registers the services' methods and opens
 * one HTTP server. Each request body is parsed as namespace-aware XML. The first element under
 * Body names the method, and its child elements become a flat name-to-text map, so nested
 * parameters flatten to their text and a repeated parameter keeps only its last value. Method
 * calls run while holding the server's lock, as load, rows and nextId do, and any exception
 * becomes a SOAP Fault with status 500.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the three servers the app talks to: the place web service, the CRM SOAP service
 * and the inventory server. SOAP 1.1 over HTTP POST on loopback, at the port of the app's
 * "crm_url" setting. Its rows come from stubs/stub-data.txt and are held in memory; each method
 * answers from them and the request's parameters.
 */
public class StubServer {
	public interface Method {
		/** Returns the inner XML of the method's Result element. */
		String call(Map<String, String> params);
	}

	private static StubServer sInstance;

	final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private final Map<String, Method> methods = new HashMap<>();

	private StubServer() {
	}

	/** Starts the server once; later calls give the running one. */
	public static synchronized StubServer start() throws IOException {
		if (sInstance == null) {
			StubServer server = new StubServer();
			server.load();
			// Each service's methods are registered here.
			InventoryService.register(server);
			PlaceService.register(server);
			CRMService.register(server);
			Properties configs = new Properties();
			try (InputStream in = new FileInputStream("src/main/res/raw/configs.properties")) {
				configs.load(in);
			}
			int port = URI.create(configs.getProperty("crm_url")).getPort();
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			http.createContext("/", server::handle);
			http.start();
			sInstance = server;
		}
		return sInstance;
	}

	/** Reloads the rows from the data file, dropping every change. */
	public synchronized void load() throws IOException {
		tables.clear();
		List<Map<String, String>> rows = null;
		String[] fields = null;
		for (String line : Files.readAllLines(Paths.get("stubs/stub-data.txt"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				rows = new ArrayList<>();
				tables.put(line.substring(1, line.length() - 1), rows);
				fields = null;
			} else if (fields == null) {
				fields = line.split("\t", -1);
			} else {
				String[] values = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < fields.length; i++) {
					row.put(fields[i], i < values.length ? values[i] : "");
				}
				rows.add(row);
			}
		}
	}

	public void register(String name, Method method) {
		methods.put(name, method);
	}

	public synchronized List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** The rows of the table whose field equals the value. */
	public synchronized List<Map<String, String>> rows(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows(table)) {
			if (String.valueOf(value).equals(row.get(field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** One greater than the table's largest id field. */
	public synchronized String nextId(String table, String idField) {
		long max = 0;
		for (Map<String, String> row : rows(table)) {
			max = Math.max(max, Long.parseLong(row.get(idField)));
		}
		return String.valueOf(max + 1);
	}

	/** Each row as a result element with one child element per field. */
	public static String results(List<Map<String, String>> rows) {
		StringBuilder builder = new StringBuilder();
		for (Map<String, String> row : rows) {
			builder.append("<result>");
			for (Map.Entry<String, String> field : row.entrySet()) {
				builder.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
						.append("</").append(field.getKey()).append('>');
			}
			builder.append("</result>");
		}
		return builder.toString();
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String response;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in).getDocumentElement()
					.getElementsByTagNameNS("*", "Body").item(0);
			Element request = firstElement(body);
			String name = request.getLocalName();
			Map<String, String> params = new HashMap<>();
			for (Node node = request.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					params.put(node.getLocalName(), node.getTextContent());
				}
			}
			Method method = methods.get(name);
			if (method == null) {
				throw new IllegalArgumentException("Unknown method " + name);
			}
			String result;
			synchronized (this) {
				result = method.call(params);
			}
			response = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
					+ name + "Response><" + name + "Result>" + result + "</" + name + "Result></" + name
					+ "Response></soap:Body></soap:Envelope>";
		} catch (Exception e) {
			status = 500;
			response = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		}
		byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		throw new IllegalArgumentException("Empty SOAP body");
	}
}
