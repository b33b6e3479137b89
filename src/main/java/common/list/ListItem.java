package common.list;

/**
 * An entry of the friend and mention lists (FriendListAdapter); the user profiles are such
 * entries.
 */
public interface ListItem {
}
