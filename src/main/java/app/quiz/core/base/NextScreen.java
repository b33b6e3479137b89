/*
 * Enumerates the three screens the splash may open once it finishes.
 */
package app.quiz.core.base;

/**
 * Where the splash goes once its requests are done.
 */
public enum NextScreen {
    LOGIN_WORLD, LOGIN_USER, MENU
}
