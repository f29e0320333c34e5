package stubserver;

import java.util.Map;

/**
 * Stand-in for the inventory server (Maximo): the rows of "maximo_inventory" are its stores'
 * items. SendInventory records a count on the row of a known store and item and answers an empty
 * Result; a line for an unknown store or item is refused with the error text as the Result.
 */
class InventoryService {
	static void register(StubServer s) {
		s.register("SendInventory", params -> {
			String location = params.get("location");
			String item = params.get("itemnum");
			for (Map<String, String> row : s.rows("maximo_inventory", "location", location)) {
				if (row.get("itemnum").equals(item)) {
					row.put("physcnt", params.get("physcnt"));
					row.put("physcntdate", params.get("physcntdate"));
					return "";
				}
			}
			return StubServer.escape("Item " + item + " is not stocked in store " + location);
		});
	}
}
