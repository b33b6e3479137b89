/*
 * Builds the POST login request for the current world token and tags it with an app-info header.
 */
package app.login2;

import android.content.Context;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class LoginRequest extends ApiRequest {

    public LoginRequest(Context context) {
        // The header joins the app's display label from the package manager and the release
        // number, each inside double quotes, after the AppInfo prefix.
        headers.put("app-info", String.format("AppInfo origin_app=\"%s\", release_number=\"%s\"", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), WikiQuizApplication.getInstance().getReleaseNumber()));
        url = "LOGIN";
        method = "POST";
        path = ApiEndpoints.LOGIN_URL;
        cacheable = false;
        addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());
    }
}
