/*
 * Decides whether a quiz game can be started, continued or played, and which message explains its
 * state, by combining a QuizSession with the user's UserProfile. The game's mode selects the rule
 * set: mode 4000 looks only at the start flag and whether the game has already started, while
 * other modes also require the game to be pending. The message methods check conditions in a fixed
 * order: started, then outside schedule, then not allowed for this user. Static helpers check the
 * storage permission and request it if missing.
 */
package app.availability;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import common.util.AppUtils;

import app.core2.StringIds;
import app.model2.QuizSession;
import app.model2.UserProfile;

public class GameAvailability {

    public QuizSession game;
    public UserProfile gameState;

    public GameAvailability(QuizSession game, UserProfile gameState) {

        this.game = game;
        this.gameState = gameState;
    }


    public boolean isReady() {

        return game.isReady();
    }

    public boolean canStart() {

        // Mode 4000 ignores isPending: starting depends only on the startEnabled flag and on the
        // game not having started. Both branches unbox values.get(startEnabled) as a Boolean, so
        // the map must hold a Boolean under that key or the call throws.
        if (gameState.getMode() == 4000) {

            return (Boolean) game.values.get(game.keys.startEnabled) && !game.hasStarted();
        }

        else {

            return game.isPending() && (Boolean) game.values.get(game.keys.startEnabled);
        }
    }

    public boolean canContinue() {

        // In mode 4000, continuing needs only that the game has not started; the continueEnabled
        // flag is read only in other modes.
        if (gameState.getMode() == 4000) {

            return !game.hasStarted();
        }

        else {

            return game.isPending() && (Boolean) game.values.get(game.keys.continueEnabled);
        }
    }

    public boolean canPlayGame() {

        // All three checks must pass; isValid is the only one that uses the user profile.
        return game.isPending() && game.isValid(gameState)
                && game.isReady();
    }

    public boolean consumeTurn() {

        // Returns true only while the game is pending, after calling isEnabled on it; a game that
        // is not pending is left untouched.
        if (game.isPending()) {

            game.isEnabled();

            return true;
        }

        return false;
    }


    public String getAvailabilityMessage() {

        // Mode 4000 always shows the status text. Other modes use the first case that matches: a
        // started game shows its status text; a game outside its schedule shows its name followed
        // by the from and until values, filled into a translated template; any other game shows
        // just its name.
        if (gameState.getMode() == 4000) {

            return game.getStatusText();
        }

        else {

            if (game.hasStarted()) {

                return game.getStatusText();
            }

            else if (!game.isWithinSchedule()) {

                return game.getName() + " " +
                        String.format(AppUtils.getFormatString(StringIds.TR_EL_JUEGO_ESTA_DISPONIBLE_DESDE_HASTA),
                                game.getAvailableFrom(),
                                game.getAvailableUntil()
                        );
            }

            else {

                return game.getName();
            }
        }
    }


    /**
     * Uses the same order as the non-4000 branch of getAvailabilityMessage, with an extra last
     * check on whether this user may play. When no case matches, the result is the empty string,
     * not null.
     */
    public String getBlockedMessage() {

        String message = "";

        if (game.hasStarted()) {

            message = game.getStatusText();
        }

        else if (!game.isWithinSchedule()) {

            message = game.getName() + " " +
                    String.format(AppUtils.getFormatString(StringIds.TR_EL_JUEGO_ESTA_DISPONIBLE_DESDE_HASTA),
                            game.getAvailableFrom(),
                            game.getAvailableUntil()
                    );
        }

        else if (!game.isValid(gameState)) {

            message = AppUtils.getTranslation(StringIds.TR_ESTE_USUARIO_NO_PUEDE_JUGAR_A_ESTE_JUEGO);
        }

        return message;
    }

    /** Adding a question follows the start flag (can_add_new_question). */
    public boolean canAdd() {
        return canStart();
    }

    /** Rating a question follows the continue flag (can_right_question). */
    public boolean canRight() {
        return canContinue();
    }

    public String getMessage() {
        return getAvailabilityMessage();
    }

    /**
     * Delegates to requestStoragePermission, so it can show the system prompt rather than only
     * check.
     */
    public static boolean checkStoragePermission(Context context, Fragment fragment) {
        return requestStoragePermission(context, fragment);
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for the
     * permission, through the Activity when context is one and through the fragment if not, and
     * returns false at once. The answer arrives later in onRequestPermissionsResult with request
     * code 600. When context is not an Activity and fragment is null, no request is made.
     */
    public static boolean requestStoragePermission(Context context, Fragment fragment) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (context instanceof Activity) {

                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        600);
            }

            else if (fragment != null) {

                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        600);
            }

            return false;
        }

        else return true;
    }
}
