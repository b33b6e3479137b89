/*
 * Maps one document between server JSON, an in-memory record and the device's files. Scalar values
 * sit in columnValues, keyed by columns of the DocumentDao table. Related records sit in
 * relatedValues, keyed by relations. The JSON constructors fill both maps from a server response.
 * Each relation getter returns its cached list, or, for a record with an id, loads the rows from a
 * table singleton and caches them, with transactional switched off during the load. Derived checks
 * (lock state, test start, download state, local paths, duration text) build on these accessors,
 * and many alias methods forward to them.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;
import app.db.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import app.db.Column;
import app.db.Relation;
import java.util.Date;
import android.net.Uri;
import android.util.LongSparseArray;
import common.util.AppUtils;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.docs.model.ItemType;
import app.document.view.DocumentCache;
import app.text.StringUtils;
import app.util.AppLog;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import java.io.File;
import java.text.SimpleDateFormat;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entidad que representa a un tema
 */
public class Content extends DbRecord {

    /**
     * Binds this record to the table held by DocumentSettings.documentSettingsInstance; fields is that same table
     * cast to DocumentDao, so every column and relation lookup below goes through it.
     */
    public Content() {
        // Field initializers such as schema, properties, isNew and isShared run between this super
        // call and the next line, so they already see the table and maps passed in here.
        super(DocumentSettings.documentSettingsInstance);
        fields=(DocumentDao)table;
    }

    public DocumentDao fields;

    /**
     * The given list becomes the cached games relation, so getGames returns it without a query.
     * Under transactional it is also recorded through putValue under "game".
     */
    public void setGames(ArrayList<QuizResult2> value) {
        if( transactional ) {
            putValue("game", value);
        }
        relatedValues.put( this.fields.gameRelation, value );
     }

