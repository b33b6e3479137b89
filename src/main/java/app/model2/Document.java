package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;
import app.db.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;

/**
 * Entidad que representa a un tema
 */
public abstract class Document extends DbRecord {

    /**
     * Binds this record to the table held by DocumentSettings.instance; fields is that same table
     * cast to DocumentDao, so every column and relation lookup below goes through it.
     */
    public Document() {
        super(DocumentSettings.instance);
        fields=(DocumentDao)table;
    }

    public DocumentDao fields;

    /**
     * Only when transactional is the change written through putValue under the key "game"; the
     * relation cache is updated in both cases, so the next getGames returns this list without a
     * query.
     */
    public void setGames(ArrayList<QuizResult2> value) {
        if( transactional ) {
            putValue("game", value);
        }
        relatedValues.put( this.fields.gameRelation, value );
     }

    /**
     * Loads lazily. A cached list, even an empty one, is returned as is. Otherwise the rows are
     * looked up by getFolderParentId and the result is cached.
     */
    public ArrayList<QuizResult2> getGames() {
        ArrayList<QuizResult2> v =  (ArrayList)getRelatedList( this.fields.gameRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId=getFolderParentId();
            if( authorId!=null ) {
                // transactional is switched off while the loaded list goes into the cache, so
                // filling it is not recorded as a change. The earlier value is restored
                // afterwards.
                boolean prevTransactional=transactional;
                transactional=false;
                v =  ChatHub.instance.findRowsByColumn( ChatHub.instance.documentIdColumn, authorId );
                relatedValues.put( this.fields.gameRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<QuizResult2>();
            }
        }
        return v;
    }

    /**
     * Follows the same lazy pattern as getGames, over the own-test relation and MainInstanceHolder
     * rows.
     */
    public ArrayList<GameList> getOwnTests() {
        ArrayList<GameList> v =  (ArrayList)getRelatedList( this.fields.ownTestRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId=getFolderParentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  MainInstanceHolder.instance.findRowsByColumn( MainInstanceHolder.instance.documentIdColumn, authorId );
                relatedValues.put( this.fields.ownTestRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<GameList>();
            }
        }
        return v;
    }

    public void setOwnTests( ArrayList<GameList> value ) {
        if( transactional ) {
            putValue("own_test", value );
        }
        relatedValues.put( this.fields.ownTestRelation, value);
    }

    /**
     * The cached parent is returned only while its id still equals getFolderParentId. Otherwise it
     * is dropped and reloaded through SessionContext2, and that result, null included, is cached.
     */
    public Folder getFolderParent() {
        Folder obj = (Folder)getRelated( this.fields.folderParentRelation );
        Long id= getFolderParentId();
        if (obj!=null) {  // hay objeto, pero podría estar obsoleto, hay que verificar id
            if (obj.getId().equals(id)) {  // el objeto está bien
                return obj;
            }
            else {  // hay que borrar objeto obsoleto
                relatedValues.put( this.fields.folderParentRelation, null);
            }
        }
        if( id!=null ) {
            Folder entity =  (Folder)SessionContext2.currentContext.findById( id );
            relatedValues.put( this.fields.folderParentRelation, entity);
            return entity;
        }
        return null;
    }

    /**
     * Writes the id column first, then the related object. setFolderParentId clears the
     * owned-by-section relation, and the null id from a null item clears the parent link.
     */
    public void setFolderParent( Folder item ) {
        Long parentId = null;
        if( item!=null ) {
            parentId=item.getId();
        }
        setFolderParentId(parentId);
        if( this.transactional ) {
            putValue("folder_parent", item );
        }
        this.relatedValues.put( this.fields.folderParentRelation, item );
    }

    /**
     * A null value stores null in the oid column instead of a RecordId. The owned-by-section
     * relation is reset so that getFolderParentId cannot fall back to a stale Section.
     */
    public void setFolderParentId(Long value) {
        columnValues.put(this.fields.oidColumn, (value==null)? null:new RecordId( value, ProfileState.instance ));
        relatedValues.put(this.fields.ownedBySectionRelation, null);
    }

    /**
     * Stores the id wrapped in a RecordId tied to DocumentHolder.instance. The cached comment is
     * cleared so that getLastComment reloads it.
     */
    public void setLastCommentId(Long value) {
        columnValues.put(this.fields.lastCommentIdColumn, (value==null)? null:new RecordId(value, DocumentHolder.instance));
        relatedValues.put(this.fields.lastCommentRelation, null);
    }

    public void setContentCode(String value) {
        columnValues.put(this.fields.contentCodeColumn, value);
    }

    public void setIconTypeSize(Integer value) {
        columnValues.put(this.fields.iconTypeSizeColumn, value);
    }

    public void setCategoryLabel(String value) {
        columnValues.put(this.fields.categoryLabelColumn, value);
    }

    public void setArticleCover(String value) {
        columnValues.put(this.fields.articleCoverColumn, value);
    }

    public ArrayList<PhotoItem> getImages() {
        ArrayList<PhotoItem> v =  (ArrayList)getRelatedList( this.fields.galleryRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId=getFolderParentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  InstanceHolderGalleryImageTable.instance.findRowsByColumn( InstanceHolderGalleryImageTable.instance.documentIdColumn, authorId );
                relatedValues.put( this.fields.galleryRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<PhotoItem>();
            }
        }
        return v;
    }

    public ArrayList<WorldInfo> getRecords() {
        ArrayList<WorldInfo> records =  (ArrayList)getRelatedList( this.fields.authorsRelation );
        if (records==null) {
            Long authorId= getFolderParentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                records=DocumentAuthorTable.instance.findRowsByColumn( DocumentAuthorTable.instance.documentIdColumn, authorId );
                relatedValues.put( this.fields.authorsRelation, records);
                transactional=prevTransactional;
            }
            else {
                records = new ArrayList<WorldInfo>();
            }
        }
        return records;
    }

