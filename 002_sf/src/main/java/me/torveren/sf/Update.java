/*
 * Update check: asks the servermods API for the project's files, oldest first. main.version becomes
 * the newest one's name and main.versionout a line with its download link; with no files, or no
 * readable page, main.versionout is "There are no files for this project". The system property
 * sf.updates sets the API's address.
 */
package me.torveren.sf;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Update {

	public Update(int projectID) {
		main.versionout = "There are no files for this project";
		try {
			URL url = new URL(System.getProperty("sf.updates", "https://api.curseforge.com")
					+ "/servermods/files?projectIds=" + projectID);
			JSONArray files;
			try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
				files = (JSONArray) JSONValue.parse(reader);
			}
			if (files.size() > 0) {
				JSONObject latest = (JSONObject) files.get(files.size() - 1);
				main.version = (String) latest.get("name");
				main.versionout = "A new version is out: " + main.version + ", download it here: "
						+ latest.get("downloadUrl");
			}
		} catch (Exception e) {
			// An unreachable or unreadable page keeps the text that main takes for it.
		}
	}

}
