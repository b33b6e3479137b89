/*
 * Token keeps no state; its constructor discards the name.
 */
package app.model;

public class Token {
    public Token(String name){}
}
