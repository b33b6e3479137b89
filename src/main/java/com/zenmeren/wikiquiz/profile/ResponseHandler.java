/*
 * Runs on the profile activity's handler for each response passed on by onSuccess, and dispatches
 * on the request type string. It hides the progress dialog first. A response whose success flag is
 * true goes to a handler for its type; anything else, including a null response, goes to
 * handleError. Profile and chart-token results are posted again as their own runnables
 * (ProfileUiUpdater, ChartUrlLoader), so that work runs as a later message on the same handler.
 */
package com.zenmeren.wikiquiz.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import common.util.AppUtils;

import analytics.AnalyticsManager;
import app.core2.QuizPreferences;
import com.zenmeren.wikiquiz.R;
import app.api.base.ServiceResponse;
import app.api.categories.CategoryListResult;
import app.profile2.ProfileData;
import app.api.user.UserResult;
import app.knowledge.ui.adapter.CategoryAdapter;
import app.model2.ColoredItem;
import app.model2.UserProfile;

import java.util.HashMap;
import java.util.List;

public class ResponseHandler implements Runnable {
    public final ProfileActivity profileActivity;
    public final ServiceResponse response;
    public final String requestType;

    public ResponseHandler(ProfileActivity profileActivity, ServiceResponse response, String requestType) {
        this.profileActivity = profileActivity;
        this.response = response;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        ProfileActivity.hideProgress(profileActivity);
        // Boolean.TRUE.equals treats a null success flag as a failure.
        if (response != null && Boolean.TRUE.equals(response.success)) {
            switch (requestType) {
                case "PROFILE":
                    handleProfileResponse();
                    break;
                case "UPDATE_USER":
                case "UPDATE_USER_LANGUAGE":
                    handleUpdateUserResponse();
                    break;
                case "CATEGORY_ITEM":
                    handleCategoriesResponse();
                    break;
                case "CHANGE_PASSWORD":
                    handleChangePassResponse();
                    break;
                case "EMAIL_VALIDATION":
                    handleVerifyEmailResponse();
                    break;
                case "CHART_TOKEN":
                    handleChartTokenResponse();
                    break;
                case "FOLLOW":
                    handleFollowResponse();
                    break;
                // Successful answers of any other type are ignored.
                default:
                    break;
            }
        } else {
            handleError();
        }
    }

