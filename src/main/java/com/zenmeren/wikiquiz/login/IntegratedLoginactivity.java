/*
 * Runs a WebView login where the web page produces the credentials and the app submits them
 * itself. The page from AppUtils.getLoginUrl() loads through a two-hop post chain. When it
 * navigates to the base URL's /token/login/ path, that navigation is cancelled and a timeout
 * starts. onTextUpdated cancels the timeout and posts SubmitCredentialsRunnable, which stores
 * username and password and sends a LoginRequest. onSuccess then persists the login data, logs the
 * session in with the stored password, and chains translations, icons, the menu and an
 * increment-login request, each routed back through onSuccess by its identifier.
 */
package com.zenmeren.wikiquiz.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import analytics.AnalyticsManager;
import app.util.AppLog;
import app.model.Column;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ApiRequest;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.login.IncrementLoginParser;
import app.login.IncrementLoginRequest;
import app.login2.LoginParser;
import app.login2.LoginRequest;
import app.login2.LoginResult;
import app.ui.addquestion.TranslatedActivity;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.Navigator;
import app.session.SessionManager;
import app.session.TimeCallback;
import app.quiz.core.base.BaseActivity;
import app.share.link.callback.TextCallback;
import common.util.AppUtils;

/**
 * Serves as the callback for its own API requests, for incoming credentials (TextCallback) and for
 * the credential timeout (TimeCallback).
 */
public class IntegratedLoginactivity extends BaseActivity implements ServiceCallback, TextCallback, TimeCallback {
	
	/**
	 * Written by SubmitCredentialsRunnable just before the login request; onSuccess reads password
	 * for loginWithAccessToken and username for the LOGIN_FAIL event.
	 */
	public String username;
	public String password;
	
	/**
	 * Assigned in onCreate and also used by DelayedLoadUrlRunnable, so it must be set before
	 * loadLoginPage is called.
	 */
	public WebView webView;
	/**
	 * Created in onCreate without an explicit looper, so it binds to the main thread and every
	 * runnable posted to it runs there.
	 */
	public Handler handler;
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keep the login screen out of screenshots and the recents preview
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		
		// Must exist before loadLoginPage, because LoadUrlRunnable posts through this handler.
		handler = new Handler();
		
		webView = (WebView) findViewById(ViewIds.wv_integrated_login);

		webView.setWebViewClient(new WebViewClient() {
	        // Hides the indicator that DelayedLoadUrlRunnable showed before starting the load.
	        public void onPageFinished(WebView view, String url) {
	        	IntegratedLoginactivity.this.hideLoadingIndicator();
	        }
	        
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
	                String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showAlert(IntegratedLoginactivity.this, AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_ERROR),AppUtils.getTranslation(StringIds.TR_ERROR_CARGANDO_RECURSO));
			}
			
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// Any non-HTTPS navigation is blocked
	        	if(!url.startsWith("https://")) {
	        		return true;
	        	}
	        	
	        	// The token login page is not loaded; the timeout waits for the credentials instead
	        	if(url.startsWith(WikiQuizApplication.getInstance().getBaseUrl()+"/token/login/")) {
	        		// This activity is passed as the timeout callback, so its onTime shows the
	        		// retry dialog; onTextUpdated cancels the timeout once credentials arrive.
	        		AppUtils.startTimeout(3000, 3000, IntegratedLoginactivity.this);
	        		return true;
	        	}
	        	
