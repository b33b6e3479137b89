package app.model2;

import app.db.query.QueryBuilder;

import java.util.ArrayList;

public class DatabaseHolder extends WorldAvatarTable {

    /**
     * Holds the most recently constructed instance, with no check for earlier ones.
     */
    public static DatabaseHolder instance;

    public DatabaseHolder() {
        instance = this;
    }

    /**
     * Every avatar of the catalogue stored for the world, for the avatar picker.
     */
    public ArrayList<ChatOrder> loadAvatars() {
        ArrayList<ChatOrder> list = new ArrayList<>();
        QueryBuilder builder = new QueryBuilder(this);
        this.loadRelations(builder, list);
        return list;
    }
}