    /**
     * UPDATE_USER maps two known server codes to translated texts, shows any other message as is,
     * and otherwise falls back to a generic update error. UPDATE_USER_LANGUAGE failures go to the
     * default branch.
     */
    private void handleError() {
        switch (requestType) {
            case "UPDATE_USER": {
                String message;
                if (response != null && !AppUtils.isNullOrEmpty(response.message)) {
                    // The raw server message is sent as an analytics event before it is mapped to
                    // display text.
                    AnalyticsManager.getInstance().sendEvent("PROFILE", "UPDATE_PROFILE", response.message);
                    switch (response.message) {
                        case "EMAIL_ALREADY_ON_USE":
                            message = AppUtils.getTranslation(R.string.TR_EMAIL_ALREADY_ON_USE);
                            break;
                        case "USERNAME_ALREADY_ON_USE":
                            message = AppUtils.getTranslation(R.string.TR_USERNAME_ALREADY_ON_USE);
                            break;
                        default:
                            if (!AppUtils.isNullOrEmpty(response.message)) {
                                message = response.message;
                            } else {
                                message = AppUtils.getTranslation(R.string.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO);
                            }
                            break;
                    }
                } else {
                    message = AppUtils.getTranslation(R.string.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO);
                }
                profileActivity.showAlert(profileActivity, message);
                break;
            }
            case "CHANGE_PASSWORD":
                profileActivity.showAlert(profileActivity, AppUtils.getTranslation(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
                break;
            // A failed category request hides the whole knowledge section rather than showing an
            // error.
            case "CATEGORY_ITEM":
                profileActivity.knowledgeContainer.setVisibility(View.GONE);
                break;
            case "EMAIL_VALIDATION":
                profileActivity.showError(profileActivity, response != null && !AppUtils.isNullOrEmpty(response.message) ? response.message
                        : AppUtils.getTranslation(R.string.TR_ERROR_ENVIANDO_EMAIL_DE_VALIDACION));
                break;
            // Chart token failures are silent, so the WebView just stays empty.
            case "CHART_TOKEN":
                break;
            default:
                profileActivity.showError(profileActivity, response != null && !AppUtils.isNullOrEmpty(response.message) ? response.message
                        : AppUtils.getTranslation(R.string.TR_ERROR_INESPERADO_RECUPERANDO_INFORMACION_DE_USUARIO));
                break;
        }
    }

    private void handleFollowResponse() {
        profileActivity.profileUser.setFollowing(Boolean.valueOf(!profileActivity.profileUser.isFollowing().booleanValue()));
        // The follow flag is flipped locally first, then the count moves one step in the new
        // direction: 10 followers becomes 9 after unfollowing, or 11 after following. No profile
        // reload is requested.
        profileActivity.profileUser.setFollowerCount(Integer.valueOf(profileActivity.profileUser.getFollowerCount().intValue() + (profileActivity.profileUser.isFollowing().booleanValue() ? 1 : -1)));
        profileActivity.followersText.setText(String.format(AppUtils.getTranslation(R.string.TR_X_LE_SIGUEN), profileActivity.profileUser.getFollowerCount()));
        profileActivity.updateFollowButton();
    }

    /**
     * Posted, so the chart URL is built as a separate message on the activity's handler.
     */
    private void handleChartTokenResponse() {
        profileActivity.handler.post(new ChartUrlLoader(this));
    }

    private void handleVerifyEmailResponse() {
        profileActivity.verifyEmailButton.setText(AppUtils.getTranslation(R.string.TR_REENVIAR));
    }

    private void handleChangePassResponse(){
        UserResult result = (UserResult) response;
        UserProfile user = result.user;
        profileActivity.passwordChangedText.setVisibility(View.VISIBLE);
        profileActivity.setEditFieldsEnabled();
    }
    private void handleCategoriesResponse() {
        CategoryListResult result = (CategoryListResult) response;
        // An empty list hides the whole knowledge section. Otherwise the old rows are removed and
        // one inflated row per category is bound through CategoryViewHolder, in list order.
        if (result.categories.size() > 0) {
            List<ColoredItem> categories = result.categories;
            profileActivity.knowledgeElementsContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater)profileActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < categories.size(); i++) {
                ColoredItem category = categories.get(i);
                View categoryView = inflater.inflate(R.layout.item_knowledge_category, null);
                CategoryAdapter.CategoryViewHolder holder = new CategoryAdapter.CategoryViewHolder(categoryView);
                holder.bind(category);
                profileActivity.knowledgeElementsContainer.addView(categoryView);
            }
        } else {
            profileActivity.knowledgeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * ProfileActivity.onSuccess only creates this handler for responses without a maintenance or
     * version error. The cast expects the PROFILE response to be a ProfileData.
     */
    private void handleProfileResponse() {
        final ProfileData profileData = (ProfileData) response;
        profileActivity.handler.post(new ProfileUiUpdater(this, profileData));
    }

    /**
     * Stores the returned user and its level entry locally, drops the cached PROFILE_BASE
     * response, and closes the edit form. A plain update reloads this profile, while a language
     * update posts LanguageChangeRunnable, which clears the caches and restarts at the splash
     * screen.
     */
    private void handleUpdateUserResponse() {
        profileActivity.showProgressDialog();
        UserProfile user = ((UserResult) response).user;
        // we mark user like saved
        user.markIfKeyed();
        user.saveDefault();
        user.getLevelEntry().markIfKeyed();
        user.getLevelEntry().saveDefault();
        AnalyticsManager.getInstance().sendEvent("PROFILE", "UPDATE_PROFILE", "SUCCESS");
        QuizPreferences settings = QuizPreferences.getInstance();
        // Removing PROFILE_BASE from the stored response cache keeps the old profile data from
        // being read back after the update.
        HashMap<String, String> cachedResponses = settings.loadResponseCache();
        if (cachedResponses != null)
            cachedResponses.remove("PROFILE_BASE");
        settings.saveResponseCache(cachedResponses);
        profileActivity.scrollView.setVisibility(View.VISIBLE);
        profileActivity.editContainer.setVisibility(View.GONE);
        // Any other type that reaches here is UPDATE_USER_LANGUAGE, because run sends only these
        // two types to this method.
        if (requestType.equals("UPDATE_USER")) {
            profileActivity.loadProfile(profileActivity.userId);
        } else {
            profileActivity.handler.post(new LanguageChangeRunnable(ResponseHandler.this));
        }
    }
}
