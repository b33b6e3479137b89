/*
 * Builds an image record from a JSON object and locates its file in app storage. The JSON
 * constructor stores the id as a RecordId tied to DocumentSettings.documentSettingsInstance, along
 * with order, file, size and optional width and height. When resource is non-empty, it adds a
 * ShortcutItem built from the same object to the has_shortcut list. hasLocalFile and getImagePath
 * both look for a file at the storage directory, a separator and the file name of getSource().
 */
package app.model2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import app.db.Column;
import app.db.RecordId;
import app.db.Relation;
import app.text.StringUtils;
import common.util.AppUtils;

public class PhotoItem extends ImageBase {

    public PhotoItem() {
    }

    public PhotoItem(JSONObject data) {
        if (data != null) {
            Long id = data.optLong("id");
            Column column = columns.idColumn;
            RecordId recordId = id == null ? null : new RecordId(id, DocumentSettings.documentSettingsInstance);
            columnValues.put(column, recordId);

            Relation relation = columns.galleryFromDocumentRelation;
            relatedValues.put(relation, null);


            Integer order = data.optInt("order");
            columnValues.put(columns.sortOrderColumn, order);

            String file = data.optString("file");
            columnValues.put(columns.fileColumn, file);

            Long size = data.optLong("size");
            columnValues.put(columns.sizeColumn, size);

            JSONObject dimensions = data.optJSONObject("dimensions");
            if (dimensions != null) {
                // Width and height default to 0 when missing inside dimensions; with no dimensions
                // object, neither column is written.
                Long width = dimensions.optLong("width", 0);
                columnValues.put(columns.widthColumn, width);

                Long height = dimensions.optLong("height", 0);
                columnValues.put(columns.heightColumn, height);
            }

            String shortcut = data.optString("resource");
            if (!AppUtils.isNullOrEmpty(shortcut)) {
                // The shortcut is built from the whole item object, not from a nested one.
                ShortcutItem shortcutItem = new ShortcutItem(data);
                ArrayList links = getRelatedList(columns.hasShortcutRelation);
                // Creates and caches the list on first use, so later shortcuts append to the same
                // list.
                if (links == null) {
                    links = new ArrayList();
                    relatedValues.put(columns.hasShortcutRelation, links);
                }
                links.add(shortcutItem);
                if (transactional) {
                    // Inside a transaction, the list is also recorded under has_shortcut through
                    // putValue.
                    putValue("has_shortcut", links);
                }
            }
        } else {
            AppUtils.throwParameterIsNull(PhotoItem.class);
            // If throwParameterIsNull returns normally, throw null raises a NullPointerException.
            throw null;
        }
    }

    public String getImagePath() {
        if (hasLocalFile()) {
            StringBuilder path = new StringBuilder();
            path.append("file:///");
            StringBuilder directoryBuilder = new StringBuilder();
            StringUtils.appendStorageDir(directoryBuilder);
            String separator = File.separator;
            directoryBuilder.append(separator);
            directoryBuilder.append(AppUtils.getFileName(getSource()));
            File file = new File(directoryBuilder.toString());

            path.append(file.exists() ? file.getPath() : "");
            return path.toString();
        } else {
            // With no local copy, the raw source string is returned unchanged.
            return getSource();
        }
    }

    public boolean hasLocalFile() {
        StringBuilder directoryBuilder = new StringBuilder();
        StringUtils.appendStorageDir(directoryBuilder);
        String separator = File.separator;
        directoryBuilder.append(separator);
        directoryBuilder.append(AppUtils.getFileName(getSource()));
        File file = new File(directoryBuilder.toString());

        return file.exists();
    }

    /** The image file's size in bytes (size); 0 when unknown. */
    public long getFileSize() {
        return getSize() == null ? 0L : getSize();
    }

    /** The links of the image (has_shortcut), under the name the gallery reads them by. */
    public java.util.ArrayList<ShortcutItem> getVariants() {
        return getLinks();
    }
}
