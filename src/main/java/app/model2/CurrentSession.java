/*
 * Each construction overwrites the static instance field with the new object.
 */
package app.model2;

public class CurrentSession extends PathTable {

    public static CurrentSession instance;

    public CurrentSession(){
        instance = this;
    }

}
