/*
 * Resolves a world token, taken from a deep link or typed by the user, into a world setup, and
 * then drives login from the server replies. onCreate either sends the token at once or builds the
 * entry form. sendWorldToken shows progress and issues a theme request with this activity as the
 * callback. onSuccess hides progress, then posts the dispatch to the handler, where maintenance,
 * version error, failure and success are handled by service name. The userName and userPassword
 * fields carry credentials from the setup reply to the later LOGIN reply.
 */
package com.zenmeren.wikiquiz.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import analytics.AnalyticsManager;

import app.core2.ViewIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.QuizPreferences;
import app.model2.UserProfile;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import app.api.base.ServiceResponse;
import app.api.base.ServiceCallback;
import app.api.base.ApiRequest;
import app.api.text.TextResponse;
import app.setup.ThemeRequest;
import app.setup.AppSetupParser;
import app.setup.AppSetup;
import app.login2.LoginRequest;
import app.login2.LoginParser;
import app.login2.LoginResult;
import app.ui.addquestion.TranslatedActivity;
import app.util.AppLog;

import app.quiz.core.base.BaseActivity;

import java.util.HashMap;

public class WorldFormActivity extends BaseActivity implements ServiceCallback{
	/**
	 * Set only from a deep link. When the token is typed, it is passed straight to sendWorldToken
	 * and this stays null, so the GET_THEME success branch falls back to the text in tokenInput.
	 */
	public String worldToken;
	/**
	 * Set only on the GET_THEME auto-login path, then read in the LOGIN success branch by
	 * loginWithAccessToken; it stays null when login starts any other way.
	 */
	public String userName;
	public String userPassword;
	/**
	 * Created only on the manual-entry path and null after a deep link, which is why GET_THEME
	 * success checks it for null before reading it.
	 */
	public EditText tokenInput;
	/**
	 * Created in onCreate, so it posts to the main looper; onSuccess and the preferred-language
	 * step queue their work on it.
	 */
	public Handler handler;
	
	@Override
	public int getLayoutId(){
		return LayoutIds.activity_world_form;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Starts true and is cleared only when the intent is not ACTION_VIEW. A VIEW intent with
		// no data still sends a request, with a null token.
		boolean gotWorldToken = true;
		D = true;
		
		// FLAG_SECURE keeps the window out of screenshots and recent-app thumbnails while the
		// token is shown or typed.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		
		// The form container and the accept button start hidden, so the deep-link path shows only
		// the progress dialog; only the manual path reveals them.
		View container = findViewById(ViewIds.container_token);
		container.setVisibility(View.GONE);
		
		Button btnAccept = (Button)findViewById(ViewIds.btn_world_form_accept);
		btnAccept.setVisibility(View.GONE);
		
		this.handler = new Handler();
		
		View root = findViewById(android.R.id.content);
		root.setBackgroundColor(((WikiQuizApplication)TranslatedActivity.instance2).getSplashColor());
		
		/* Comprobamos si nos abrimos desde un enlace.
		 * En ese caso se obtiene el world_token y se envía */
		Uri uri;
        Intent intent = this.getIntent();
        if(intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)){
        	uri = intent.getData();
            // Each query parameter is read only when data exists, and getQueryParameter gives null
            // for an absent key. initSession receives these values before the request is sent.
            this.worldToken = uri != null? uri.getQueryParameter("world_token"):null;
            String subType = uri != null? uri.getQueryParameter("sub_type"):null;
            String resource = uri != null? uri.getQueryParameter("resource"):null;
            WikiQuizApplication.getInstance().initSession(this.worldToken, subType, resource);
            this.sendWorldToken(this.worldToken);
        } else {
            gotWorldToken = false;
        }
        
