/*
 * Runnable that hands its fragment to the static ChatFragment.loadRooms.
 */
package app.chat.fragment;

public class ChatRefreshTask implements Runnable {

    public final ChatFragment fragment;

    public ChatRefreshTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChatFragment.loadRooms(fragment);
    }
}