    public ArrayList<LinkPreview> getContents() {
        ArrayList<LinkPreview> v =  (ArrayList)getRelatedList( this.fields.contentExternalRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId= getFolderParentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  ArticleTable.instance.findRowsByColumn( ArticleTable.instance.documentIdColumn, authorId );
                relatedValues.put( this.fields.contentExternalRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<LinkPreview>();
            }
        }
        return v;
    }

    /**
     * Creates and caches the list if it is missing, without first loading existing rows from the
     * table. It then appends and, when transactional, records the whole list as a change.
     */
    public void addContent( LinkPreview obj ) {
        ArrayList<LinkPreview> related = (ArrayList)getRelatedList( this.fields.contentExternalRelation );
        if( related==null ) {
            related=new ArrayList<LinkPreview>();
            relatedValues.put( this.fields.contentExternalRelation, related);
        }
        related.add( obj );
        if( this.transactional ) {
            putValue("content_external", related);
        }
    }

    /**
     * Adds the category to the local questions list, then links it to this document through a
     * DefaultRecordSet. It first loads the category's document links, caching them with
     * transactional off, as the getters do.
     */
    public void addQuestion( ColoredItem obj ) {
        if (questions==null) {
            questions=new ArrayList<ColoredItem>();
        }
        questions.add( obj );
        ArrayList<DefaultRecordSet> related = ( ArrayList<DefaultRecordSet> )obj.getRelatedList( obj.fields.documentsRelation );
        if (related==null) {  // no está en caché de objetos
            Long catId= obj.getId();
            if( catId!=null ) {
                boolean prevTransactional=obj.transactional;
                obj.transactional=false;
                DocumentQuestionCategoryTable table = InstanceHolderDocumentQuestionCategoryTable.instance;
                related =  table.findRowsByColumn( table.questionCategoryIdColumn, catId );
                obj.relatedValues.put( obj.fields.documentsRelation, related);
                obj.transactional=prevTransactional;
            }
            else {
                related = new ArrayList<DefaultRecordSet>();
            }
        }
        // When an existing link equals this document, that link is reused and no new one is built.
        for( DefaultRecordSet rel : related ) {
            if( rel.equals( this ) ) {
                this.addQuestionCategory( rel );
                return;
            }
        }
        // Builds a new link row that points both ways. The ids and the related objects are set
        // together, so the cached objects match the columns.
        DefaultRecordSet rel = new DefaultRecordSet();
        // This cast throws ClassCastException unless the runtime object is a DocumentItem.
        Document document = (DocumentItem) this;
        rel.setDocumentId(document.getFolderParentId());
        if( rel.transactional ) {
            rel.putValue("document", document);
        }
        rel.relatedValues.put( rel.fields.documentRelation, document );
        rel.setCategoryId( obj.getId() );
        if( rel.transactional ) {
            rel.putValue("questionCategory", obj );
        }
        rel.relatedValues.put( rel.fields.questionCategoryRelation, obj );
        this.addQuestionCategory( rel );
    }

    /**
     * Appends to the cached link list, creating and caching it when absent, and when transactional
     * records the whole list under "documentQuestionCategories".
     */
    public void addQuestionCategory( DefaultRecordSet obj ) {
        ArrayList<DefaultRecordSet> related = (ArrayList)getRelatedList( this.fields.questionCategoriesRelation );
        if( related==null ) {
            related=new ArrayList<DefaultRecordSet>();
            relatedValues.put( this.fields.questionCategoriesRelation, related);
        }
        related.add( obj );
        if( this.transactional ) {
            putValue("documentQuestionCategories", related);
        }
    }

