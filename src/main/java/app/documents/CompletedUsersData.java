package app.documents;

import app.api.base.ServiceResponse;
import app.model2.UserProfile;

import java.util.ArrayList;

/**
 * Users and total count from the completed-users call.
 */
public class CompletedUsersData extends ServiceResponse {

    public ArrayList<UserProfile> users = new ArrayList<>();
    public int total;
    public long timestamp;

    // Offset derived from the total minus the first three entries, in steps of 25
    public int pageOffset() {
        // The first three entries are left out of the count before paging.
        int difference = total - 3;
        // Returns 0 whenever fewer than 25 entries remain beyond the first three, for example
        // total 20.
        if (difference >= 25) {
            int pages = difference / 25;
            return pages * 25;
        } else {
            return 0;
        }
    }
}
