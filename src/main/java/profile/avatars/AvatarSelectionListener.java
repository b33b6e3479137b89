/*
 * Receives the avatar URL of the slot tapped in the avatar grid.
 */
package profile.avatars;

public interface AvatarSelectionListener {

    void onAvatarSelected(String avatar);
}
