package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the place web service's methods (events, news, near me), answered from the
 * place_* tables of stubs/stub-data.txt.
 */
class PlaceService {

	static void register(StubServer s) {
		s.register("GetEventCategories", p -> StubServer.results(inLanguage(s, "place_event_category", p)));
		s.register("GetEventsLanguage", p -> StubServer.results(inLanguage(s, "place_event", p)));
		s.register("GetNews", p -> StubServer.results(match(s, "place_news", p)));
		s.register("GetNearMe", p -> {
			List<Map<String, String>> rows = new ArrayList<>(s.rows("place_contact"));
			if (p.containsKey("latitude")) {
				double lat = Math.toRadians(Double.parseDouble(p.get("latitude")));
				double lng = Math.toRadians(Double.parseDouble(p.get("longitude")));
				rows.sort(Comparator.comparingDouble(row -> {
					double rowLat = Math.toRadians(Double.parseDouble(row.get("latitude")));
					double rowLng = Math.toRadians(Double.parseDouble(row.get("longitude")));
					return Math.acos(Math.min(1, Math.sin(lat) * Math.sin(rowLat)
							+ Math.cos(lat) * Math.cos(rowLat) * Math.cos(rowLng - lng)));
				}));
			}
			return StubServer.results(rows);
		});
	}

	/** The rows whose fields equal the request parameters of the same names. */
	private static List<Map<String, String>> match(StubServer s, String table, Map<String, String> params) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : s.rows(table)) {
			boolean matches = true;
			for (Map.Entry<String, String> param : params.entrySet())
				matches &= !row.containsKey(param.getKey()) || row.get(param.getKey()).equals(param.getValue());
			if (matches)
				found.add(row);
		}
		return found;
	}

	/** The matching rows in the requested language, else in the default language. */
	private static List<Map<String, String>> inLanguage(StubServer s, String table, Map<String, String> params) {
		List<Map<String, String>> found = match(s, table, params);
		if (found.isEmpty()) {
			Map<String, String> fallback = new HashMap<>(params);
			fallback.put("language", params.get("defaultlanguage"));
			found = match(s, table, fallback);
		}
		return found;
	}
}