        if(!gotWorldToken){
	        // Manual entry path: the loading view is swapped for the visible form before the views
	        // are set up.
	        this.hideLoadingView();
	        container.setVisibility(View.VISIBLE);
	        this.setupViews();
	        
		    this.tokenInput = (EditText)this.findViewById(ViewIds.edit_world_form_token);
		    this.tokenInput.setTypeface(FontProvider.getInstance().regularFont);
		    this.tokenInput.setHint(AppUtils.translate(StringIds.TR_INTRODUCE_EL_TOKEN).toUpperCase());
		    // Se eliminan los espacios del token mientras se escribe
		    this.tokenInput.addTextChangedListener(new TextWatcher(){
		        public void afterTextChanged(Editable s){
		        	// Removes only plain spaces as the user types. Calling setText fires
		        	// afterTextChanged again, but the second pass finds no change, so it stops.
		        	// For example, "ab c" becomes "abc" with the cursor moved to position 3.
		        	String text = s.toString().replaceAll(" ", "");
	                if(!s.toString().equals(text)){
	                	tokenInput.setText(text);
	                	tokenInput.setSelection(text.length());
	                }
		        }
		        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		        public void onTextChanged(CharSequence s, int start, int before, int count){}
		    });
	        
	        btnAccept.setTypeface(FontProvider.getInstance().mediumFont);
	        btnAccept.setText(AppUtils.translate(StringIds.TR_ACEPTAR));
	        btnAccept.setBackground(AppUtils.createRoundedBackground(
	        		((WikiQuizApplication)TranslatedActivity.instance2).getTokenButtonColor(),
	        		10,
	        		300));
	        btnAccept.setTextColor(((WikiQuizApplication)TranslatedActivity.instance2).getTokenButtonTextColor());
	        btnAccept.setOnClickListener(new View.OnClickListener(){
	            public void onClick(View v){
	                // The text is also trimmed, which strips whitespace other than spaces, such as
	                // newlines. An empty result shows a toast and sends nothing.
	                if(!AppUtils.isEmpty(tokenInput.getText().toString().trim())){
	                	sendWorldToken(tokenInput.getText().toString().trim());
	                } else {
	                	Toast.makeText(WorldFormActivity.this, 
	                			AppUtils.translate(StringIds.TR_DEBE_INTRODUCIR_UN_CODIGO_DE_MUNDO), Toast.LENGTH_SHORT).show();
	                }
	            }
	        });
	        
	        btnAccept.setBackground(AppUtils.createRoundedBackground(((WikiQuizApplication)TranslatedActivity.instance2).getTokenButtonColor(), 10, 300));
	        btnAccept.setVisibility(View.VISIBLE);
        }
	}
	
	public final void sendWorldToken(String worldToken){
		// The progress dialog stays up until onSuccess hides it on the UI thread.
		this.showProgress(AppUtils.translate(StringIds.TR_TITULO_ALERTA_INFORMACION), 
				AppUtils.translate(StringIds.TR_ENVIANDO_INFORMACION));
		// The AppSetupParser result comes back through onSuccess with this activity as the
		// callback.
		this.sendRequest(new ThemeRequest(worldToken), new AppSetupParser(), this);
	}
	
	@Override
    public void onSuccess(final String serviceName, final ServiceResponse response){
		try{
			// If the base class handling throws, the stack trace is printed and nothing below runs
			// for this reply.
			super.onSuccess(serviceName, response);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}

		this.runOnUiThread(new Runnable(){
	        public void run(){
	        	hideProgressDialog();
	        }
	    });

		// Handling is posted to the handler, so it runs after the progress-hiding runnable.
		// Maintenance is checked first, then version error, and only then the success flag.
		this.handler.post(new Runnable(){
            public void run(){
            	/* Mantenimiento */
        		if(response != null && response.maintenance){
        			AppLog.logDebug("[WorldFormActivity] appInMaintenance");
        			AppUtils.showMaintenance(WorldFormActivity.this);
        			
        		/* SE RECIBIO VERSION_ERROR */
        		} else if(response != null && response.versionError){
        			AppLog.logWithSource("[WorldFormActivity] received version_error: ", Boolean.toString(response.versionError));
        			AppUtils.showVersionError(WorldFormActivity.this);
        			
        		/* Error */
        		} else if(response == null || !Boolean.TRUE.equals(response.success)){
        			// The server's message is used only when the reply exists and the message is
        			// non-empty; otherwise each case falls back to its own translated text.
        			boolean customMessage = response != null && !AppUtils.isNullOrEmpty(response.message);
        			
        			switch(serviceName){
        			/* Obtencion de configuracion del mundo */
	        			case "GET_THEME":
	        				WorldFormActivity.this.showErrorDialog(WorldFormActivity.this, 
	        						customMessage? response.message:AppUtils.translate(StringIds.TR_ERROR_INESPERADO_OBTENIENDO_EL_MUNDO));
	        				break;
	        				
	        		/* Obtencion de traducciones */
	        			case "TRANSLATIONS":
	        				// verifySession returns checkWorldChange's result; the menu opens only
	        				// when that result is false.
	        				if(!WorldFormActivity.verifySession(WorldFormActivity.this, 
	        						QuizSession.getCurrent().getWorldId(), 
	        						SessionManager.getInstance().getWorldToken()))
	        					Navigator.openMenu(WorldFormActivity.this); //abrir menu directamente
	        				break;
	        				
	        		/* Obtencion de iconos */
	        			case "ICONS":
	        				Navigator.openMenu(WorldFormActivity.this); //abrir menu directamente
	        				break;
	        				
	        		/* Envío del token */
	        			case "WORLD_TOKEN":
	        				WorldFormActivity.this.showErrorDialog(WorldFormActivity.this, 
	        						customMessage? response.message:AppUtils.translate(StringIds.TR_ERROR_INESPERADO_CONTACTAR_SERVIDOR));
	        				break;
	        				
	        		/* Login */
	        			case "LOGIN":
	        				// A failed LOGIN logs the user out only if a session already exists;
	        				// otherwise nothing happens and the activity stays where it is.
	        				if (SessionManager.getInstance().isLoggedIn()){
		        				SessionManager.getInstance().logout(true);
	        				}
	        				break;
        			}
        		} else{
        			switch(serviceName){
        			/* Obtencion de configuracion del mundo */
	        			case "GET_THEME":
	        				// The deep-link token is tried first, then the trimmed typed text.
	        				// Because of the short-circuit, the typed text is tried only when the
	        				// first save returns false, and the else branch runs only when both
	        				// fail.
	        				if(SessionManager.getInstance().saveWorldToken(WorldFormActivity.this.worldToken)
	                				|| (tokenInput != null && SessionManager.getInstance().saveWorldToken(tokenInput.getText().toString().trim()))){
	    		            	/* Guardamos el theme del mundo */
	    		    			ColorSettings theme = ((AppSetup)response).theme;
	    		    			// The theme and the world are both saved under the fixed id
	    		    			// Long.MAX_VALUE, and each is refreshed after saving.
	    		    			theme.setId(Long.MAX_VALUE);
	    		    			theme.save();
	    		    			theme.refresh();
	    		    			
	    		    			/* Guardamos la información del mundo */
	    		    			QuizSession world = ((AppSetup)response).world;
	    		    			// The world may be null in the setup reply; the
	    		    			// registration-or-integrated-login choice below relies on this
	    		    			// null check as well.
	    		    			if (world != null){
	    		    				world.setId(Long.MAX_VALUE);
	    		    				world.save();
	    		    				world.refresh();
	    		    			}
	    		    			
	    		    			/* Si el usuario ya estaba logado se piden sus datos directamente */
	    		    			if(SessionManager.getInstance().isLoggedIn()){
	    		    				WorldFormActivity.this.sendRequest(
	    		    						new LoginRequest(WorldFormActivity.this), 
	    		    						new LoginParser(), WorldFormActivity.this);
	    		    			} else{
	    		    				AppSetup setup = (AppSetup)response;
	    		    				// The username prefers loginUsername, then loginEmail, and is
	    		    				// otherwise the empty string, which rules out auto-login.
	    		    				String username = setup.loginUsername != null? 
	    		    						setup.loginUsername:
		    		    					(setup.loginEmail != null? setup.loginEmail:"");
	    		    						
	    		    				/* Si ha recibido tanto username como token realizará el login automático */
	    		            		if(!AppUtils.isEmpty(username) && !AppUtils.isEmpty(setup.worldToken)){
	    		            			username = setup.loginUsername != null? 
	    		            					setup.loginUsername:
		        		    					(setup.loginEmail != null? setup.loginEmail:"");
	    		            			// The token returned in the setup reply serves as the
	    		            			// password. Both values are kept in fields for the LOGIN
	    		            			// branch and are also used to build the WSSE header of
	    		            			// this request.
	    		            			String password = setup.worldToken;
	    		            			
	    		            			WorldFormActivity.this.userName = username;
	    		            			WorldFormActivity.this.userPassword = password;
	    		            			
	    		            			WorldFormActivity.this.showProgressDialog(
	        		            				AppUtils.translate(StringIds.TR_TITULO_ALERTA_INFORMACION),
	        		            				AppUtils.translate(StringIds.TR_AUTENTIFICANDO_USUARIO));
	    		            			
	    		            			ApiRequest request = new LoginRequest(WorldFormActivity.this);
	    		        				request.setWsseToken(SessionManager.getInstance().buildWsseHeader(username, password));
	    		        				
	    		        				// Continuamos con el login
		        		    			WorldFormActivity.this.sendRequest(request, new LoginParser(), WorldFormActivity.this);
	    		            		} else{
	    		            			/* Se abre el formulario de registro con los paises
	    		            			 * o el login integrado */
	    		            			if(world == null || !world.hasIntegratedLogin()){
	    		            				Context context = WorldFormActivity.this;
		 		            				HashMap<String, String> countries = 
		 		            						((AppSetup)response).userCountries;
		 		            				
		 		                			Intent intent = new Intent(context, RegistryActivity.class);
		 		                			intent.putExtra("countries", countries);
		 		                			
		 		                			context.startActivity(intent);
		 		            			} else{
		 		            				Context context = WorldFormActivity.this;
		 		            				
		 		            				Intent intent = new Intent(context, IntegratedLoginactivity.class);
		 		            				context.startActivity(intent);
		 		            			}
	    		            		}
	    		    			}
	        				} else{
	        					/* Si el token no es válido se sale del usuario */
	        					SessionManager.getInstance().logout(true);
	        					
	        					/* No se pudo guardar el token */
	        					WorldFormActivity.this.showErrorDialog(
	        							WorldFormActivity.this, 
	        							AppUtils.translate(StringIds.TR_ERROR_INESPERADO_OBTENIENDO_EL_MUNDO));
	        				}
	        				break;
        					
	        		/* Envío del token */
	        			case "WORLD_TOKEN":
	        				// A successful WORLD_TOKEN reply still ends in a dialog, showing the
	        				// reply text when present and a generic message otherwise.
	        				if (((TextResponse)response).text!=null){
	        					WorldFormActivity.this.showErrorDialog(
		    						WorldFormActivity.this, 
	        						((TextResponse)response).text);
	        				}else{
	        					WorldFormActivity.this.showErrorDialog(
		    						WorldFormActivity.this, 
	        						AppUtils.translate(StringIds.TR_ERROR_INESPERADO_CONTACTAR_SERVIDOR));
	        				}
	        				break;
	        				
	        		/* Obtención de traducciones */
	        			case "TRANSLATIONS":
	        				// verifyIconsSession also delegates to checkWorldChange, so
	        				// TRANSLATIONS success and failure behave the same way.
	        				if(!WorldFormActivity.verifyIconsSession(WorldFormActivity.this, 
	        						QuizSession.getCurrent().getWorldId(), 
	        						SessionManager.getInstance().getWorldToken()))
	        					Navigator.openMenu(WorldFormActivity.this); //abrir menu directamente
	        				break;
	        				
	        		/* Obtención de iconos */
	        			case "ICONS":
	        				Navigator.openMenu(WorldFormActivity.this); //abrir menu directamente
	        				break;
	        		
	        		/* Login */
	        			case "LOGIN":
		        			LoginResult loginResult = (LoginResult)response;
		        			
	        				if(loginResult.hasPreferredLanguage){
	        					// Posting to the handler from inside the running runnable queues
	        					// invokeSuperInit after the rest of this LOGIN handling finishes.
	        					WorldFormActivity.this.handler.post(new Runnable(){
	        			            public void run(){
	        			                WikiQuizApplication.getApplication().invokeSuperInit();
	        			            }
	        			        });
	        				}
		        			
	    					/****************************
	    					 * GUARDAMOS LOS DATOS DEL MUNDO 
	    					 ****************************/
	    					/* Guardamos el theme del mundo */
	    					ColorSettings theme = ((LoginResult)response).theme;
	    					// The theme, user, user details and world are saved and refreshed in
	    					// turn. The world's id and token are then pushed into preferences and
	    					// the session, so later reads see this world.
	    					theme.setId(Long.MAX_VALUE);
	    					theme.save();
	    					theme.refresh();
	    					
	    					/* Guardamos los datos del usuario */
	    					UserProfile user = ((LoginResult)response).user;
	    	    			user.save();
	    	    			user.refresh();
	    	    			
	    	    			/* Guardamos el perfilId del usuario */
	    					SessionManager.getInstance().setUserWorldId(user.getProfileId());
	    				    QuizPreferences.getInstance().saveValue("KEY_LOGIN_USERNAME", user.getUsername());
	    				    user.getDetails().save();
	    				    user.getDetails().refresh();
	    					
	    					/* Guardamos la información del mundo */
	    	    			QuizSession worldInfo = ((LoginResult)response).world;
	    	    			worldInfo.setId(Long.MAX_VALUE);
	    	    			worldInfo.save();
	    	    			worldInfo.refresh();
	    	    			QuizPreferences.getInstance().setWorldId(worldInfo.getWId());
	    	    			SessionManager.getInstance().setWorldToken(worldInfo.getWorldToken());
	    	    			
	    				    // A first-time login, reached only through the auto-login path,
	    				    // establishes the session from the stored credentials. If that fails,
	    				    // the session is cleared, an error is shown, and break skips
	    				    // analytics, navigation and the Firebase token step.
	    				    if(!SessionManager.getInstance().isLoggedIn()){
		    	    			if(!SessionManager.getInstance().loginWithAccessToken(
		    	    					user.getUserId(), WorldFormActivity.this.userName, WorldFormActivity.this.userPassword)){
		    	    				AppLog.logDebug("Fallo al realizar el login");
		    	    				
		    	    				SessionManager.getInstance().logout(true);
		    	    				WorldFormActivity.this.showErrorDialog(
		    	    						WorldFormActivity.this, 
		    	    						AppUtils.translate(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
		    	    				break;
		    	    			}
	    				    }
	    				    
						    /* Actualizamos el Tracker Id */
	    					WikiQuizApplication.getApplication().addAnalyticsTracker(worldInfo.getTrackerId());
	    					
						    AnalyticsManager.getInstance().sendEvent("LOGIN", "LOGIN_OK", user.getUsername());
	    					// The menu opens only when verifyUserSession and then checkWorldChange
	    					// both return false. The unbraced ifs nest, so initFirebaseToken runs
	    					// whichever way these checks go.
	    					if (!WorldFormActivity.verifyUserSession(WorldFormActivity.this, 
        							worldInfo.getUserId(),
        							worldInfo.getWorldToken()))
	    						if(!WorldFormActivity.this.checkWorldChange(worldInfo.getWorldId(), 
        								SessionManager.getInstance().getWorldToken())){
	        						Navigator.openMenu(WorldFormActivity.this);
	        					}
    					
		    				((WikiQuizApplication)TranslatedActivity.instance2).initFirebaseToken();
	        				break;
        			}
        		}
            }
        });
    }
	
	/**
	 * The three static helpers delegate to instance checks. A true result tells the caller to skip
	 * opening the menu.
	 */
	public static boolean verifySession(WorldFormActivity afa, long worldId, String worldToken){
		return afa.checkWorldChange(worldId, worldToken);
    }
	
	/**
	 * Compares the reply's user id and world token through checkUserSessionChange; used only after
	 * a successful LOGIN.
	 */
	public static boolean verifyUserSession(WorldFormActivity afa, long userId, String token){
		return afa.checkUserSessionChange(userId, token);
    }
	
	/**
	 * Same delegation as verifySession; it is called only from TRANSLATIONS success.
	 */
	public static boolean verifyIconsSession(WorldFormActivity afa, long worldId, String worldToken){
		return afa.checkWorldChange(worldId, worldToken);
    }
}
