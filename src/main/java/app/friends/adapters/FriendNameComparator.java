/*
 * Orders UserProfile objects by their lower-cased tag in String.compareTo order. The constructor
 * ignores its adapter argument.
 */
package app.friends.adapters;

import app.model2.LevelEntry;
import app.model2.UserProfile;

import java.util.Comparator;

public class FriendNameComparator implements Comparator {

	@Override
	public int compare(Object objA, Object objB) {

		LevelEntry firstProfile = (UserProfile) objA;
		LevelEntry secondProfile = (UserProfile) objB;

		// Lower-casing first puts "ana" before "Bob".
		var nameA = firstProfile.getTag().toLowerCase();
		var nameB = secondProfile.getTag().toLowerCase();
		return nameA.compareTo(nameB);
	}

	public FriendNameComparator(FriendAdapter adapter) {}
}
