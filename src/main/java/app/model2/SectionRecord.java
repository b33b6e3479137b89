/*
 * Abstract section record over the table in ProfileState.instance, whose documents are loaded
 * lazily and cached in relatedValues. getItems returns the cached has-documents list, or loads it
 * once through DocumentSettings.documentSettingsInstance by the section's entity id. addItem makes
 * sure the cache exists before appending. The flag setters and getters keep Booleans in
 * columnValues, and CREATOR rebuilds an ItemSection from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class SectionRecord extends DbRecord {

    public SectionTableSchema columns = (SectionTableSchema) table;

    public SectionRecord() {
        super(ProfileState.instance);
    }

    public ArrayList<Content> getItems() {
        ArrayList<Content> items = getRelatedList(columns.hasDocuments);
        if (items == null) {
            // Without an id, a fresh empty list is returned and not cached, so items added to it
            // directly are lost; addItem caches the list instead.
            if (getIdValue() != null) {
                boolean isTransactional = transactional;
                // transactional is off during the load and the cache put, then restored, so any
                // code reading it during the load sees false.
                transactional = false;

                DocumentDao dao = DocumentSettings.documentSettingsInstance;
                // Finds the documents whose oid column equals this section's entity id.
                items = (ArrayList<Content>) dao.findAllBy(dao.oidColumn, getIdValue());

                relatedValues.put(columns.hasDocuments, items);

                transactional = isTransactional;
            } else {
                items = new ArrayList<>();
            }
        }

        return items;
    }

    /**
     * Creates the cached list if there is none, loading stored items first through getItems, so
     * items added before the first getItems call are kept alongside the stored ones.
     */
    public void addItem(Content item) {
        ArrayList<Content> items = getRelatedList(columns.hasDocuments);
        if (items == null) {
            items = getItems();

            relatedValues.put(columns.hasDocuments, items);
        }

        items.add(item);

        if (transactional) {
            // Inside a transaction, the whole list is also recorded under has_document.
            putValue("has_document", items);
        }
    }

    public void setHasProgressBar(Boolean hasProgressBar) {
        // setHasProgressBar writes the contents-counter column, and setHasContentsCounter writes
        // the progress-bar column.
        columnValues.put(columns.hasContentsCounterColumn, hasProgressBar);
    }

    public void setHasContentsCounter(Boolean hasContentsCounter) {
        columnValues.put(columns.hasProgressBarColumn, hasContentsCounter);
    }

    public void setHasAccordion(Boolean hasAccordion) {
        columnValues.put(columns.hasAccordionColumn, hasAccordion);
    }

    public void setHasViewAll(Boolean hasViewAll) {
        columnValues.put(columns.hasViewAllColumn, hasViewAll);
    }

    public void setHasCompletion(Boolean hasCompletion) {
        columnValues.put(columns.hasCompletionColumn, hasCompletion);
    }

    public Boolean getHasAccordion() {
        return (Boolean) columnValues.get(columns.hasAccordionColumn);
    }

    public Boolean getHasViewAll() {
        return (Boolean) columnValues.get(columns.hasViewAllColumn);
    }

    public Long getIdValue() {
        // The id column holds a RecordId; its entity id is returned, or null when none is stored.
        RecordId id = (RecordId) columnValues.get(columns.idColumn);
        if (id == null) {
            return null;
        } else {
            return id.getEntityId();
        }
    }

    public String getTitle() {
        return (String) columnValues.get(columns.sectionIdColumn);
    }

    public Integer getOrder() {
        return (Integer) columnValues.get(columns.sortOrderColumn);
    }

    public static final Parcelable.Creator<ItemSection> CREATOR
            = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            ItemSection record = new ItemSection();
            record.readFromParcel(source);

            return record;
        }

        @Override
        public Object[] newArray(int size) {
            return new ItemSection[size];
        }
    };
}
