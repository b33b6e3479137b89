/*
 * Parse outcome: a success flag, an error message, and item urls mapped to their byte sizes.
 */
package download.manifest;

import java.util.HashMap;

public class ManifestResult {
	public boolean success;
	public String message;
	public HashMap<String, Long> items = new HashMap<String, Long>();
	
	public HashMap<String, Long> getItems() {
		return items;
	}
	
}