    public ArrayList<QuizResult2> getGames() {
        // A cached list wins. A record with an id loads ChatHub rows whose idColumn equals that id
        // and caches them. A record without an id gets a new empty list that is not cached, so
        // each call returns a different list.
        ArrayList<QuizResult2> v =  (ArrayList)getRelatedList( this.fields.gameRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId=getId();
            if( authorId!=null ) {
                // The previous flag is saved and put back, so a caller that had transactional on
                // gets it back after the lookup and cache fill.
                boolean prevTransactional=transactional;
                transactional=false;
                v =  ChatHub.instance.findActiveByColumn( ChatHub.instance.idColumn, authorId );
                relatedValues.put( this.fields.gameRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<QuizResult2>();
            }
        }
        return v;
    }

    public ArrayList<GameList> getOwnTests() {
        // Same lazy pattern, querying MainInstanceHolder by oidColumn. isUnlocked, canStartTest,
        // getProgress and getMaxProgress all read element 0 of this list.
        ArrayList<GameList> v =  (ArrayList)getRelatedList( this.fields.ownTestRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId=getId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  MainInstanceHolder.instance.findAllBy( MainInstanceHolder.instance.oidColumn, authorId );
                relatedValues.put( this.fields.ownTestRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<GameList>();
            }
        }
        return v;
    }

    /**
     * Replaces the cached own tests; under transactional the change is also recorded as
     * "own_test".
     */
    public void setOwnTests( ArrayList<GameList> value ) {
        if( transactional ) {
            putValue("own_test", value );
        }
        relatedValues.put( this.fields.ownTestRelation, value);
    }

    public Folder getFolderParent() {
        // A cached folder is returned only while its id matches getFolderParentId; a mismatched
        // one is dropped. Example: cached folder 7 and stored id 9 drops the cache and loads
        // folder 9. When both ids are null, the cached folder is returned as is.
        Folder obj = (Folder)getRelated( this.fields.folderParentRelation );
        Long id= getFolderParentId();
        if (obj!=null) {  // hay objeto, pero podría estar obsoleto, hay que verificar id
            if (id == null ? obj.getId() == null : id.equals(obj.getId())) {  // el objeto está bien
                return obj;
            }
            else {  // hay que borrar objeto obsoleto
                relatedValues.put( this.fields.folderParentRelation, null);
            }
        }
        if( id!=null ) {
            // Whatever findById returns, null included, is cached, so the next call compares
            // against it before looking up again.
            Folder entity =  (Folder)SessionContext2.currentContext.findById( id );
            relatedValues.put( this.fields.folderParentRelation, entity);
            return entity;
        }
        return null;
    }

    /**
     * Writes the id column first, then caches the folder itself. Passing null stores a null id and
     * caches null, so getFolderParent returns null afterwards.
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

    public void setFolderParentId(Long value) {
        // The id is wrapped in a RecordId bound to ProfileState.instance. Clearing
        // ownedBySectionRelation means getFolderParentId reads only this column from now on: with
        // null stored it returns null until that relation is filled again.
        columnValues.put(this.fields.oidColumn, (value==null)? null:new RecordId( value, ProfileState.instance ));
        relatedValues.put(this.fields.ownedBySectionRelation, null);
    }

    public void setLastCommentId(Long value) {
        // The key is bound to DocumentHolder.instance, and clearing the cached comment makes
        // getLastComment load by this key on its next call.
        columnValues.put(this.fields.lastCommentIdColumn, (value==null)? null:new RecordId(value, DocumentHolder.instance));
        relatedValues.put(this.fields.lastCommentRelation, null);
    }

    public void setContentCode(String value) {
        // Plain column setters: each overwrites one entry of columnValues and touches no relation
        // and no putValue.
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

    /** The blocks a gallery-like document is made of; each may link to a folder. */
    public ArrayList<PhotoItem> getContentBlocks() {
        // Returns the very list getImages caches, so adding to it changes what both methods
        // return.
        return getImages();
    }

    public ArrayList<PhotoItem> getImages() {
        // Lazy gallery load from SessionState2 by idColumn. isDownloaded, filesExist, getFiles and
        // getAspectRatio all iterate or index this list.
        ArrayList<PhotoItem> v =  (ArrayList)getRelatedList( this.fields.galleryRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId=getId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  SessionState2.instance.findAllWhere( SessionState2.instance.idColumn, authorId );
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
        // Authors load from PrimaryContextHolder by docIdColumn, matched against this record's own
        // id, and are cached under authorsRelation, where the JSON constructor also puts the
        // "author" object.
        ArrayList<WorldInfo> records =  (ArrayList)getRelatedList( this.fields.authorsRelation );
        if (records==null) {
            Long authorId= getId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                records=PrimaryContextHolder.instance.findByColumn( PrimaryContextHolder.instance.docIdColumn, authorId );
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
        // External contents load from SharedInstance by idColumn. getDisplayDate and isMedia read
        // only element 0 and its provider.
        ArrayList<LinkPreview> v =  (ArrayList)getRelatedList( this.fields.contentExternalRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId= getId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  SharedInstance.instance.queryByColumn( SharedInstance.instance.idColumn, authorId );
                relatedValues.put( this.fields.contentExternalRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<LinkPreview>();
            }
        }
        return v;
    }

    public void addContent( LinkPreview obj ) {
        // Appends to the cached list, creating an empty one when none is cached. For a saved
        // record that never loaded its contents, getContents afterwards returns only the added
        // items and no longer queries the table.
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
     * Adds a category to the questions cache and links it to this document through a join row. If
     * a related row equal to this document exists, that row is reused. Otherwise a new join row is
     * built.
     */
    public void addQuestion( ColoredItem obj ) {
        // When questions was still null, getQuestionCategories will return only the categories
        // added here and will not query the database.
        if (questions==null) {
            questions=new ArrayList<ColoredItem>();
        }
        questions.add( obj );
        ArrayList<DefaultRecordSet> related = ( ArrayList<DefaultRecordSet> )obj.getRelatedList( ((QuestionCategoryTable) obj.table).documentsRelation );
        // The category's join rows load from the AccountSettings join table by
        // questionCategoryIdColumn. A category with no id, like the title-only ones built from
        // JSON, gets an empty list and so always a new row.
        if (related==null) {  // no está en caché de objetos
            Long catId= obj.getId();
            if( catId!=null ) {
                boolean prevTransactional=obj.transactional;
                obj.transactional=false;
                DocumentQuestionCategoryTable table = AccountSettings.accountSettingsInstance;
                related =  table.findRowsByColumn( table.questionCategoryIdColumn, catId );
                obj.relatedValues.put( ((QuestionCategoryTable) obj.table).documentsRelation, related);
                obj.transactional=prevTransactional;
            }
            else {
                related = new ArrayList<DefaultRecordSet>();
            }
        }
        for( DefaultRecordSet rel : related ) {
            // The first related row for which rel.equals(this) holds is passed to
            // addQuestionCategory, and the method stops.
            if( rel.equals( this ) ) {
                this.addQuestionCategory( rel );
                return;
            }
        }
        // The new join row carries this document's id and the category's id, and caches both
        // objects on its own relations. It records them through putValue only when the row itself
        // is transactional.
        DefaultRecordSet rel = new DefaultRecordSet();
        Content document = this;
        rel.setDocumentId(document.getId());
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

    public void addQuestionCategory( DefaultRecordSet obj ) {
        // Same append pattern as addContent: creates the cached list on first use and records the
        // whole list as "documentQuestionCategories" under transactional.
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

    public ArrayList<ColoredItem> getQuestionCategories() {
        // Three cases. Cached questions are returned. If join rows are cached, their non-null
        // categories are collected. Otherwise a record with an id runs a joined query. A record
        // with no id and no cache returns null here, not an empty list as the other relation
        // getters do.
        if (questions==null) {
            ArrayList<DefaultRecordSet> v =  (ArrayList)getRelatedList( this.fields.questionCategoriesRelation );
            if (v==null) {  // no está en caché de objetos
                Long authorId= getId();

                if( authorId!=null ) {
                    boolean prevTransactional=transactional;
                    transactional=false;

                    //Las dos tablas se encuentran relacionadas y no se trata de campos puros de una tabla

                    if( authorId!=null ) {
                        // documentTable is the category table and activityTable the join table of
                        // the same database; the join goes through documentsRelation and keeps
                        // categories whose join row has this document's id.
                        SchemaRegistry db=(SchemaRegistry)this.table.database;
                        QuestionCategoryTable cuestion=db.documentTable;
                        DocumentQuestionCategoryTable doccuescat=db.activityTable;
                        QueryBuilder builder=new QueryBuilder(cuestion);
                        builder.join(cuestion.documentsRelation);
                        builder.whereEquals(doccuescat.documentIdColumn, authorId);
                        // The result lands only in the questions field, not in relatedValues, so
                        // addQuestionCategory and this cache can hold different lists.
                        questions=(ArrayList)cuestion.queryAll( builder );
                    }
                    else {
                        questions=null;
                    }
                    transactional=prevTransactional;

                }
            }
            else {
                // Built from the cached join rows on every call made while questions is null; rows
                // with no category are skipped.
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

    public Long getFolderParentId() {
        // The id column is read first; only when it is empty does the id of the owning section
        // relation count, and without that section the result is null.
        RecordId id = (RecordId)this.columnValues.get( this.fields.oidColumn );
        if( id==null ) {
            ItemSection obj = (ItemSection)getRelated( this.fields.ownedBySectionRelation );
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
     * The comment's timestamp, not its id, is stored as the key; getLastComment compares against
     * and loads by that same timestamp.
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

    public Comment getLastComment() {
        Comment obj = (Comment)getRelated( this.fields.lastCommentRelation );
        RecordId lastId = (RecordId)this.columnValues.get(this.fields.lastCommentIdColumn);
        // The stored key wins. Without one, the cached comment's own timestamp is used, so a
        // comment cached without a key always counts as current. Example: no key and a cached
        // comment at 1500 gives 1500, which matches and returns that comment.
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
            // The comment is looked up by the timestamp key through DocumentHolder.instance, and
            // the result is cached even when null.
            Comment entity =  (Comment)DocumentHolder.instance.findById( lastCommentTs);
            relatedValues.put( this.fields.lastCommentRelation, entity);
            return entity;
        }
        return null;
    }

    public ArrayList<GameSession> getReplies() {
        // Replies load from AppContextHolder3 by idColumn; isEmptyGame reads the rounds of element
        // 0.
        ArrayList<GameSession> v =  (ArrayList)getRelatedList( this.fields.repliesRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId= getId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  AppContextHolder3.instance.findByColumn( AppContextHolder3.instance.idColumn, authorId );
                relatedValues.put( this.fields.repliesRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<GameSession>();
            }
        }
        return v;

    }



    public ArrayList<ShortcutItem> getAttachments() {
        // Shortcuts load from ShortcutLinkTableImpl by idColumn; the JSON constructor caches one
        // here when the object has a "resource".
        ArrayList<ShortcutItem> attachments =  (ArrayList)getRelatedList( this.fields.shortcutsRelation );
        if (attachments==null) {
            Long authorId=getId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                attachments=ShortcutLinkTableImpl.instance.findByColumn( ShortcutLinkTableImpl.instance.idColumn, authorId ) ;
                relatedValues.put( this.fields.shortcutsRelation, attachments);
                transactional=prevTransactional;
            }
            else {
                attachments = new ArrayList<ShortcutItem>();
            }
        }
        return attachments;

    }

    public ArrayList<PollConfig> getVotes() {
        // Polls load from QuizAppHolder by idColumn; isEmptyPoll reads the games of element 0.
        ArrayList<PollConfig> v =  (ArrayList)getRelatedList( this.fields.ownPollRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId= getId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  QuizAppHolder.instance.listByColumn( QuizAppHolder.instance.idColumn, authorId );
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
        // Column getters return the stored object cast to the column's type, or null when nothing
        // was stored. The casts hold for parsed documents because the constructor stores optLong
        // results as Long and optInt results as Integer.
        return (String)this.columnValues.get(this.fields.pathIdColumn);
    }

    public String getName() {
        return (String)this.columnValues.get(this.fields.nameColumn);
    }

    public String getHtmlZip() {
        return  (String)this.columnValues.get(this.fields.htmlZipColumn);
    }


    /**
     * Cache for getQuestionCategories, kept apart from relatedValues; addQuestion appends to it
     * and setQuestions replaces it.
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
        // Stored by the JSON constructor as a Float built from rating_average, 0 when absent.
        return (Float)this.columnValues.get(this.fields.ratingAverageColumn);
    }

    public Long getMediaDuration() {
        return (Long)this.columnValues.get(this.fields.mediaDurationColumn);
    }

    public Long getMaximumTries() {
        return (Long)this.columnValues.get(this.fields.maximumTriesColumn);
    }

    public Double getMinimumQualification() {
        // Defaults to 5 when a parsed document has no minimum_qualification.
        return (Double)this.columnValues.get(this.fields.minimumQualificationColumn);
    }

    public String getTypeI18n() {
        return (String)this.columnValues.get(this.fields.typeI18nColumn);
    }
    public String getTypeName() {
        return (String)this.columnValues.get(this.fields.typeColumn);
    }

    public Boolean getIsShared() {
        return (Boolean)this.columnValues.get(this.fields.isSharedColumn);
    }

    public Boolean isFavourite() {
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

    public Boolean isLiked() {
        return (Boolean)this.columnValues.get(this.fields.likeColumn);
    }

    public Boolean isNew() {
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


    public void setShared(Boolean value) {
        columnValues.put(this.fields.isSharedColumn, value);
    }

    public void setNew(Boolean value) {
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

    public void setRead(Boolean value) {
        columnValues.put(this.fields.isReadColumn, value);
    }

    public void setCompletedPoints(Long value) {
        columnValues.put(this.fields.completedPointsColumn, value);
    }

    public void setMediaDuration(Long value) {
        columnValues.put(this.fields.mediaDurationColumn, value);
    }

    public void setLiked(Boolean value) {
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

    public void setFavourite(Boolean value) {columnValues.put(this.fields.isFavouriteColumn, value);   }




    public ArrayList<ShortcutItem> getLinks() {
        // Same cached list as getAttachments.
        return getAttachments();
    }

    /** The id the list shows the item under: the link's id for a document reached through an internal link, else its own. */
    public Long getLocalId() {
        // Example: localId 42 and id 7 give 42; with no localId the record id 7 is returned.
        return localId != null ? localId : getId();
    }

    public Long getDocumentId() {
        return getId();
    }

    public ArrayList<GameList> getGameLists() {
        return getOwnTests();
    }

    public ArrayList<GameSession> getGameSessions() {
        return getReplies();
    }

    /** The path's test mark to reach (its paths compare the best mark, getMaxScoreValue, against it). */
    public double getScoreValue() {
        // Needs at least one own test, since getMaxProgress reads element 0 of getOwnTests without
        // a size check.
        return getMaxProgress();
    }

    /** The best mark of the own test. */
    public double getMaxScoreValue() {
        return getProgress();
    }

    /**
     * Plain field, separate from the is_shared column that getIsShared and isShared() read; the
     * constructors shown never set it.
     */
    public boolean isShared;

    /**
     * The key the child tables use for this document.
     */
    public Long getAuthorId() {
        return getId();
    }

    public void setDocumentId(Long value) {
        // The id is wrapped in a RecordId bound to this record's own table. The JSON constructor
        // passes optLong("id"), which is 0 when the key is absent.
        columnValues.put(this.fields.idColumn, (value==null)? null:new RecordId(value, this.table));
    }

    public String getIconType() {
        return (String)this.columnValues.get(this.fields.iconTypeColumn);
    }

    public void setIconType(String value) {
        columnValues.put(this.fields.iconTypeColumn, value);
    }

    public Integer getSize() {
        return (Integer)this.columnValues.get(this.fields.sizeColumn);
    }

    public void setSize(Integer value) {
        columnValues.put(this.fields.sizeColumn, value);
    }

    public void setHtmlDescription(String value) {
        columnValues.put(this.fields.htmlDescriptionColumn, value);
    }

    public Long getTotalComments() {
        return (Long)this.columnValues.get(this.fields.totalCommentsColumn);
    }

    public void setTotalComments(Long value) {
        columnValues.put(this.fields.totalCommentsColumn, value);
    }

    public void setArticleTitle(String value) {
        columnValues.put(this.fields.articleTitleColumn, value);
    }

    /** The cover image: the icon the constructor reads (the description text is getComment). */
    public String getDescription() {
        return getIcon();
    }

    public String getNote() {
        return (String)this.columnValues.get(this.fields.noteColumn);
    }

    public Long getPosition() {
        return (Long)this.columnValues.get(this.fields.positionColumn);
    }

    public Long getCount() {
        return (Long)this.columnValues.get(this.fields.countColumn);
    }

    /** The time the document takes to complete (time_completable_total), which the lists show as its duration. */
    public Long getLevel() {
        // Converts the stored Integer. Example: 90 gives 90L, and an unset column gives null,
        // which getDisplayDate then multiplies.
        return getTimeCompletableTotal() == null ? null : getTimeCompletableTotal().longValue();
    }

    /** The media's length in ms (media_duration), which the players and the duration label read. */
    public Long getSizeId() {
        return getMediaDuration();
    }

    public String getUuid() {
        return (String)this.columnValues.get(this.fields.uuidColumn);
    }

    public Boolean getIsArchived() {
        return (Boolean)this.columnValues.get(this.fields.isArchivedColumn);
    }

    public Boolean getIsLocked() {
        return (Boolean)this.columnValues.get(this.fields.isLockedColumn);
    }

    public Boolean getIsVisible() {
        return (Boolean)this.columnValues.get(this.fields.isVisibleColumn);
    }

    public Boolean isCompleted() {
        return (Boolean)this.columnValues.get(this.fields.isCompletedColumn);
    }

    public Integer getSortOrder() {
        return (Integer)this.columnValues.get(this.fields.sortOrderColumn);
    }

    /**
     * Recreates a Document from a Parcel by filling it through readFromParcel.
     */
    public static final Parcelable.Creator<Content> CREATOR
            = new Parcelable.Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            // The no-arg constructor sets fields before readFromParcel runs, so the column keys it
            // fills are already bound.
            Content instance =  new Content();
            instance.readFromParcel(in);
            return instance;
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };


    /**
     * Holds the compact-view flag; the isDisplayed() method further down returns the icon and does
     * not read this field.
     */
    public boolean isDisplayed = false;

    public ItemSection stats;

    /**
     * Plain field starting true, separate from the "new" column that isNew() and setNew use.
     */
    public boolean isNew = true;
    public boolean isVisible;
    public boolean selected;
    /** Set once the points of a completed document were counted; pendingPoints are those still to show. */
    public boolean pointsUpdated;
    public int pendingPoints;

    public void setPointsUpdated(boolean pointsUpdated) { this.pointsUpdated = pointsUpdated; }

    public void setPendingPoints(int pendingPoints) { this.pendingPoints = pendingPoints; }
    public boolean expanded;

    public ArrayList<UserProfile> children;

    /**
     * Per-id marks read by isMarkedAs; a missing map or a missing id counts as not marked.
     */
    public LongSparseArray<Boolean> markedIds;

    /**
     * Used by getLocalId and by equals to match a document through an id it was linked under.
     */
    public Long localId;

    public String carouselHeight;
    public String headlineTextColor;

    /**
     * String id from the wrapper JSON, separate from the record id getId returns; canStartTest
     * accepts a non-empty one as context for starting a test.
     */
    public String id;
    public String headlineText;
    public String headlineHorizontalAlignment;
    public String headlineVerticalAlignment;
    public int order;

    public int userRating;

    public boolean isOutstanding;

    public boolean isBlocked;

    /**
     * The JSON "version" value goes to versionColumn, read by getChecksum, and not to this field.
     */
    public int version;

    public String timestamp;

    public Content(JSONObject object) {
        // Parses the whole object as a document first, without caching, then overlays the wrapper
        // fields and, when present, the nested document's values.
        this(object, false);

        // optString gives an empty string when "id" is missing, so this field is then "" and not
        // null.
        id = object.optString("id");
        order = object.optInt("order");
        isBlocked = object.optBoolean("is_blocked", false);
        isOutstanding = object.optBoolean("outstanding", false);

        JSONObject document = object.optJSONObject("document");
        if (document != null) {

            Long id = document.optLong("id");
            // The nested document's id goes only to docIdColumn. Example: outer id 5 and nested id
            // 12 make getDocId and getLinkId return 12, while the record id keeps the outer value.
            columnValues.put(fields.docIdColumn, id);

            setName(document.optString("name"));
            setIcon(document.optString("icon"));
            setIconType(document.optString("icon_type"));
            setType(document.optString("api_name_type"));

            String type = document.optString("type_i18n");
            columnValues.put(fields.typeI18nColumn, type);

            // optInt returns 0 for a missing key, so these columns hold 0 rather than null.
            Integer iconSize = document.optInt("icon_size_type");
            columnValues.put(fields.iconTypeSizeColumn, iconSize);

            Integer total = document.optInt("time_completable_total");
            columnValues.put(fields.timeCompletableTotalColumn, total);

            setRead(document.optBoolean("read", false));
            setCompleted(document.optBoolean("completed", false));
            // A nested document without "new" counts as new.
            setNew(document.optBoolean("new", true));

            JSONObject lastComment = document.optJSONObject("last_comment");

            if (lastComment != null) {
                setLastComment(new Comment(lastComment));
            }

            JSONObject question = document.optJSONObject("question_category");

            // The category built here has a title only and no id, so addQuestion always creates a
            // new join row for it. It adds to any category the outer object already brought in.
            if (question != null) {
                ColoredItem item = new ColoredItem();
                item.setTitle(question.optString("title"));
                addQuestion(item);
            }
        }
    }

    // Completed non-test/non-path items, tests out of tries or passed, and paths with every document completed
    public Boolean isUnlocked() {
        // Examples. A completed DOC is unlocked. A TEST with 3 of 3 tries used is unlocked, and so
        // is one whose best mark has reached its maximum. A PATH is unlocked only when pathInfo
        // counts as many completed documents as documents. The size check before get(0) also
        // guards getMaxProgress.
        Boolean isCompleted = (Boolean) columnValues.get(fields.isCompletedColumn);
        return ((isCompleted != null && (Boolean) columnValues.get(fields.isCompletedColumn)) &&
                !getType().equals(ItemType.TEST) && !getType().equals(ItemType.PATH))
                ||
                (getType().equals(ItemType.TEST) && getOwnTests().size() > 0 && (getOwnTests().get(0).getCurrent().intValue()
                >= getOwnTests().get(0).getTotal().intValue() || getProgress() >= getMaxProgress()))
                ||
                (getType().equals(ItemType.PATH)
                        && pathInfo != null && pathInfo.countDocuments() == pathInfo.countCompleted());

    }

    public Integer getIconSizeType() {
        // Same column as getIconTypeSize.
        return (Integer) columnValues.get(fields.iconTypeSizeColumn);
    }

    public boolean canStartTest() {
        // Needs some context (a path, a note or a non-empty wrapper id), the TEST type, an own
        // test, tries left and a mark below the maximum. Example: 2 of 3 tries and mark 6 of 10
        // give true; at 3 of 3 it is false.
        return (pathInfo != null || !AppUtils.isNullOrEmpty(getNote()) || !AppUtils.isNullOrEmpty(id))
                && getType().equals(ItemType.TEST)
                && getOwnTests().size() > 0
                && getOwnTests().get(0).getCurrent().intValue() < getOwnTests().get(0).getTotal().intValue()
                && getProgress() < getMaxProgress();
    }

    /**
     * Documents with equal ids are equal. Otherwise they still match when both local ids are
     * equal, or when one side's local id equals the other side's id.
     * This lets a locally created copy match its server version.
     */
    @Override
    public boolean equals(Object obj) {
        // Example: this has id 7 and no localId, and the other has id 9 and localId 7; the ids
        // differ but the other's local id equals this id, so they are equal.
        if (obj instanceof Content) {
            Content d = (Content) obj;
            if (!d.getId().equals(getId())) {

                // Also matches when a local id equals the other document's id
                if (localId != null && d.localId != null && localId.equals(d.localId)) {
                    return true;
                } else if ((d.localId != null && d.localId.equals(getId())) ||
                        (localId != null && d.getId().equals(localId))) {
                    return true;
                }

                return false;
            }
            return true;
        }
        return false;
    }

    public ArrayList<ItemRef> getSizeEntries()
    {
        // Builds at most two entries: the description (icon) with position as its number, and the
        // code with count. A null or zero value skips that entry and only logs it. Example:
        // position 3 and count 0 give one entry.
        ArrayList<ItemRef> items = new ArrayList<>();

        ItemRef itemRef = new ItemRef();
        itemRef.label = getDescription();

        if (getPosition() != null && getPosition() != 0) {
            itemRef.timestamp = getPosition().intValue();
            items.add(itemRef);
        }
        else {
            AppLog.logDebug("size 0 : " + getDescription() + getName());
        }

        ItemRef itemRefType = new ItemRef();
        itemRefType.label = getCode();

        if (getCount() != null && getCount() != 0) {
            itemRefType.timestamp = getCount().intValue();
            items.add(itemRefType);
        }
        else {
            AppLog.logDebug("size 0 type: " + getCode() + getName());
        }

        return items;
    }

    public String getSubtitle2() {
        // Never returns null: a missing or empty html description gives "".
        String description = (String) columnValues.get(fields.htmlDescriptionColumn);
        if (!AppUtils.isNullOrEmpty(description)) {
            return (String) columnValues.get(fields.htmlDescriptionColumn);
        }
        return "";
    }

    public String getDisplayDate() {
        // The time to complete (getLevel, seconds) is the default, in ms.
        long milis = getLevel() * 1000L;

        // && binds tighter than ||, so VIDEO and AUDIO always qualify, while URL needs at least
        // one external content whose first provider is "playerjs".
        if (getType().equals(ItemType.VIDEO) || getType().equals(ItemType.AUDIO) ||
                (getType().equals(ItemType.URL) && getContents() != null && getContents().size() > 0) && getContents().get(0).getProvider().equals("playerjs")) {
            // A media duration replaces the time-based value only when it is non-zero. Example:
            // 125000 ms is used as is; 0 keeps the time-based value.
            if (getSizeId() != null && getSizeId() != 0) {
                milis = getSizeId();
            }
        }
        else if (getType().equals(ItemType.PATH) && pathInfo != null) {
            // A path shows its eta date instead of a duration, as the path screen does.
            return AppUtils.formatDate(pathInfo.getDate().getTime());
        }
        // The duration formatting of AppUtils turns the millisecond value into the label text.
        return AppUtils.formatDuration(milis);
    }

    public Content(JSONObject object, boolean cache) {
        // Binds the table so every setter below has its columns.
        this();
        if (object == null) AppUtils.reportNullArgument(Content.class);
        try {
            // The same JSON id serves both as the record id and as docId.
            setDocumentId(object.optLong("id"));
            setDocId(object.optLong("id"));
            setName(object.optString("name"));
            setIcon(object.optString("icon"));
            // The raw description lands in descriptionColumn, read by getComment; getDescription
            // reads the icon set just above.
            columnValues.put(fields.descriptionColumn, object.optString("description"));

            if (getDescription().startsWith("//")) {
                setIcon("https:" + getDescription());
            }

            JSONObject lastComment = object.optJSONObject("last_comment");
            if (lastComment != null) {
                setLastComment(new Comment(lastComment));
            }

            setUrl(object.optString("url"));
            setType(object.optString("type"));
            String aimas = object.optString("html_zip");
            columnValues.put(fields.htmlZipColumn, aimas);
            // type_i18n falls back to "URL" when absent.
            setTypeI18n(object.optString("type_i18n", "URL"));

            // Must come after setType, since isInteractive and the gallery check read the type.
            // GAME, TEST, POLL and GALLERY documents never count as external.
            Boolean external = !isInteractive() && !getType().equals(ItemType.GALLERY) && object.optBoolean("external", false);
            columnValues.put(fields.externalColumn, external);

            Integer version = object.optInt("version");
            columnValues.put(fields.versionColumn, version);
            columnValues.put(fields.revisionColumn, object.optLong("revision"));

            setSize(Integer.valueOf(object.optInt("size", 0)));

            Integer icon = object.optInt("icon_size");
            columnValues.put(fields.iconSizeColumn, icon);

            // Both times arrive in seconds and are stored in ms. Without created_at the date is
            // the epoch start. A publication_date overrides it unless the value is -1, which
            // counts as absent.
            setCreatedAt(new Date(object.optLong("created_at") * 1000));

            if (object.optLong("publication_date", -1) != -1) {
                setCreatedAt(new Date(object.optLong("publication_date") * 1000));
            }

            setTags(object.optString("tags"));

            String bgColor = object.optString("bg_color");
            columnValues.put(fields.bgColorColumn, bgColor);

            setTotalViews(object.optLong("visualizations"));
            setRatingAverage(Float.valueOf((float) object.optDouble("rating_average", 0)));
            setRatingAmount(object.optLong("rating_amount", 0));
            setFavourite(object.optBoolean("favourite", false));
            setLiked(object.optBoolean("like", false));
            setRead(object.optBoolean("read", false));
            setCompleted(object.optBoolean("completed", false));
            setIsArchived(object.optBoolean("is_archived", false));
            setUserRating(object.optInt("user_rating", 0));

            setNew(object.optBoolean("new", true));
            setTimeCompletableTotal(object.optInt("time_completable_total"));
            setTimeCompletableRemaining(object.optInt("time_completable_remaining"));

            Long points = object.optLong("completed_points", 0);
            columnValues.put(fields.completedPointsColumn, points);

            // Interactive types always store false for both flags, so isTestHidden is true for a
            // GAME, TEST or POLL parsed here.
            Boolean has_test = !isInteractive() && object.optBoolean("has_test", false);
            columnValues.put(fields.hasTestColumn, has_test);

            Boolean has_questions = !isInteractive() && object.optBoolean("has_questions", false);
            columnValues.put(fields.hasQuestionsColumn, has_questions);

            Long max_tries = object.optLong("maximum_tries", 0);
            columnValues.put(fields.maximumTriesColumn, max_tries);

            setTries(object.optLong("tries", 0));

            // A missing minimum_qualification defaults to 5.
            Double min_qualification = object.optDouble("minimum_qualification", 5);
            columnValues.put(fields.minimumQualificationColumn, min_qualification);

            // A null default means getSubtitle2 returns "" for documents without an html
            // description.
            setHtmlDescription(object.optString("html_description", null));
            setTotalComments(object.optLong("total_comments", 0));
            setTotalLikes(object.optLong("total_likes", 0));
            setTotalFavourites(object.optLong("total_favourites", 0));

            Long test_points = object.optLong("test_points", 0);
            columnValues.put(fields.testPointsColumn, test_points);
            setMediaDuration(object.optLong("media_duration", 0));
            setShared(object.optBoolean("is_shared", false));

            Boolean enabledLinks = object.optBoolean("enabledLinks", false);
            columnValues.put(fields.enabledLinksColumn, enabledLinks);

            JSONObject dimension = object.optJSONObject("dimensions");
            // Width and height are always set, 0 when the object or a key is missing, so getWidth
            // and getHeight are not null after parsing.
            if (dimension != null) {
                setWidth(dimension.optLong("width", 0));
                setHeight(dimension.optLong("height", 0));
            } else {
                setWidth(0L);
                setHeight(0L);
            }

            // Defaults to false, so a document without is_published counts as a draft through
            // getIsDraft.
            Boolean isPublished = object.optBoolean("is_published");
            columnValues.put(fields.isPublishedColumn, isPublished);

            if (!AppUtils.isNullOrEmpty(object.optString("scheduled_at"))) {
                // Expects a numeric zone offset such as +0100. A string that fails to parse throws
                // into the catch below, so every later field, relation and cache step of this
                // constructor is skipped.
                Date scheduled = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .parse(object.optString("scheduled_at"));
                columnValues.put(fields.scheduledAtColumn, scheduled);
            }

            String articleHTML = object.optString("article_html");
            columnValues.put(fields.articleHtmlColumn, articleHTML);
            setArticleTitle(object.optString("article_title"));
            setArticleCover(object.optString("article_cover"));

            JSONObject game = object.optJSONObject("game");

            // Each nested object is appended to its relation list, created on first use and put in
            // relatedValues directly, so the lazy getters return these parsed items instead of
            // querying.
            if (game != null) {
                QuizResult2 gameItem = new QuizResult2(game);
                ArrayList<DbRecord> items = getRelatedList(fields.gameRelation);
                if (items == null) {
                    items = new ArrayList<DbRecord>();
                    relatedValues.put(fields.gameRelation, items);
                }
                items.add(gameItem);
                if (transactional) {
                    putValue("game", items);
                }
            }

            JSONObject externalContent = object.optJSONObject("content_external");
            // An external content sets the icon type from the preview, and for "playerjs" the
            // player URL replaces the url. Only without external content are icon_type_size and
            // icon_type read from the object.
            if (externalContent != null) {
                LinkPreview linkPreview = new LinkPreview(externalContent);
                addContent(linkPreview);

                setIconType(linkPreview.getIconType());

                // For "playerjs" content the player URL is passed to setUrl.
                if (linkPreview.getProvider().equals("playerjs")) {
                    setUrl(linkPreview.getPlayerUrl());
                }
            } else {
                setIconTypeSize(object.optInt("icon_type_size"));
                setIconType(object.optString("icon_type"));
            }

            JSONObject ownGame = object.optJSONObject("own_game");
            // The own game becomes the first reply, which isEmptyGame checks for rounds.
            if (ownGame != null) {
                GameSession gameSession = new GameSession(ownGame);
                ArrayList<DbRecord> items = getRelatedList(fields.repliesRelation);
                if (items == null) {
                    items = new ArrayList<DbRecord>();
                    relatedValues.put(fields.repliesRelation, items);
                }
                items.add(gameSession);
                if (transactional) {
                    putValue("own_game", items);
                }
            }

            JSONObject ownTest = object.optJSONObject("own_test");
            // The own test is what getProgress, getMaxProgress, canStartTest and isUnlocked read
            // as element 0.
            if (ownTest != null) {
                GameList gameList = new GameList(ownTest);
                ArrayList<DbRecord> items = getRelatedList(fields.ownTestRelation);
                if (items == null) {
                    items = new ArrayList<DbRecord>();
                    relatedValues.put(fields.ownTestRelation, items);
                }
                items.add(gameList);
                if (transactional) {
                    putValue("own_test", items);
                }
            }

            JSONObject ownPoll = object.optJSONObject("own_poll");
            // The own poll is what isEmptyPoll checks for games.
            if (ownPoll != null) {
                PollConfig pollConfig = new PollConfig(ownPoll);
                ArrayList<DbRecord> items = getRelatedList(fields.ownPollRelation);
                if (items == null) {
                    items = new ArrayList<DbRecord>();
                    relatedValues.put(fields.ownPollRelation, items);
                }
                items.add(pollConfig);
                if (transactional) {
                    putValue("own_poll", items);
                }
            }

            JSONObject authorJSON = object.optJSONObject("author");
            // A single author, the one getAuthor returns.
            if (authorJSON != null) {
                WorldInfo author = new WorldInfo(authorJSON);
                ArrayList<DbRecord> items = getRelatedList(fields.authorsRelation);
                if (items == null) {
                    items = new ArrayList<DbRecord>();
                    relatedValues.put(fields.authorsRelation, items);
                }
                items.add(author);
                if (transactional) {
                    putValue("authors", items);
                }
            }

            JSONArray commentsJSON = object.optJSONArray("comments");
            if (commentsJSON != null) {
                // Every array element becomes a comment in commentsRelation, appended in array
                // order.
                for (int i = 0; i < commentsJSON.length(); i ++) {
                    Comment comment = new Comment(commentsJSON.optJSONObject(i));
                    ArrayList<DbRecord> items = getRelatedList(fields.commentsRelation);
                    if (items == null) {
                        items = new ArrayList<DbRecord>();
                        relatedValues.put(fields.commentsRelation, items);
                    }
                    items.add(comment);
                    if (transactional) {
                        putValue("has_comment", items);
                    }
                }
            }

            JSONArray gallery = object.optJSONArray("images");
            if (gallery != null) {
                // Gallery images are appended in array order, which getAspectRatio indexes by
                // position.
                for (int i = 0; i < gallery.length(); i ++) {
                    PhotoItem photoItem = new PhotoItem(gallery.optJSONObject(i));
                    ArrayList<DbRecord> items = getRelatedList(fields.galleryRelation);
                    if (items == null) {
                        items = new ArrayList<DbRecord>();
                        relatedValues.put(fields.galleryRelation, items);
                    }
                    items.add(photoItem);
                    if (transactional) {
                        putValue("has_gallery", items);
                    }
                }
            }

            if (!AppUtils.isNullOrEmpty(object.optString("resource"))) {
                // The whole object, not a nested one, is handed to ShortcutItem.
                ShortcutItem shortcutItem = new ShortcutItem(object);
                ArrayList<DbRecord> items = getRelatedList(fields.shortcutsRelation);
                if (items == null) {
                    items = new ArrayList<DbRecord>();
                    relatedValues.put(fields.shortcutsRelation, items);
                }
                items.add(shortcutItem);
                if (transactional) {
                    putValue("has_shortCut", items);
                }
            }

            // Display fields read by the getters near the end; optString leaves "" when a key is
            // missing.
            carouselHeight = object.optString("carousel_height");
            headlineTextColor = object.optString("headline_text_color");
            headlineVerticalAlignment = object.optString("headline_vertical_alignment");
            headlineHorizontalAlignment = object.optString("headline_horizontal_alignment");
            headlineText = object.optString("headline_text");

            setDisplayed(object.optBoolean("is_compact_view", false));

            if (cache) {
                // Registers this instance under its id before the last fields are parsed; those
                // later values are set on the same object, so the cached entry has them too.
                DocumentCache.getInstance().documents.put(getId(), this);
            }

            JSONArray resultArray = object.optJSONArray("search_data");
            if (resultArray != null) {
                searchData = new SearchResults(resultArray);
            }

            String pathId = object.optString("path_id");
            columnValues.put(fields.pathIdColumn, pathId);
            // Only a document inside a path has a path item to load (DocumentActivity loads it when set).
            if (pathId.length() > 0) {
                // Both names receive the same value; with an empty path_id they stay null.
                pathItemId = itemId = pathId;
            }

            JSONObject questionJson = object.optJSONObject("question_category");
            if (questionJson != null) {
                ColoredItem item = new ColoredItem();
                item.setTitle(questionJson.optString("title"));
                addQuestion(item);
            }
        } catch (Exception e) {
            // Any exception ends parsing at that point: values already set stay, the rest keep
            // their defaults, and the constructor still returns normally.
            e.printStackTrace();
        }
    }

    public static String getCreateLabel(ItemType type)
    {
        // Only IMAGE, VIDEO, DOC, ARTICLE and URL have a creation label; any other type, PDF for
        // example, returns null.
        int id;
        if (type.equals(ItemType.IMAGE)) {
            id = StringIds.TR_NUEVA_IMAGEN;
        }
        else if (type.equals(ItemType.VIDEO)) {
            id = StringIds.TR_NUEVO_VIDEO;
        }
        else if (type.equals(ItemType.DOC)) {
            id = StringIds.TR_NUEVO_DOCUMENTO;
        }
        else if (type.equals(ItemType.ARTICLE)) {
            id = StringIds.TR_NUEVO_ARTICULO;
        } else if (type.equals(ItemType.URL)) {
            id = StringIds.TR_NUEVO_CONTENIDO_EXTERNO;
        } else {
            return null;
        }
        return AppUtils.getTranslation(id);
    }


    public boolean isMedia() {
        // URL counts as media only with a first external content from the "playerjs" provider; the
        // other listed types always do.
        ItemType type = getType();
        return type.equals(ItemType.VIDEO) ||
                type.equals(ItemType.AUDIO) ||
                type.equals(ItemType.GALLERY) ||
                type.equals(ItemType.ZIP) ||
                type.equals(ItemType.GAME) ||
                type.equals(ItemType.TEST) ||
                type.equals(ItemType.POLL) ||
                type.equals(ItemType.ARTICLE) ||
                (type.equals(ItemType.URL)
                        && getContents() != null
                        && getContents().size() > 0
                        && getContents().get(0).getProvider().equals("playerjs")
                );
    }

    public boolean hasDuration() {
        // Example: a DOC with 120 seconds to complete has a duration, while a VIDEO never does
        // here, whatever its time value.
        return !isMedia() && (getLevel() != null && getLevel() != 0);
    }

    public SearchResults searchData;

    public final File getContentFile() {
        // The file lies in the download directory, named after the sanitized url.
        StringBuilder path = new StringBuilder();

        StringUtils.appendDownloadDir(path);

        path.append(File.separator).append(AppUtils.sanitizeFileName(getUrl()));

        return new File(path.toString());
    }

    public final File getCacheFile() {
        // Same sanitized name as getContentFile, but under the application's temp directory.
        return new File(WikiQuizApplication.getInstance().getTempDir() + File.separator + AppUtils.sanitizeFileName(getUrl()));
    }

    public DocumentPath pathInfo;

    public String getLocalPath() {
        File f;
        // For HTML the path of index.html inside the url's directory is returned without checking
        // that it exists.
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendDownloadDir(path);
            f = new File(StringUtils.join(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())), File.separator, "index.html"));
            return Uri.fromFile(f).getPath();
        } else {
            f = getContentFile();
        }

        File f2 = getCacheFile();

        // The downloaded file wins over the cached one; with neither, the result is "".
        if (f.exists()) {
            return f.getPath();
        } else if (f2.exists()) {
            return getCacheFile().getPath();
        }

        return "";
    }

    /** The value of the own test's best game; 0 without an own test or a best game. */
    public Double getProgress() {
        // Without an own test or a best game the result is 0.
        return getOwnTests().size() > 0 && getOwnTests().get(0).bestGame() != null ? getOwnTests().get(0).bestGame().getValue().doubleValue() : 0.0f;
    }

    /** Sets the progress getProgress reads: the value of the own test's best game, when there is one. */
    public void setProgress(Number progress) {
        // Does nothing for a null value or when there is no own test or best game to write into.
        if (progress != null && getOwnTests().size() > 0 && getOwnTests().get(0).bestGame() != null)
            getOwnTests().get(0).bestGame().setValue(progress.doubleValue());
    }

    public double getMaxProgress() {
        // Precondition: at least one own test; isUnlocked and canStartTest check the size before
        // calling this.
        return getOwnTests().get(0).getMaximum();
    }

    public String getPlayableUrl() {
        if (isDownloaded()) {
            // Prefixes the local path so players load the file directly; otherwise the remote url
            // is used.
            return StringUtils.newBuilder("file:///").append(getLocalPath()).toString();
        } else {
            return getUrl();
        }
    }

    public boolean isFileType() {
        ItemType type = getType();
        return type.equals(ItemType.PDF) ||
                type.equals(ItemType.IMAGE) ||
                type.equals(ItemType.VIDEO) ||
                type.equals(ItemType.AUDIO) ||
                type.equals(ItemType.DOC) ||
                type.equals(ItemType.HTML) ||
                type.equals(ItemType.GALLERY);
    }

    public boolean isDownloaded() {
        File f;
        // HTML checks a directory named after the document inside the url's directory.
        // Gallery-like types with images need every image file downloaded. Anything else,
        // including those types with no images, passes if the content or cache file is a regular
        // file.
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendDownloadDir(path);
            f = new File(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())).append(File.separator).append(AppUtils.sanitizeName(getName())).toString());
            return f.exists();
        } else if (getType().equals(ItemType.GALLERY) || getType().equals(ItemType.DECO_GALLERY) || getType().equals(ItemType.BANNERX2) | getType().equals(ItemType.BANNER)) {
            if (getImages() != null && getImages().size() != 0) {
                for (PhotoItem item : getImages()) {
                    StringBuilder path = new StringBuilder();
                    StringUtils.appendDownloadDir(path);
                    f = new File(path.append(File.separator).append(AppUtils.sanitizeFileName(item.getSource())).toString());
                    if (!f.exists()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return getContentFile().isFile() || getCacheFile().isFile();
    }

    public boolean filesExist() {
        File f;
        // Unlike isDownloaded: only GALLERY checks images, URL always reports false, and the cache
        // file is not checked.
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendDownloadDir(path);
            f = new File(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())).append(File.separator).append(AppUtils.sanitizeName(getName())).toString());
            return f.exists();
        } else if (getType().equals(ItemType.GALLERY) && getImages() != null && getImages().size() != 0) {
            for (PhotoItem item : getImages()) {
                StringBuilder path = new StringBuilder();
                StringUtils.appendDownloadDir(path);
                f = new File(path.append(File.separator).append(AppUtils.sanitizeFileName(item.getSource())).toString());
                if (!f.exists()) {
                    return false;
                }
            }
            return true;
        } else if (getType().equals(ItemType.URL)){
            return false;
        } else {
            f = getContentFile();
        }
        return f.exists();
    }

    public boolean isInteractive() {
        ItemType type = getType();
        return type.equals(ItemType.GAME) ||
                type.equals(ItemType.TEST) ||
                type.equals(ItemType.POLL);
    }

    public boolean isAudioOrVideo() {
        return getType().equals(ItemType.AUDIO) || getType().equals(ItemType.VIDEO);
    }

    public boolean isEmptyGame() {
        // False when there is no reply; true only when the first reply has no rounds.
        return getType().equals(ItemType.GAME) && getReplies().size() > 0 && getReplies().get(0).getRounds().size() <= 0;
    }

    public boolean isEmptyPoll() {
        // False when there is no poll; true only when the first poll has no games.
        return getType().equals(ItemType.POLL) && getVotes().size() > 0 && getVotes().get(0).getGames().size() <= 0;
    }

    public boolean isOfflineAvailable() {
        // True only when the local files are missing while the preferences still record this id as
        // downloaded.
        return !filesExist() && QuizPreferences.getInstance().isDocumentDownloaded(getId());
    }

    public float getAspectRatio(int id) {
        // Height over width of the image at that index, for example 600 over 800 giving 0.75. Out
        // of range, missing or zero sizes give 0. The index must not be negative, since -1 passes
        // the size check.
        if (getImages().size() > id && getImages().get(id).getWidth() != null && getImages().get(id).getHeight() != null &&
                getImages().get(id).getWidth() != 0 && getImages().get(id).getHeight() != 0) {
            return ((float) getImages().get(id).getHeight()) / getImages().get(id).getWidth();
        }

        return 0f;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    /**
     * The compact-view flag from JSON is stored in isDisplayed.
     */
    public void setDisplayed(boolean displayed) {
        this.isDisplayed = displayed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDurationText() {
        return AppUtils.toInt(getUuid());
    }

    public String getCarouselHeight() {
        return carouselHeight;
    }

    public boolean isMarkedAs(Long id) {
        // Missing map or missing id gives false; otherwise the stored mark.
        return markedIds != null && markedIds.get(id) != null ? markedIds.get(id) : false;
    }

    public ItemType getType() {
        // The type is derived from the stored type name on every call.
        return ItemType.fromName(getTypeName());
    }

    public ArrayList<File> getFiles()
    {
        ArrayList<File> result = new ArrayList<>();

        File f;
        // Lists the same files filesExist checks, except that URL documents fall through to the
        // content file.
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendDownloadDir(path);
            f = new File(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())).append(File.separator).append(AppUtils.sanitizeName(getName())).toString());
            result.add(f);
            return result;
        } else if (getType().equals(ItemType.GALLERY) && getImages() != null && getImages().size() != 0) {
            for (PhotoItem item : getImages()) {
                StringBuilder path = new StringBuilder();
                StringUtils.appendDownloadDir(path);
                f = new File(path.append(File.separator).append(AppUtils.sanitizeFileName(item.getSource())).toString());
                result.add(f);
            }
            return result;
        } else {
            f = getContentFile();
        }
        result.add(f);
        return result;
    }

    public boolean isReadyGame() {
        // Needs a current, enabled quiz session and both the visible and locked columns set to
        // true; an unset column counts as false.
        return QuizSession.getCurrent() != null && QuizSession.getCurrent().isEnabled() && Boolean.TRUE.equals(getIsVisible()) && Boolean.TRUE.equals(getIsLocked());
    }

    public String getHeadlineText() {
        return headlineText;
    }

    public String getHeadlineTextColor() {
        return headlineTextColor;
    }

    /**
     * Uses a non-short-circuit "&", so isUnlocked runs even when the item is not archived.
     */
    public boolean isLocked() {
        // getIsArchived is unboxed, so the archived column must be set; the JSON constructor
        // always stores it.
        return getIsArchived() & !isUnlocked();
    }

    public boolean isEmptyContent() {
        // True for non-media documents without a time to complete, the reverse of hasDuration for
        // non-media types.
        return !isMedia() && (getLevel() == null || getLevel() == 0);
    }
    // Names the callers use for the members above: each forwards to the column, field or relation holding the value.
    public ItemType getItemType() { return getType(); }
    public String getContentType() { return getTypeName(); }
    public String getTitle() { return getName(); }
    public void setTitle(String value) { setName(value); }
    /**
     * Writes the icon column, the same one getDescription and getImage read.
     */
    public void setDescription(String value) { setIcon(value); }
    public String getImage() { return getIcon(); }
    public void setImage(String value) { setIcon(value); }
    public String getImageUrl() { return getIcon(); }
    public String getIconUrl() { return getIcon(); }
    public String getThumbnail() { return getIcon(); }
    public String getThumbnailUrl() { return getIcon(); }
    /** The thumbnail under the name the chat's document message loads it by. */
    public String isDisplayed() { return getIcon(); }
    public String getTypeIcon() { return getIconType(); }
    public String getTypeIconUrl() { return getIconType(); }
    public String getDocTypeIconUrl() { return getIconType(); }
    public String getZipUrl() { return getHtmlZip(); }
    /** For a download: true when the document is already on the device, so the download is a partial update of it. */
    public boolean getDownloadUrl() { return isDownloaded(); }
    public String getHtmlUrl() { return getUrl(); }
    public String getMediaUrl() { return getUrl(); }
    public String getLocalMediaPath() { return getLocalPath(); }
    public String getFilePath() { return getLocalPath(); }
    public boolean hasMedia() { return isAudioOrVideo(); }
    public boolean isMediaAvailableOffline() { return isDownloaded(); }
    public Date getDate() { return getCreatedAt(); }
    public String getDuration() { return getDisplayDate(); }
    public String getSubtitle() { return getSubtitle2(); }
    /**
     * All three names return the background colour column.
     */
    public String getHeaderText() { return getBgColor(); }
    public String getBackgroundHex() { return getBgColor(); }
    public String getSearchData() { return getBgColor(); }
    public static String defaultTitle(ItemType type) { return getCreateLabel(type); }
    public static String typeLabel(ItemType type) { return getCreateLabel(type); }

    public Long getItemId() { return getId(); }
    public Long getLinkId() { return getDocId(); }
    public Long getUserDocumentId() { return getDocId(); }
    /**
     * Returns the record id.
     */
    public Long getModifiedAt() { return getId(); }

    public Float getRating() { return getRatingAverage(); }
    public void setRating(Float value) { setRatingAverage(value); }
    public Float getAverageRating() { return getRatingAverage(); }
    public void setAverageRating(Float value) { setRatingAverage(value); }
    public Long getRatingCount() { return getRatingAmount(); }
    public void setRatingCount(Long value) { setRatingAmount(value); }
    public Long getRatingsCount() { return getRatingAmount(); }
    public Long getLikesCount() { return getTotalLikes(); }
    public void setLikesCount(Long value) { setTotalLikes(value); }
    public Long getLikeCount() { return getTotalLikes(); }
    public Long getFavsCount() { return getTotalFavourites(); }
    public Long getFavouriteCount() { return getTotalFavourites(); }
    public Long getCommentCount() { return getTotalComments(); }
    public void setCommentCount(long value) { setTotalComments(value); }
    public Long getCommentsCount() { return getTotalComments(); }
    public Long getViewCount() { return getTotalViews(); }
    public void setViewCount(Long value) { setTotalViews(value); }
    public Long getViewsCount() { return getTotalViews(); }
    public void setVisualizations(Long value) { setTotalViews(value); }
    public void setVisualizationCount(long value) { setTotalViews(value); }
    public Long getPoints() { return getCompletedPoints(); }
    /**
     * Returns test points.
     */
    public Long getParentId() { return getTestPoints(); }
    public Integer getExtraSize() { return getSize(); }
    public void setTotalSize(Integer value) { setSize(value); }

    public Long getMaxTries() { return getMaximumTries(); }
    public Long getMaxAttempts() { return getMaximumTries(); }
    /**
     * Returns the maximum tries column.
     */
    public Long getOwnerId() { return getMaximumTries(); }
    public Long getTriesCount() { return getTries(); }
    public Long getAttempts() { return getTries(); }
    public void setAttempts(Long value) { setTries(value); }
    /**
     * Returns and sets the tries column.
     */
    public Long getGroupId() { return getTries(); }
    public void setGroupId(Long value) { setTries(value); }
    /**
     * Null or 0 means no limit; example: 3 means a limit.
     */
    public boolean hasAttemptLimit() { return getMaximumTries() != null && getMaximumTries() > 0; }
    public boolean hasTriesLimit() { return hasAttemptLimit(); }
    public Double getPassingScore() { return getMinimumQualification(); }
    public Double getPassingGrade() { return getMinimumQualification(); }
    public Double getPassGrade() { return getMinimumQualification(); }

    public boolean isTest() { return getType().equals(ItemType.TEST); }
    public boolean isPlayable() { return isInteractive(); }
    public Boolean hasTest() { return getHasTest(); }
    /** The content version (version); it changes with the content, so a downloaded copy can be checked against it. */
    public Integer getChecksum() { return (Integer) columnValues.get(this.fields.versionColumn); }
    public void setChecksum(Integer value) { columnValues.put(this.fields.versionColumn, value); }
    /** The best test points (test_points). */
    public Long getBestScore() { return getTestPoints(); }
    public void setBestScore(Long value) { columnValues.put(this.fields.testPointsColumn, value); }
    /** The user's own rating (user_rating). */
    public Integer getStars() { return getUserRating(); }
    public void setStars(Integer value) { setUserRating(value); }
    /** The latest game of the document (the last of getGames), or null. */
    public QuizResult2 latestResult() {
        ArrayList<QuizResult2> games = getGames();
        // getGames never returns null here, so an empty list is what yields null.
        return games == null || games.isEmpty() ? null : games.get(games.size() - 1);
    }
    /** When the latest game ended, its correct answers and its questions (kept in that game). */
    public java.util.Date getLastPlayed() { QuizResult2 g = latestResult(); return g == null ? null : g.getDate(); }
    /**
     * Each setter writes into the latest game's columns and does nothing when there is no game.
     */
    public void setLastPlayed(java.util.Date value) { QuizResult2 g = latestResult(); if (g != null) g.columnValues.put(g.schema.endDate, value); }
    public Long getCorrectAnswers() { QuizResult2 g = latestResult(); return g == null ? null : g.getCountLong(); }
    public void setCorrectAnswers(Long value) { QuizResult2 g = latestResult(); if (g != null) g.columnValues.put(g.schema.answeredCorrectly, value); }
    public Object getTotalQuestions() { QuizResult2 g = latestResult(); return g == null ? null : g.columnValues.get(g.schema.totalQuestions); }
    public void setTotalQuestions(Object value) { QuizResult2 g = latestResult(); if (g != null) g.columnValues.put(g.schema.totalQuestions, value); }
    /** The record status (status, a one-letter state such as 'A') as its character code; a document parsed from the server has none stored and counts as active ('A'). */
    public Integer getStatus() {
        Object value = columnValues.get(this.fields.statusColumn);
        if (value instanceof Number) return ((Number) value).intValue();
        // Example: a stored "D" gives 68 and a Number is returned as its int value; an empty or
        // unset value gives 65, the code of 'A'.
        return value instanceof String && !((String) value).isEmpty() ? Integer.valueOf(((String) value).charAt(0)) : Integer.valueOf('A');
    }
    /** A test without questions (has_questions false) is not shown. */
    public boolean isTestHidden() { return !Boolean.TRUE.equals(getHasQuestions()); }
    public Boolean isFavorite() { return isFavourite(); }
    public void setFavorite(boolean value) { setFavourite(value); }
    public void setLike(boolean value) { setLiked(value); }
    public Boolean isViewed() { return getIsRead(); }
    public void setViewed(boolean value) { setRead(value); }
    public Boolean isOpened() { return getIsRead(); }
    public void setOpened(boolean value) { setRead(value); }
    public void setStarted(boolean value) { setRead(value); }
    public Boolean isInProgress() { return getIsRead(); }
    public Boolean isInProcess() { return getIsRead(); }
    public Boolean isMarkedNew() { return isNew(); }
    public void setMarkedNew(boolean value) { setNew(value); }
    /** Opening the document clears its "new" mark. */
    public void setEdited(Boolean value) { setNew(value); }
    /** The article's title and cover (article_title, article_cover) a saved draft keeps. */
    public void setSection(String value) { setArticleTitle(value); }
    public void setLanguage(String value) { setArticleCover(value); }
    /** The viewing time a locked document asks for before it unlocks (time_completable_total, seconds), in ms. */
    public long getUnlockDuration() { return getTimeCompletableTotal() == null ? 0L : getTimeCompletableTotal() * 1000L; }
    /** The part of that time already spent (total - time_completable_remaining), in ms. */
    public long getElapsed() { return getTimeCompletableRemaining() == null ? 0L : getUnlockDuration() - getTimeCompletableRemaining() * 1000L; }
    public Boolean isShared() { return getIsShared(); }
    public Boolean hasShareLink() { return getIsShared(); }
    public Boolean getShareLink() { return getIsShared(); }
    public void setShareLink(Boolean value) { setShared(value); }
    public Boolean isSharedByLink() { return getIsShared(); }
    public Boolean isShareable() { return (Boolean) columnValues.get(this.fields.enabledLinksColumn); }
    public Boolean isExternalLink() { return (Boolean) columnValues.get(this.fields.externalColumn); }
    /** An external document whose address opens another app (a scheme other than http, https or file). */
    public boolean isExternalApp() { return Boolean.TRUE.equals(isExternalLink()) && getUrl() != null && getUrl().contains("://") && !getUrl().startsWith("http") && !getUrl().startsWith("file"); }
    /** A document the device's own viewer opens (DOC). */
    public boolean isExternalFile() { return getType() != null && getType().equals(ItemType.DOC); }
    /** The number of ratings (rating_amount). */
    public Long getMaxScore() { return getRatingAmount(); }
    public void setMaxScore(Long value) { setRatingAmount(value); }
    public Boolean isPublished() { return (Boolean) columnValues.get(this.fields.isPublishedColumn); }
    public Boolean isContentCompleted() { return isCompleted(); }
    public Boolean isComplete() { return isCompleted(); }
    public void setIsArchived(Boolean value) { columnValues.put(this.fields.isArchivedColumn, value); }
    public void setArchived(Boolean value) { setIsArchived(value); }
    public boolean isBlocked() { return isBlocked; }
    public boolean isDownloadable() { return isFileType(); }

    public ArrayList<PollConfig> getPollConfigs() { return getVotes(); }
    public ArrayList<PollConfig> getConfigs() { return getVotes(); }
    public ArrayList<PhotoItem> getPhotos() { return getImages(); }
    public ArrayList<PhotoItem> getGalleryImages() { return getImages(); }
    public ArrayList<PhotoItem> getGalleryItems() { return getImages(); }
    public ArrayList<PhotoItem> getAnswers() { return getImages(); }
    public ArrayList<PhotoItem> getBanners() { return getImages(); }
    public ArrayList<WorldInfo> getAuthors() { return getRecords(); }
    public ArrayList<WorldInfo> getWorlds() { return getRecords(); }
    public ArrayList<ColoredItem> getOwnGameParents() { return getQuestionCategories(); }
    public ArrayList<GameList> getGameList() { return getOwnTests(); }
    public ArrayList<LinkPreview> getContentExternals() { return getContents(); }
    public void setExternalContent(LinkPreview value) { addContent(value); }
    public void setResults(ArrayList<QuizResult2> value) { setGames(value); }
    public Folder getFolder() { return getFolderParent(); }
    public void setFolder(Folder value) { setFolderParent(value); }
    public Float getScore() { return getRatingAverage(); }
    public void setScore(Float value) { setRatingAverage(value); }
    /**
     * getIsRead is unboxed, so the read column must be set; the JSON constructor always sets it.
     */
    public Boolean isNotSeen() { return !getIsRead(); }
    public String getComment() { return (String) columnValues.get(this.fields.descriptionColumn); }
    public String getTagValue() { return getTags(); }
    /**
     * Unboxes isPublished, which the JSON constructor always stores, false by default.
     */
    public Boolean getIsDraft() { return !isPublished(); }
    /** Whether the user may still edit the content: drafts only. */
    public Boolean isEditable() { return getIsDraft(); }
    public boolean hasMultimedia() { return isMedia(); }
    public boolean autoCompletes() { return isEmptyContent(); }
    public boolean shouldCompleteOnOpen() { return isEmptyContent(); }
    /**
     * Writes the position column, which getSizeEntries reads.
     */
    public void setDeleted(Long value) { columnValues.put(this.fields.positionColumn, value); }
    public Integer getTimeLimit() { return getTimeCompletableTotal(); }
    public void setTimeLimit(Integer value) { setTimeCompletableTotal(value); }
    /** The time left to complete the document (time_completable_remaining), copied when a document changes. */
    public Integer getLastUpdate() { return getTimeCompletableRemaining(); }
    public void setLastUpdate(Integer value) { setTimeCompletableRemaining(value); }
    /** The most tries allowed (maximum_tries). */
    public Long getMaxCount() { return getMaximumTries(); }
    public void setMaxCount(Long value) { columnValues.put(this.fields.maximumTriesColumn, value); }
    public Folder getParentRecord() { return getFolderParent(); }
    public ArrayList<ColoredItem> getQuestions() { return getQuestionCategories(); }
    public void setQuestions(ArrayList<ColoredItem> value) { questions = value; }
    /** The single "author" the JSON constructor puts into the authors relation. */
    public WorldInfo getAuthor() { return getRecords().size() > 0 ? getRecords().get(0) : null; }
    public void setAuthor(WorldInfo value) {
        // Replaces the authors relation with a one-item list, or an empty one for null. No
        // putValue is recorded, unlike the other relation setters.
        ArrayList<WorldInfo> items = new ArrayList<WorldInfo>();
        if (value != null) {
            items.add(value);
        }
        relatedValues.put(this.fields.authorsRelation, items);
    }
    /**
     * Returns the parent folder's code; the second getFolderParent call finds the folder already
     * cached.
     */
    public String getParentName() { return getFolderParent() != null ? getFolderParent().getCode() : null; }
    public void logChange(String key, Object value) { putValue(key, value); }

    // The same table and maps under the names the callers use.
    public DocumentDao schema = (DocumentDao) table, keys = schema, columns = schema, entity = schema, info = schema, attributeKeys = schema, paramKeys = schema;
    public HashMap<Column, Object> properties = columnValues, attributes = columnValues, params = columnValues, flags = columnValues;
    public HashMap<Relation, Object> relations = relatedValues;

    /** Set by the callers that open the document from a path or list it ungrouped. */
    public boolean pathContent;
    public boolean isGrouped;

    /** Path flags the detail launchers pass on as HAS_KEEP_THE_LOOP and SECTION_NAME. */
    public boolean hasKeepTheLoop;
    public String sectionName;

    /** The "path_id" the JSON constructor also stores in pathIdColumn. */
    public String pathItemId;
    public String itemId;

    /** A test that awards points (test_points above 0). */
    public boolean isScored() { return getTestPoints() != null && getTestPoints() > 0; }

    /** The document's record status (status), carried over when a draft list refreshes. */
    public String getState() { return (String) columnValues.get(this.fields.statusColumn); }
    public void setState(String value) { columnValues.put(this.fields.statusColumn, value); }

    /** A draft whose changes still wait to be sent to the server. */
    public Boolean syncPending;
    /**
     * Upload state is kept in plain fields, outside columnValues, so the column setters and JSON
     * parsing never touch it.
     */
    public Boolean getSyncPending() { return syncPending; }
    public void setSyncPending(Boolean value) { syncPending = value; }

    /** A draft's upload progress, in percent. */
    public Integer progressData;
    public Integer getProgressData() { return progressData; }
    public void setProgressData(Integer value) { progressData = value; }
}
