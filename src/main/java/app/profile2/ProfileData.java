/*
 * Holds a decoded profile: the user plus lists of ranking settings and ranking groups.
 */
package app.profile2;

import app.api.base.ServiceResponse;
import app.model2.PointsSettings;
import app.model2.UserProfile;
import ranking.data.RankingGroup;

import java.util.List;

public class ProfileData extends ServiceResponse {

    public UserProfile user;
    public List<PointsSettings> rankings;
    public List<RankingGroup> groups;
}
