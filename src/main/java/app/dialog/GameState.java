package app.dialog;

import app.model2.ColoredItem;
import app.model2.UserProfile;

/**
 * Clase que guarda el estado de una partida
 * Singleton
 */
public class GameState {

    /**
     * Sentinel for "no value yet"; Integer.MIN_VALUE cannot be a real score or hit count, so
     * compare against it rather than against zero.
     */
    public static int UNDEFINED_INT = Integer.MIN_VALUE;
    public static long UNDEFINED_LONG = Long.MIN_VALUE;
    public static GameState instance = new GameState();

    /**
     * Aqui guardaremos el juego o test a jugar
     */
    public ColoredItem currentGame = null;
    public UserProfile currentTest = null;

    public int points = UNDEFINED_INT;

    public int hits = UNDEFINED_INT;
    public long elapsedMs = UNDEFINED_LONG;
    public boolean ready = true;
    public long remainingMs = UNDEFINED_LONG;
    public long challengeId = UNDEFINED_LONG;
    public long rematchId = UNDEFINED_LONG;
    public int currentGameIndex = UNDEFINED_INT;

    public GameState() {
    }

    public static GameState getInstance() {
        return instance;
    }

    public void setCurrentTest(UserProfile currentTest) {
        this.currentTest = currentTest;
    }

    /**
     * Resetea el estado del juego
     */
    public static void reset() {
        // Replaces the whole object, so anyone holding the old instance keeps stale state; always
        // read GameState.instance afresh.
        instance = new GameState();
    }
}