    /**
     * Once set, questions is returned as it is. Without cached links and with an id, the result
     * comes from a join query. With cached links, the categories are taken from them and nulls are
     * skipped. With neither links nor id, the result stays null.
     */
    public ArrayList<ColoredItem> getQuestionCategories() {
        if (questions==null) {
            ArrayList<DefaultRecordSet> v =  (ArrayList)getRelatedList( this.fields.questionCategoriesRelation );
            if (v==null) {  // no está en caché de objetos
                Long authorId= getFolderParentId();

                if( authorId!=null ) {
                    boolean prevTransactional=transactional;
                    transactional=false;

                    //Las dos tablas se encuentran relacionadas y no se trata de campos puros de una tabla

                    if( authorId!=null ) {
                        SchemaRegistry db=(SchemaRegistry)this.table.database;
                        QuestionCategoryTable cuestion=db.documentTable;
                        DocumentQuestionCategoryTable doccuescat=db.activityTable;
                        QueryBuilder builder=new QueryBuilder(cuestion);
                        builder.join(cuestion.documentsRelation);
                        builder.whereEquals(doccuescat.documentIdColumn, authorId);
                        questions=(ArrayList)cuestion.queryAll( builder );
                    }
                    else {
                        questions=null;
                    }
                    transactional=prevTransactional;

                }
            }
            else {
                questions = new ArrayList<ColoredItem>();
                for(DefaultRecordSet obj:v)
                {
                    if(obj.getQuestionCategory()!=null)
                        questions.add(obj.getQuestionCategory());
                }
            }

        }

        return questions;

    }

    /**
     * Prefers the oid column. When it is empty, the id of the cached owning Section is used, and
     * null is returned if there is none.
     */
    public Long getFolderParentId() {
        RecordId id = (RecordId)this.columnValues.get( this.fields.oidColumn );
        if( id==null ) {
            Section obj = (Section)getRelated( this.fields.ownedBySectionRelation );
            if( obj!=null ) {
                return obj.getId();
            }
            else {
                return null;
            }
        }
        else {
            return id.getEntityId();
        }
    }


    /**
     * The link is keyed by the comment's timestamp, not by its id. getLastComment compares and
     * loads by the same timestamp.
     */
    public void setLastComment( Comment value) {
        Long lastCommentId=null;
        if( value!=null ) {
            lastCommentId = value.getTimestamp();
        }
        setLastCommentId(lastCommentId);
        if( this.transactional ) {
            putValue("last_comment",  value );
        }
        this.relatedValues.put( this.fields.lastCommentRelation, value );
    }

    /**
     * With no stored id column, the timestamp of the cached comment counts as current, so that
     * comment is kept. It is reloaded only when the column holds a different timestamp.
     */
    public Comment getLastComment() {
        Comment obj = (Comment)getRelated( this.fields.lastCommentRelation );
        RecordId lastId = (RecordId)this.columnValues.get(this.fields.lastCommentIdColumn);
        Long lastCommentTs = (lastId==null)?((obj!=null)? obj.getTimestamp():null) :lastId.getEntityId();
        if (obj!=null) {   // hay objeto, pero podría estar obsoleto, hay que verificar id
            if (obj.getTimestamp().equals(lastCommentTs)) {  // el objeto está bien
                return obj;
            }
            else {  // hay que borrar objeto obsoleto
                relatedValues.put( this.fields.lastCommentRelation, null);
            }
        }
        if( lastCommentTs!=null ) {
            Comment entity =  (Comment)DocumentHolder.instance.findById( lastCommentTs);
            relatedValues.put( this.fields.lastCommentRelation, entity);
            return entity;
        }
        return null;
    }

    /**
     * Follows the same lazy pattern over the replies relation, which is queried through
     * AppContextHolder3.
     */
    public ArrayList<GameSession> getReplies() {
        ArrayList<GameSession> v =  (ArrayList)getRelatedList( this.fields.repliesRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId= getFolderParentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  AppContextHolder3.instance.findRowsByColumn( AppContextHolder3.instance.documentIdColumn, authorId );
                relatedValues.put( this.fields.repliesRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<GameSession>();
            }
        }
        return v;

    }



