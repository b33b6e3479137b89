/*
 * Result of a user list request: the users found and the reply's total count.
 */
package app.api.users;

import app.api.base.ServiceResponse;
import app.model2.UserProfile;

import java.util.ArrayList;

public class UserListResponse extends ServiceResponse {
    public int total;
    public ArrayList<UserProfile> users;
}
