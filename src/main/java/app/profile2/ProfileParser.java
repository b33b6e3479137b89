/*
 * Decodes a profile response into ProfileData: the user, a category list, rankings and groups,
 * read in that order. A missing user object or a missing categories, rankings or groups array
 * marks the result unsuccessful, yet the later sections are still parsed. Inside each array a bad
 * element is logged and skipped without touching success. Errors outside those per-element catches
 * go to the outer catch, which stops parsing and fails the result.
 */
package app.profile2;

import app.api.base.ResponseParser;
import app.model2.ColoredItem;
import app.model2.IntegerKeyComparator;
import app.model2.PointsSettings;
import app.model2.UserProfile;
import common.util.AppUtils;
import ranking.data.RankingGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        ProfileData result = new ProfileData();
        parseResponse(response, result);

        try {
            if (json != null) {
                // getInt throws when total_players is missing or not an integer, jumping to the
                // outer catch before any section is read; its value is not kept.
                json.getInt("total_players");

                // User
                JSONObject user = json.optJSONObject("user");

                if (user != null) {
                    result.user = new UserProfile();
                    AppUtils.fillObjectFields(result.user, user);
                    // The following flag and the followers count come from the top level of the
                    // response, not from the user object.
                    result.user.setEnabled(json.optBoolean("following"));
                    result.user.setRank(json.optInt("followers"));
                } else {
                    result.success = false;
                }

                // Tags
                JSONArray tags = json.optJSONArray("categories");
                if (tags != null) {
                    List<ColoredItem> list = new ArrayList<>();

                    for (int i = 0; i < tags.length(); i++) {
                        try {
                            // A non-object element throws JSONException here and is only logged,
                            // so it is skipped without affecting success.
                            JSONObject object = tags.getJSONObject(i);
                            if (object != null) {
                                ColoredItem item = new ColoredItem();
                                AppUtils.fillObject(item, object);
                                list.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Collections.sort(list, new IntegerKeyComparator());

                } else {
                    result.success = false;
                }

                // Rankings
                JSONArray rankings = json.optJSONArray("rankings");

                if (rankings != null) {
                    List<PointsSettings> list = new ArrayList<>();

                    for (int i = 0; i < rankings.length(); i++) {
                        try {
                            // Each rankings element wraps its settings under ranking; elements
                            // lacking that key are skipped silently.
                            JSONObject object = rankings.getJSONObject(i).optJSONObject("ranking");

                            if (object != null) {
                                PointsSettings item = new PointsSettings();
                                AppUtils.fillObject(item, object);
                                list.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    result.rankings = list;
                } else {
                    result.success = false;
                }

                // Groups
                JSONArray groups = json.optJSONArray("groups");

                if (groups != null) {
                    List<RankingGroup> list = new ArrayList<>();

                    for (int i = 0; i < groups.length(); i++) {
                        try {
                            // Groups use the same wrapping as rankings, under group.
                            JSONObject object = groups.getJSONObject(i).optJSONObject("group");

                            if (object != null) {
                                RankingGroup item = new RankingGroup(object);
                                list.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    result.groups = list;
                } else {
                    result.success = false;
                }
            }
        } catch (Exception e) {
            // Reached by errors outside the per-element catches, such as a missing total_players;
            // success becomes false and fields not yet set stay null.
            e.printStackTrace();
            result.success = false;
        }

        return result;
    }
}