    /**
     * Follows the same lazy pattern over the shortcuts relation.
     */
    public ArrayList<ShortcutItem> getAttachments() {
        ArrayList<ShortcutItem> attachments =  (ArrayList)getRelatedList( this.fields.shortcutsRelation );
        if (attachments==null) {
            Long authorId=getFolderParentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                attachments=InstanceHolderShortcutTable.instance.findRowsByColumn( InstanceHolderShortcutTable.instance.documentIdColumn, authorId ) ;
                relatedValues.put( this.fields.shortcutsRelation, attachments);
                transactional=prevTransactional;
            }
            else {
                attachments = new ArrayList<ShortcutItem>();
            }
        }
        return attachments;

    }

    /**
     * Follows the same lazy pattern over the own-poll relation.
     */
    public ArrayList<PollConfig> getVotes() {
        ArrayList<PollConfig> v =  (ArrayList)getRelatedList( this.fields.ownPollRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId= getFolderParentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  DocumentOwnPollTable.instance.findRowsByColumn( DocumentOwnPollTable.instance.documentIdColumn, authorId );
                relatedValues.put( this.fields.ownPollRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<PollConfig>();
            }
        }
        return v;

    }

    public String getPathId() {
        return (String)this.columnValues.get(this.fields.pathIdColumn);
    }

    public String getName() {
        return (String)this.columnValues.get(this.fields.nameColumn);
    }

    public String getHtmlZip() {
        return  (String)this.columnValues.get(this.fields.htmlZipColumn);
    }


    /**
     * Holds the category cache read and filled by getQuestionCategories and addQuestion; null
     * means not loaded yet.
     */
    public ArrayList<ColoredItem> questions;

    public String getIcon() {
        return (String)this.columnValues.get(this.fields.iconColumn);
    }

    public Integer getIconTypeSize() {
        return  (Integer)this.columnValues.get(this.fields.iconTypeSizeColumn);
    }
    public Integer getIconSize() {
        return  (Integer)this.columnValues.get(this.fields.iconSizeColumn);
    }
    public String getCode() {
        return  (String)this.columnValues.get(this.fields.codeColumn);
    }

    public Long getHeight() {
        return (Long)this.columnValues.get(this.fields.heightColumn);
    }

    public Long getTries() {
        return (Long)this.columnValues.get(this.fields.triesColumn);
    }

    public Long getCompletedPoints() {
        return (Long)this.columnValues.get(this.fields.completedPointsColumn);
    }

    public void setHeight(Long value) {
        columnValues.put(this.fields.heightColumn, value);
    }

    public Long getWidth() {
        return (Long)this.columnValues.get(this.fields.widthColumn);
    }

    public void setWidth(Long value) {
        columnValues.put(this.fields.widthColumn, value);
    }

    public Long getTotalLikes() {
        return (Long)this.columnValues.get(this.fields.totalLikesColumn);
    }

    public Long getTotalFavourites() {
        return (Long)this.columnValues.get(this.fields.totalFavouritesColumn);
    }


    public Float getRatingAverage() {
        return (Float)this.columnValues.get(this.fields.ratingAverageColumn);
    }

    public Long getMediaDuration() {
        return (Long)this.columnValues.get(this.fields.mediaDurationColumn);
    }

    public Long getMaximumTries() {
        return (Long)this.columnValues.get(this.fields.maximumTriesColumn);
    }

    public Double getMinimumQualification() {
        return (Double)this.columnValues.get(this.fields.minimumQualificationColumn);
    }

    public String getTypeI18n() {
        return (String)this.columnValues.get(this.fields.typeI18nColumn);
    }
    public String getType() {
        return (String)this.columnValues.get(this.fields.typeColumn);
    }

    public Boolean getIsShared() {
        return (Boolean)this.columnValues.get(this.fields.isSharedColumn);
    }

    public Boolean getIsFavorite() {
        return (Boolean)this.columnValues.get(this.fields.isFavouriteColumn);
    }

    public void setSortOrder(Integer sortOrder) {
        columnValues.put(this.fields.sortOrderColumn, sortOrder);
    }

    public Long getRevision() {
        return (Long)this.columnValues.get(this.fields.revisionColumn);
    }

    public Long getDocId() {
        return (Long)this.columnValues.get(this.fields.docIdColumn);
    }


    public Integer getUserRating() {
        return (Integer)this.columnValues.get(this.fields.userRatingColumn);
    }


    public String getUrl() {
        return (String)this.columnValues.get(this.fields.urlColumn);
    }

    public Boolean getLike() {
        return (Boolean)this.columnValues.get(this.fields.likeColumn);
    }

    public Boolean getIsNew() {
        return (Boolean)this.columnValues.get(this.fields.isNewColumn);
    }



    public Boolean getIsRead() {
        return (Boolean)this.columnValues.get(this.fields.isReadColumn);
    }

    public Long getTotalViews() {
        return (Long)this.columnValues.get(this.fields.totalViewsColumn);
    }

    public Boolean getHasQuestions() {
        return (Boolean)this.columnValues.get(this.fields.hasQuestionsColumn);
    }

    public Boolean getHasTest() {
        return (Boolean)this.columnValues.get(this.fields.hasTestColumn);
    }


    public Integer getTimeCompletableRemaining() {
        return (Integer)this.columnValues.get(this.fields.timeCompletableRemainingColumn);
    }

    public Integer getTimeCompletableTotal() {
        return (Integer)this.columnValues.get(this.fields.timeCompletableTotalColumn);
    }


    public Long getRatingAmount() {
        return (Long)this.columnValues.get(this.fields.ratingAmountColumn);
    }

    public Date getCreatedAt() {
        return (Date)this.columnValues.get(this.fields.createdAtColumn);
    }


    public Long getTestPoints() {
        return (Long)this.columnValues.get(this.fields.testPointsColumn);
    }

    public String getTags() {
        return  (String)this.columnValues.get(this.fields.tagsColumn);
    }

    public String getBgColor() {
        return (String)this.columnValues.get(this.fields.bgColorColumn);
    }


    public void setIsShared(Boolean value) {
        columnValues.put(this.fields.isSharedColumn, value);
    }

    public void setIsNew(Boolean value) {
        columnValues.put(this.fields.isNewColumn, value);
    }

    public void setCode(String value) {
        columnValues.put(this.fields.codeColumn, value);
    }

    public void setTotalViews(Long value) {
        columnValues.put(this.fields.totalViewsColumn, value);
    }


    public void setCreatedAt(Date arg) {
        columnValues.put(this.fields.createdAtColumn, arg);
    }


    public void setTries(Long arg) {
        columnValues.put(this.fields.triesColumn, arg);
    }


    public void setUserRating(Integer value) {
        columnValues.put(this.fields.userRatingColumn, value);
    }

    public void setRatingAmount(Long value) {
        columnValues.put(this.fields.ratingAmountColumn, value);
    }



    public void setRatingAverage(Float arg) {
        columnValues.put(this.fields.ratingAverageColumn, arg);
    }

    public void setTotalFavourites(Long value) {
        columnValues.put(this.fields.totalFavouritesColumn, value);
    }

    public void setTotalLikes(Long value) {
        columnValues.put(this.fields.totalLikesColumn, value);
    }

    public void setDocId(Long arg) {
        columnValues.put(this.fields.docIdColumn, arg);
    }

    public void setName(String arg) {
        columnValues.put(this.fields.nameColumn, arg);
    }

    public void setIsRead(Boolean value) {
        columnValues.put(this.fields.isReadColumn, value);
    }

    public void setCompletedPoints(Long value) {
        columnValues.put(this.fields.completedPointsColumn, value);
    }

    public void setMediaDuration(Long value) {
        columnValues.put(this.fields.mediaDurationColumn, value);
    }

    public void setLike(Boolean value) {
        columnValues.put(this.fields.likeColumn, value);
    }

    public void setTimeCompletableTotal(Integer value) {
        columnValues.put(this.fields.timeCompletableTotalColumn, value);
    }

    public void setTimeCompletableRemaining(Integer value) {
        columnValues.put(this.fields.timeCompletableRemainingColumn, value);
    }

    public void setCompleted(Boolean arg) {columnValues.put(this.fields.isCompletedColumn, arg);  }

    public void setIcon(String value) {
        columnValues.put(this.fields.iconColumn, value);
    }

    public void setType(String value) {
        columnValues.put(this.fields.typeColumn, value);
    }

    public void setTypeI18n(String value) {
        columnValues.put(this.fields.typeI18nColumn, value);
    }

    public void setUrl(String value) {
        columnValues.put(this.fields.urlColumn, value);
    }

    public void setTags(String value) { columnValues.put(this.fields.tagsColumn, value); }

    public void setIsFavorite(Boolean value) {columnValues.put(this.fields.isFavouriteColumn, value);   }




    /**
     * Recreates a DocumentItem, the concrete subclass, from a Parcel by filling it through
     * readFromParcel.
     */
    public static final Parcelable.Creator<DocumentItem> CREATOR
            = new Parcelable.Creator<DocumentItem>() {
        @Override
        public DocumentItem createFromParcel(Parcel in) {
            DocumentItem instance =  new DocumentItem();
            instance.readFromParcel(in);
            return instance;
        }

        @Override
        public DocumentItem[] newArray(int size) {
            return new DocumentItem[size];
        }
    };

}
