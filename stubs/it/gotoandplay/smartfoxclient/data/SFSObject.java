package it.gotoandplay.smartfoxclient.data;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game-server client's parameter object: a map of named values; its text form
 * is the JSON the stand-in server reads.
 */
public class SFSObject {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public void putBool(String key, boolean value) {
		values.put(key, Boolean.valueOf(value));
	}

	public void putNumber(String key, double value) {
		values.put(key, Double.valueOf(value));
	}

	@Override
	public String toString() {
		return new JSONObject(values).toString();
	}
}
