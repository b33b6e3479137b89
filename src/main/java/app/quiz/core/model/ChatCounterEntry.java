/*
 * Adds a categoryId to ChatCounter; it stays 0 after the no-argument constructor until assigned.
 */
package app.quiz.core.model;

import app.model2.ChatCounter;

/**
 * A user-directory segment or subsegment: code, label and member count, plus the category it
 * belongs to (filled from the JSON key category_id).
 */
public class ChatCounterEntry extends ChatCounter {
    public int categoryId;

    public ChatCounterEntry() {
    }
}
