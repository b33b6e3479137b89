/*
 * Assembles the database schema. The constructor sets version 29, builds one instance of each
 * table type, keeps it in its own field and passes it straight to addTable. After the last table
 * is added, it calls defineRelations on every entry in tables and then on every entry in
 * observers, so relations are set up only once the whole set exists. Building a registry also runs
 * each table's constructor, and for PrimaryTable and SecondaryTable that stores the new instance
 * in a static field.
 */
package app.model2;

import app.db.Database;
import app.db.SyncEntityTable;
import app.db.Table;

public abstract class SchemaRegistry extends Database {
    /**
     * Field names do not follow the type they hold; for example, profileTable is a RankingManager,
     * so find a table by its type rather than by its field name.
     */
    public RankingManager profileTable;
    public ChatState shareTable;
    public SessionHolder commentTable;
    public ActiveTabHolder followTable;
    public SessionContext notificationTable;
    public DatabaseHolder voteTable;
    public AppContext worldTable;
    public WorldLocaleTableImpl bookmarkTable;
    public DocumentSettings avatarTable;
    public SessionContext2 mentionTable;
    public AppContextHolder2 replyTable;
    public AccountSettings activityTable;
    public CacheState pageTable;
    public DatabaseContext searchTable;
    public TagTable tagTable;
    public ChatService documentTable;
    public MessagesStore imageTable;
    public ItemCategory settingsTable;
    public SessionHolder4 linkTable;
    public LatestRecordHolder counterTable;
    public ChatHub rankingTable;
    public PrimaryContextHolder groupTable;
    public ProfileHolder tokenTable;
    /**
     * syncTask, profileSettings and primaryTable are registered with addTable exactly like the
     * fields whose names end in Table.
     */
    public GameState syncTask;
    public GameAppHolder thumbnailTable;
    public ActiveDatabaseHolder feedTable;
    public ContactsStore messageTable;
    public ProfileSettings profileSettings;
    public PrimaryTable primaryTable;
    public ConfigHolder categoryTable;
    public ListScreen exportTable;
    public SecondaryTable secondaryTable;
    public ServiceHolder shareLinkTable;
    public SessionHolder2 channelTable;
    public RootHolder subscriptionTable;
    public SettingsScreen draftTable;
    public ChallengeSettings mediaTable;
    public SessionState badgeTable;
    public SearchScreen groupMemberTable;
    public ExamHolder historyTable;
    public RankingProvider locationTable;
    public QuizTableImpl favoriteTable;
    public SessionHolder3 filterTable;
    public DefaultInstance pollTable;
    public DocumentHolder previewTable;
    public HomeScreen linkPreviewTable;
    public AppContextHolder scoreTable;
    public SessionState2 questionTable;
    public ShortcutLinkTableImpl ratingTable;
    public ScoreStore reportTable;
    public ProfileStore profileImageTable;
    public ProfileScreen blockTable;
    public AppContextHolder3 eventTable;
    public MainInstanceHolder reminderTable;
    public QuizAppHolder archiveTable;
    public SessionTable sessionTable;
    public SharedInstance tokenCacheTable;
    public CurrentSession statsTable;
    public ProfileState inviteTable;
    public RankingHolder tagGroupTable;
    /**
     * Takes no arguments and runs the no-argument Database constructor before setting anything.
     */
    public SchemaRegistry(){
        super();
        // The version is set before any table is constructed or added.
        this.version = 29L;
        profileTable = new RankingManager();
        // Each table is passed to addTable once, right after it is built, in the order written
        // here; a duplicated line would call addTable twice for that type.
        addTable(profileTable);
        shareTable = new ChatState();
        addTable(shareTable);
        commentTable = new SessionHolder();
        addTable(commentTable);
        followTable = new ActiveTabHolder();
        addTable(followTable);
        notificationTable = new SessionContext();
        addTable(notificationTable);
        voteTable = new DatabaseHolder();
        addTable(voteTable);
        worldTable = new AppContext();
        addTable(worldTable);
        bookmarkTable = new WorldLocaleTableImpl();
        addTable(bookmarkTable);
        avatarTable = new DocumentSettings();
        addTable(avatarTable);
        mentionTable = new SessionContext2();
        addTable(mentionTable);
        replyTable = new AppContextHolder2();
        addTable(replyTable);
        activityTable = new AccountSettings();
        addTable(activityTable);
        pageTable = new CacheState();
        addTable(pageTable);
        searchTable = new DatabaseContext();
        addTable(searchTable);
        tagTable = new TagTable();
        addTable(tagTable);
        documentTable = new ChatService();
        addTable(documentTable);
        imageTable = new MessagesStore();
        addTable(imageTable);
        settingsTable = new ItemCategory();
        addTable(settingsTable);
        linkTable = new SessionHolder4();
        addTable(linkTable);
        counterTable = new LatestRecordHolder();
        addTable(counterTable);
        rankingTable = new ChatHub();
        addTable(rankingTable);
        groupTable = new PrimaryContextHolder();
        addTable(groupTable);
        tokenTable = new ProfileHolder();
        addTable(tokenTable);
        syncTask = new GameState();
        addTable(syncTask);
        thumbnailTable = new GameAppHolder();
        addTable(thumbnailTable);
        feedTable = new ActiveDatabaseHolder();
        addTable(feedTable);
        messageTable = new ContactsStore();
        addTable(messageTable);
        profileSettings = new ProfileSettings();
        addTable(profileSettings);
        // This constructor stores the table in PrimaryTable.instance, so a second registry
        // replaces the earlier static reference.
        primaryTable = new PrimaryTable();
        addTable(primaryTable);
        categoryTable = new ConfigHolder();
        addTable(categoryTable);
        exportTable = new ListScreen();
        addTable(exportTable);
        // This likewise sets SecondaryTable.instance, which a later registry overwrites.
        secondaryTable = new SecondaryTable();
        addTable(secondaryTable);
        shareLinkTable = new ServiceHolder();
        addTable(shareLinkTable);
        channelTable = new SessionHolder2();
        addTable(channelTable);
        subscriptionTable = new RootHolder();
        addTable(subscriptionTable);
        draftTable = new SettingsScreen();
        addTable(draftTable);
        mediaTable = new ChallengeSettings();
        addTable(mediaTable);
        badgeTable = new SessionState();
        addTable(badgeTable);
        groupMemberTable = new SearchScreen();
        addTable(groupMemberTable);
        historyTable = new ExamHolder();
        addTable(historyTable);
        locationTable = new RankingProvider();
        addTable(locationTable);
        favoriteTable = new QuizTableImpl();
        addTable(favoriteTable);
        filterTable = new SessionHolder3();
        addTable(filterTable);
        pollTable = new DefaultInstance();
        addTable(pollTable);
        previewTable = new DocumentHolder();
        addTable(previewTable);
        linkPreviewTable = new HomeScreen();
        addTable(linkPreviewTable);
        scoreTable = new AppContextHolder();
        addTable(scoreTable);
        questionTable = new SessionState2();
        addTable(questionTable);
        ratingTable = new ShortcutLinkTableImpl();
        addTable(ratingTable);
        reportTable = new ScoreStore();
        addTable(reportTable);
        profileImageTable = new ProfileStore();
        addTable(profileImageTable);
        blockTable = new ProfileScreen();
        addTable(blockTable);
        eventTable = new AppContextHolder3();
        addTable(eventTable);
        reminderTable = new MainInstanceHolder();
        addTable(reminderTable);
        archiveTable = new QuizAppHolder();
        addTable(archiveTable);
        sessionTable = new SessionTable();
        addTable(sessionTable);
        tokenCacheTable = new SharedInstance();
        addTable(tokenCacheTable);
        statsTable = new CurrentSession();
        addTable(statsTable);
        inviteTable = new ProfileState();
        addTable(inviteTable);
        tagGroupTable = new RankingHolder();
        addTable(tagGroupTable);
        // This loop must stay after the last addTable; moved above any of them, it would run while
        // the later table fields are still null.
        for (Table table : tables) {
            table.defineRelations();
        }
        for (SyncEntityTable observer : observers) {
            // Observers get their defineRelations call only after every table has had its own.
            observer.defineRelations();
        }
    }
}
