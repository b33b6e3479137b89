/*
 * A DocumentationGameResumeTable subclass whose constructor stores the newest instance in a static
 * field.
 */
package app.model2;

public class SessionHolder2 extends DocumentationGameResumeTable{
    static public SessionHolder2 instance;
    
    public SessionHolder2() {
        instance=this;
    }

}
