/*
 * Runnable that hands its fragment to the static ChatFragment.reloadRooms.
 */
package app.chat.fragment;

public class ChatClearTask implements Runnable {

    public final ChatFragment fragment;

    public ChatClearTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChatFragment.reloadRooms(fragment);
    }
}
