/*
 * Wraps the Intent constructor so that callers build an action Intent through one static method.
 */
package app.outline;

import android.content.Intent;

/**
 * Builds an Intent for an action.
 */
public final class IntentFactory {

    public static Intent create(String action) {
        return new Intent(action);
    }
}
