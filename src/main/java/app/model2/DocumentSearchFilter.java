/*
 * Holds the criteria of one document search as public fields: the constructor fixes the scope and
 * the text, and callers assign the optional limits directly afterwards.
 */
package app.model2;

import java.util.ArrayList;

/**
 * Filter of a document search; everything but the scope flag and the text is nullable and stays
 * null unless set after construction.
 */
public class DocumentSearchFilter {
    public boolean isPlatformSearch;
    public String searchedText;
    public Boolean hasTest;
    public Boolean hasQuestion;
    public Boolean isFavToUser;
    public Boolean isCompletedByUser;
    public Boolean isNewToUser;
    public Boolean isSharedByUser;
    public Integer minRate;
    public Integer offset;
    public Integer limit;
    public Integer docType;
    public Long minDate;
    public Long maxDate;
    /**
     * Assigning tagList shares the caller's ArrayList by reference, so later changes to that list
     * show up in the filter.
     */
    public ArrayList<Long> tagList;

    public DocumentSearchFilter(boolean isPlatformSearch, String searchedText) {
        this.isPlatformSearch = isPlatformSearch;
        this.searchedText = searchedText;
    }
}
