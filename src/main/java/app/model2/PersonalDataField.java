/*
 * Builds a personal-data form field from JSON: required fills enabled, sort fills count, and only
 * the id birthday gets the BIRTHDATE type, all others PERSONAL_DATA.
 */
package app.model2;

import org.json.JSONObject;

import app.prisario.form.FieldType;

public class PersonalDataField extends SelectableItem {
	public PersonalDataField(JSONObject json){
		this.key = json.optString("id");
		this.label = json.optString("label");
		this.enabled = json.optBoolean("required");
		this.count = json.optInt("sort");
		this.payload = (this.key.equals("birthday"))? FieldType.BIRTHDATE : FieldType.PERSONAL_DATA;
	}
}
