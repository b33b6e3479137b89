package app.model2;

import org.json.JSONObject;

import app.docs.model.NodeType;
import app.util.AppLog;
import common.util.AppUtils;

public class ShortcutItem extends ShareLinkEntity {

    public ShortcutItem(String name, String url) {
        columnValues.put(schema.shortcutTabIdColumn, name);
        columnValues.put(schema.resourceColumn, url);
    }

    /**
     * Maps the name to a NodeType by exact match on toString; a name with no match gives
     * EXTERNAL_URL, and a null name gives null.
     */
    public NodeType getShortcutType() {
        AppLog.logDebug("ShortcutType: " + getName());
        if (super.getName() != null) {
            String value = super.getName();
            for (NodeType type : NodeType.values()) {
                if (value.equals(type.toString())) {
                    return type;
                }
            }
            return NodeType.EXTERNAL_URL;
        }
        return null;
    }

    public ShortcutItem() {
    }

    /** The shortcut's kind (FOLDER, TAB, ...). */
    public NodeType getType() {
        return getShortcutType();
    }

    /** What the shortcut opens: a folder id, or the index of a menu tab. */
    public String getArgs() {
        return getUrl();
    }

    /** The id (as text) of the folder or document a FOLDER or internal link points at. */
    public String getTarget() {
        return getUrl();
    }
    /** Constructor a partir de JSONObject */
    public ShortcutItem(JSONObject json) {
        if (json == null) {
            AppUtils.throwParameterIsNull(ShortcutItem.class);
            // Reached only if throwParameterIsNull returns; throwing null then raises a
            // NullPointerException.
            throw null;
        }
        // optString gives an empty string for missing keys, so absent fields are stored as empty,
        // not null.
        setUrl(json.optString("resource"));
        setType(json.optString("sub_type"));
        setName(json.optString("shortcut_tab_id"));
    }

    /** The menu tab the shortcut opens (shortcut_tab_id). */
    public void setTabId(String tabId) {
        setName(tabId);
    }
}