	        	return false;
	        }
	     });
		
		View backView = findViewById(ViewIds.view_back);
		// Going back discards cookies, the world token and the current world before reopening the
		// world form, so the next login starts from scratch.
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 CookieManager.getInstance().removeAllCookie();
				 SessionManager.getInstance().clearWorldToken();
				 WikiQuizApplication.getInstance().resetWorld();
				 Navigator.openWorldForm(IntegratedLoginactivity.this);
				 IntegratedLoginactivity.this.finish();
			}
		});
		
		String worldToken = ((WikiQuizApplication) TranslatedActivity.instance2).getWorldToken();
		// The back control is visible only when no world token is stored; once a world is chosen
		// it stays hidden.
		backView.setVisibility((AppUtils.isEmpty(worldToken) ? View.VISIBLE : View.GONE));
		
		WikiQuizApplication.appHelper.editorState = this;
		
		// Cookies are cleared before the first load so the page does not reuse an earlier web
		// session.
		CookieManager.getInstance().removeAllCookie();
		loadLoginPage(AppUtils.getLoginUrl());
	}
	
	/**
	 * Called from onCreate and from the retry dialog in onTime. It wipes cache and history,
	 * reapplies the settings, then defers the load through webView.post, LoadUrlRunnable and
	 * handler.post.
	 */
	public final void loadLoginPage(String url) {
		webView.clearCache(true);
		webView.clearHistory();
		
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setInitialScale(100);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // With app cache off, LOAD_NO_CACHE and clearCache(true) above, each load fetches the
        // login page fresh.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        
        webView.post(new LoadUrlRunnable(this, url));
	}

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_integrated_login;
    }

    @Override
	public void onTextUpdated(String username, String password) {
		// Cancelled first so the retry dialog in onTime cannot appear while the credentials are
		// being submitted.
		AppUtils.cancelTimeout();
		
		// Posted to the main-thread handler so the fields and the progress dialog are updated on
		// that thread.
		this.handler.post(new SubmitCredentialsRunnable(this, username, password));
	}
	
	@Override
	public void onTime(long id) {
		// The title is empty; the positive button clears cookies and reloads the login page, and
		// cancel does nothing more.
		this.showConfirmDialog(this, "", AppUtils.getTranslation(StringIds.TR_ERROR_INICIANDO_APP), AppUtils.getTranslation(StringIds.TR_REINTENTAR), AppUtils.getTranslation(StringIds.TR_CANCELAR), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				CookieManager.getInstance().removeAllCookie();
				IntegratedLoginactivity.this.loadLoginPage(AppUtils.getLoginUrl());
			}
		});
	}
	
	@Override
	public void onSuccess(String identifier, ServiceResponse response) {
		final IntegratedLoginactivity context = this;
		final ServiceResponse finalResponse = response;
		
		// Dialog and indicator dismissal is always queued to the UI thread, whatever thread
		// delivered the response.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				context.dismissProgressDialog();
				
				context.hideLoadingIndicator();
			}
		});
		
		// The flags are checked in order: maintenance wins over versionError, and both win over
		// success.
		if(response != null && response.maintenance) {
			this.handler.post(new Runnable() {
				
				@Override
				public void run() {
					AppLog.logDebug("[" + "RegistryActivity" + "] appInMaintenance");
					AppUtils.showMaintenance(context);
				}
			});
		} else if(response != null && response.versionError) {
			this.handler.post(new Runnable() {
				
				@Override
				public void run() {
					String identifier = "[" + "RegistryActivity" + "] received version_error: ";
					String message = finalResponse.versionError+"";
					AppLog.logWithSource(identifier, message);
					AppUtils.showVersionError(context);
				}
			});
		} else if(response != null && Boolean.TRUE.equals(response.success)) {
			// Stays null unless loginWithAccessToken fails below.
			String errorMsgFinal = null;
			
			// Follow-up responses return here before the LoginResult cast. Only other identifiers
			// reach the cast. For TRANSLATIONS, if requestIconsIfNeeded returns false, the menu
			// opens at once; otherwise the ICONS response opens it later.
			switch (identifier) {
			case "INCREMENT_LOGIN":
				// Sets the result code and returns; the activity is not finished here.
				setResult(1111);
				return;
			case "TRANSLATIONS":
				boolean success = requestIconsIfNeeded(QuizSession.getCurrent().getWorldId(), SessionManager.getInstance().getWorldToken());
				if(success) return;
				
				Navigator.openMenu(IntegratedLoginactivity.this);
				return;
			case "ICONS":
				Navigator.openMenu(IntegratedLoginactivity.this);
				return;
			default:
				break;
			}
			
			// Assumes any other successful identifier carries a LoginResult, as produced by
			// LoginParser in SubmitCredentialsRunnable.
			LoginResult loginResult = (LoginResult)response;
			
			if(loginResult.hasPreferredLanguage) {
				this.handler.post(new Runnable() {
					
					@Override
					public void run() {
						WikiQuizApplication.getInstance().applyPreferredLanguage();
					}
				});
			}
			
			ColorSettings colorSettings = loginResult.theme;
			// Long.MAX_VALUE gives the saved theme, and the world below, the furthest possible
			// expiration time.
			colorSettings.setExpirationTime(Long.MAX_VALUE);
			colorSettings.save();
			colorSettings.saveRelated();
			
			final UserProfile user = loginResult.user;
			user.save();
			user.saveRelated();
			SessionManager.getInstance().setUserWorldId(user.getWorldUserId());
			
			String saveValue = user.getUsername();
			QuizPreferences.getInstance().saveValue("KEY_LOGIN_USERNAME", saveValue);
			
			user.getAccount().save();
			user.getAccount().saveRelated();
			
			final QuizSession quizSession = loginResult.world;
			quizSession.setExpirationTime(Long.MAX_VALUE);
			quizSession.save();
			quizSession.saveRelated();
			QuizPreferences.getInstance().setWorldId(quizSession.getWId());
			
			// Uses the password stored by SubmitCredentialsRunnable, not a value from the
			// response.
			boolean loginSuccess = SessionManager.getInstance().loginWithAccessToken(loginResult.user.getId(), loginResult.user.getUsername(), this.password);
			
			if(loginSuccess) {
				WikiQuizApplication tmApp = WikiQuizApplication.getApp();
				tmApp.onUserLoggedIn();
				((WikiQuizApplication) TranslatedActivity.instance2).addAnalyticsTracker(quizSession.getWorldConfiguration());
				AnalyticsManager.getInstance().sendEvent("LOGIN", "LOGIN_OK", user.getUsername());
				
				this.handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Translations come first. If they are not requested, icons are tried, and
						// if those are not requested either, the menu opens directly. Otherwise
						// the TRANSLATIONS or ICONS response continues the chain in onSuccess.
						boolean ok = IntegratedLoginactivity.this.requestTranslationsIfNeeded(quizSession.getLanguageId(), quizSession.getLanguageCode());
						
						if(!ok) {
							if (!requestIconsIfNeeded(quizSession.getWorldId(), SessionManager.getInstance().getWorldToken())) {
								Navigator.openMenu(IntegratedLoginactivity.this);
							}
							
						}
						
						// Sent after every successful login, regardless of the branch above; its
						// success reply only sets result 1111.
						IncrementLoginRequest iRequest = new IncrementLoginRequest(user.getWorldUserId());
						IntegratedLoginactivity.this.executeRequest(iRequest, new IncrementLoginParser(), IntegratedLoginactivity.this);
			        }
				});
				
				return;
			} else {
				AppLog.logDebug("Fallo al realizar el login");
				// The session is logged out before the alert, so no half-applied login remains.
				SessionManager.getInstance().logout(true);
				errorMsgFinal = AppUtils.getTranslation(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO);
			}
			
			this.showErrorAlert(IntegratedLoginactivity.this, errorMsgFinal);
			AnalyticsManager.getInstance().sendEvent("LOGIN", "REGISTRY_FAIL", "");
		} else {
			// Failure path; response can be null here, so the REGISTRY, LOGIN and default cases
			// check it before reading response.message.
			String errorMsg = "";
			
			switch (identifier) {
			// Known server codes map to translated messages, unknown codes are shown verbatim, and
			// a missing message uses the generic registration error.
			case "REGISTRY":
				if(response == null || AppUtils.isEmpty(response.message)) {
					errorMsg = AppUtils.getTranslation(StringIds.TR_ERROR_REGISTRANDO_USUARIO);
				} else {
					String message = response.message;
					
					if(message.equals("EMAIL_ALREADY_ON_USE")) {
						errorMsg = AppUtils.getTranslation(StringIds.TR_EMAIL_ALREADY_ON_USE);
					} else if(message.equals("USERNAME_ALREADY_ON_USE")) {
						errorMsg = AppUtils.getTranslation(StringIds.TR_USERNAME_ALREADY_ON_USE);
					} else {
						errorMsg = response.message;
					}
				}
				
				break;
			// A failed translation request still continues to icons or the menu, so it never
			// blocks entry.
			case "TRANSLATIONS":
				boolean success = requestIconsIfNeeded(QuizSession.getCurrent().getWorldId(), SessionManager.getInstance().getWorldToken());
				if(success) return;
				Navigator.openMenu(this);
				return;
			// Increment failures are only logged; the user sees nothing.
			case "INCREMENT_LOGIN":
				AppLog.logDebug("INCREMENT_LOGIN_ERROR");
				return;
			case "ICONS":
				Navigator.openMenu(IntegratedLoginactivity.this);
				return;
			case "LOGIN":
				// Shows the server message when present, else the generic authentication error;
				// username is whatever SubmitCredentialsRunnable last stored.
				errorMsg = (response == null || AppUtils.isEmpty(response.message)) ? AppUtils.getTranslation(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO) : response.message;
				this.showErrorAlert(IntegratedLoginactivity.this, errorMsg);
				AnalyticsManager.getInstance().sendEvent("LOGIN", "LOGIN_FAIL", username);
				return;
			default:
				errorMsg = (response == null || AppUtils.isEmpty(response.message)) ? AppUtils.getTranslation(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO) : response.message;
				this.showErrorAlert(IntegratedLoginactivity.this, errorMsg);
				return;
			}
			
			// Reached only from the REGISTRY case; every other case returns earlier.
			this.showErrorAlert(IntegratedLoginactivity.this, errorMsg);
			AnalyticsManager.getInstance().sendEvent("LOGIN", "REGISTRY_FAIL", "");
		}
	}

	@Override
	public void onFailure(final Column column) {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				IntegratedLoginactivity.this.dismissProgressDialog();
				
				if(column == null || AppUtils.isEmpty(column.label)) {
					IntegratedLoginactivity.this.showErrorAlert(IntegratedLoginactivity.this, AppUtils.getTranslation(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
				} else {
					IntegratedLoginactivity.this.showErrorAlert(IntegratedLoginactivity.this, column.label);
				}
			}
		});
	}
	
	 /**
	  * Static, so it holds the activity explicitly through context rather than implicitly.
	  */
	 static class SubmitCredentialsRunnable implements Runnable {

		private final IntegratedLoginactivity context;
		private final String username;
		private final String password;

		public SubmitCredentialsRunnable(IntegratedLoginactivity context, String username, String password) {
			super();
			this.context = context;
			this.username = username;
			this.password = password;
		}

		@Override
		public void run() {
		  // Stored before the request is sent so onSuccess can read them when the response
		  // arrives.
		  this.context.username = username;
		  this.context.password = password;
			
		  this.context.showProgressDialog(AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_INFORMACION), AppUtils.getTranslation(StringIds.TR_AUTENTIFICANDO_USUARIO));
			
		  ApiRequest request = new LoginRequest(this.context);
		  request.setParameters(SessionManager.getInstance().buildLoginParameters(username, password));
		  // The response comes back to this activity's onSuccess or onFailure.
		  this.context.executeRequest(request, new LoginParser(), this.context);
		}
	}
}
