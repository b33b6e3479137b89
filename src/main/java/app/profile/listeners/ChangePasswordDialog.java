/*
 * Modal dialog for changing the signed-in user's password. Two masked fields are checked on every
 * edit; the check toggles per-field check and error marks and enables Save only when the form is
 * acceptable. Save copies a non-empty new password into the session user and sends the whole
 * profile as a user update, with this dialog as the callback. The onSuccess and onFailure methods
 * post their work to the dialog's handler; a successful UPDATE_USER stores the new password, logs
 * in again with its encoded form, saves the profile and dismisses the dialog.
 */
package app.profile.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import common.util.AppUtils;

import app.text.StringUtils;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.user.UserParser;
import app.api.user.UserRequest;
import app.api.user.UserResult;
import app.dialog2.BaseDialog;
import app.dialog2.MaintenanceRunnable;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.SessionManager;

public class ChangePasswordDialog extends BaseDialog implements ServiceCallback {
	
	/**
	 * Passed to showToast at the start of every save; this class never assigns it.
	 */
	public String pendingMessage = null;
	// Fields start masked, matching the initial transformation and eye icon
	public boolean passwordMasked = true;
	
	public EditText newPassword;
	public EditText repeatPassword;
	public ImageView newPasswordCheck;
	public ImageView repeatPasswordCheck;
	public TextView newPasswordError;
	public TextView repeatPasswordError;
	public ImageView eyeIcon;
	public Button acceptButton;
	public TextView requirementsText;

	public ChangePasswordDialog(Context context) {
		super(context, null);
		ColorSettings colorSettings = ColorSettings.getFirstInstance();

		// Made non-cancelable, and onKeyDown also consumes Back, so within this class the dialog
		// closes only through Discard or a successful update.
		dialog.setCancelable(false);
		
		ScrollView scrollView = (ScrollView)contentView.findViewById(ViewIds.sv_welcome);
		// Letting the scroll view take focus before its children stops either password field from
		// taking focus, and the keyboard with it, when the dialog opens.
		scrollView.setFocusableInTouchMode(true);
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);

		TextView title = (TextView)contentView.findViewById(ViewIds.tv_title);
		title.setTypeface(FontProvider.getInstance().titleTypeface);
		title.setText(AppUtils.getTranslation(StringIds.TR_CAMBIAR_CONTRASENA));
		
		newPassword = (EditText)contentView.findViewById(ViewIds.edittext_edit_profile_change_password_new_password);
		newPassword.setTextColor(colorSettings.getTextColor());
		newPassword.setHintTextColor(AppUtils.withAlpha(colorSettings.getTextColor(), 100));
		AppUtils.setEditTextColors(newPassword, colorSettings.getTextColor(), colorSettings.getTextColor());
		newPassword.setTypeface(FontProvider.getInstance().textTypeface);
		newPassword.setHint(AppUtils.getTranslation(StringIds.TR_NUEVA_CONTRASENA));
		newPassword.setTransformationMethod(new PasswordTransformationMethod());
		
		repeatPassword = (EditText)contentView.findViewById(ViewIds.edittext_edit_profile_change_password_new_password_repeat);
		repeatPassword.setTextColor(colorSettings.getTextColor());
		repeatPassword.setHintTextColor(AppUtils.withAlpha(colorSettings.getTextColor(), 100));
		AppUtils.setEditTextColors(repeatPassword, colorSettings.getTextColor(), colorSettings.getTextColor());
		repeatPassword.setTypeface(FontProvider.getInstance().textTypeface);
		repeatPassword.setHint(AppUtils.getTranslation(StringIds.TR_REPITE_LA_CONTRASENYA));
		repeatPassword.setTransformationMethod(new PasswordTransformationMethod());
		
		// One watcher serves both fields and re-checks the whole form after any edit, so typing in
		// the first field also refreshes the match marks of the second.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// valid starts true, so a form with both fields empty enables Save, which then
				// sends the profile without a new password.
				boolean valid = true;
				
				// An empty new field shows neither mark and does not block Save on its own.
				if(StringUtils.isEmpty(newPassword)) {
					valid = true;
					newPasswordCheck.setVisibility(View.GONE);
					newPasswordError.setVisibility(View.GONE);
				} else if(!AppUtils.isValidPassword(newPassword.getText().toString())) {
					valid = false;
					newPasswordError.setVisibility(View.VISIBLE);
					newPasswordCheck.setVisibility(View.GONE);
				} else {
					newPasswordError.setVisibility(View.GONE);
					newPasswordCheck.setVisibility(View.VISIBLE);
				}
				
				// A mismatch is judged only once the repeat field has text. Example: with a valid
				// new password and a repeat that differs, the mismatch error shows and Save is
				// disabled.
				if(!StringUtils.isEmpty(repeatPassword) && !newPassword.getText().toString().equals(repeatPassword.getText().toString())) {
					valid = false;
					repeatPasswordError.setVisibility(View.VISIBLE);
					repeatPasswordCheck.setVisibility(View.GONE);
				} else if( !StringUtils.isEmpty(repeatPassword) && AppUtils.isValidPassword(newPassword.getText().toString())) {
					repeatPasswordError.setVisibility(View.GONE);
					repeatPasswordCheck.setVisibility(View.VISIBLE);
				} else {
					// Reached when the repeat field is empty, or when it matches an invalid
					// password; in both cases a non-empty new password cannot be saved. Example: a
					// valid new password with an empty repeat leaves Save disabled.
					if(!StringUtils.isEmpty(newPassword)) {
						valid = false;
					}
					repeatPasswordError.setVisibility(View.GONE);
					repeatPasswordCheck.setVisibility(View.GONE);
				}
				
				if(valid) {
					acceptButton.setEnabled(true);
					acceptButton.setAlpha(1f);
				} else {
					acceptButton.setEnabled(false);
					acceptButton.setAlpha(0.5f);
				}
			}
		};
		
		newPassword.addTextChangedListener(watcher);
		repeatPassword.addTextChangedListener(watcher);
		
		// Next and Done both just hide the keyboard and consume the action, so Next does not move
		// focus to the repeat field.
		TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
					// The context is cast to Activity, so the dialog has to be built with an
					// Activity context; the cast on the Save path needs the same.
					AppUtils.hideKeyboard((Activity)getDialogContext(ChangePasswordDialog.this));
					return true;
				}
				
				return false;
			}
		};
		
		newPassword.setOnEditorActionListener(editorListener);
		repeatPassword.setOnEditorActionListener(editorListener);
		
		// The check and error views are assigned here, after the watcher is attached; this works
		// because nothing above changes the field text, so the watcher cannot run before these
		// fields are set.
		newPasswordCheck = (ImageView)contentView.findViewById(ViewIds.error_check1);
		newPasswordCheck.setVisibility(View.GONE);
		repeatPasswordCheck = (ImageView)contentView.findViewById(ViewIds.error_check2);
		repeatPasswordCheck.setVisibility(View.GONE);
		newPasswordError = (TextView)contentView.findViewById(ViewIds.tv_edit_profile_change_password_new_password_error);
		newPasswordError.setTypeface(FontProvider.getInstance().errorTypeface);
		newPasswordError.setVisibility(View.GONE);
		newPasswordError.setText(AppUtils.getTranslation(StringIds.TR_LA_CLAVE_NO_CUMPLE_LOS_REQUERIMIENTOS));
		repeatPasswordError = (TextView)contentView.findViewById(ViewIds.tv_edit_profile_change_password_new_password_error2);
		repeatPasswordError.setTypeface(FontProvider.getInstance().errorTypeface);
		repeatPasswordError.setVisibility(View.GONE);
		repeatPasswordError.setText(AppUtils.getTranslation(StringIds.TR_LAS_CONTRASENAS_NO_COINCIDEN));
		eyeIcon = (ImageView)contentView.findViewById(ViewIds.iv_welcome_eye);
		AppUtils.loadIcon("LOGIN_EYE_ON_ICON", eyeIcon, DrawableResources.eye_on);
		
		requirementsText = (TextView)contentView.findViewById(ViewIds.tv_edit_profile_change_password_requirements);
		requirementsText.setTextColor(colorSettings.getTextColor());
		requirementsText.setText(AppUtils.getTranslation(StringIds.TR_REQUISITOS_CONTRASENYA));
		requirementsText.setTypeface(FontProvider.getInstance().textTypeface);
		
		acceptButton = (Button)contentView.findViewById(ViewIds.btn_welcome_accept);
		StringUtils.applyButtonStyle(colorSettings, 0, 300, acceptButton);
		acceptButton.setTextColor(colorSettings.getIconColor());
		acceptButton.setTypeface(FontProvider.getInstance().buttonTypeface);
		acceptButton.setText(AppUtils.getTranslation(StringIds.TR_GUARDAR));
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProfile userProfile = SessionManager.getInstance().getUser();
				
				AppUtils.showToast(pendingMessage);
				AppUtils.hideKeyboard((Activity)ChangePasswordDialog.this.context);
				
				UserRequest request = new UserRequest(false);
				
				// The password is put on the session user only when the new field has text; an
				// empty field sends the profile with no new password.
				if(!StringUtils.isEmpty(newPassword)) {
					userProfile.setPassword(newPassword.getText().toString());					
				}
				
				request.setUser(userProfile);
				// This dialog is the callback, so the reply arrives in onSuccess or onFailure.
				loadData(request, new UserParser(), ChangePasswordDialog.this);
			}
		});
		
		TextView eyeMessage = (TextView)contentView.findViewById(ViewIds.tv_welcome_eye_message);
		eyeMessage.setTextColor(colorSettings.getTextColor());
		eyeMessage.setTypeface(FontProvider.getInstance().textTypeface);
		eyeMessage.setText(AppUtils.getTranslation(StringIds.TR_MOSTRAR_CONTRASENYAS));
		
		Button close = (Button)contentView.findViewById(ViewIds.img_multimedia_image_detail_close);
		close.setBackground(AppUtils.createBorderedBackground(Color.WHITE, this.context.getResources().getColor(ColorRes.document_button_gray), 3, 300));
		close.setTypeface(FontProvider.getInstance().buttonTypeface);
		close.setText(AppUtils.getTranslation(StringIds.TR_DESCARTAR_CAMBIOS));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discard dismisses without sending a request.
				ChangePasswordDialog.this.dismiss();
			}
		});
		
		View.OnClickListener eyeClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null transformation shows plain text and a new PasswordTransformationMethod
				// masks it again; both fields and the icon switch together, so they stay in step
				// with passwordMasked.
				if (passwordMasked) {
					newPassword.setTransformationMethod(null);
					repeatPassword.setTransformationMethod(null);
					passwordMasked = false;
					AppUtils.loadIcon("LOGIN_EYE_OFF_ICON", eyeIcon, DrawableResources.eye_off);
				} else {
					newPassword.setTransformationMethod(new PasswordTransformationMethod());
					repeatPassword.setTransformationMethod(new PasswordTransformationMethod());
					passwordMasked = true;
					AppUtils.loadIcon("LOGIN_EYE_ON_ICON", eyeIcon, DrawableResources.eye_on);
				}
			}
		};
		
		eyeIcon.setOnClickListener(eyeClick);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.dialog_change_password ;
	}

	@Override
	public void onSuccess(final String action, final ServiceResponse response) {
		// MaintenanceRunnable is posted first; any exception from posting it is printed and
		// ignored, so the result handling below is still posted.
		try {
			handler.post(new MaintenanceRunnable(this, response));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null or unsuccessful response only shows the generic error toast; the dialog
				// stays open and Save can be tapped again.
				if(response == null || !response.success) {
					AppUtils.showToast(getOwnerContext(ChangePasswordDialog.this), AppUtils.getTranslation(StringIds.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO));
					return;
				}
				
				// Only UPDATE_USER is handled; any other action leaves the dialog open and shows
				// no message.
				switch (action) {
				case "UPDATE_USER":
					// The cast requires an UPDATE_USER response to be a UserResult.
					UserProfile updatedProfile = ((UserResult)response).user;
					
					// The password is read again from the field, not taken from the request, and
					// then set on the returned profile, saved in the session and used for a fresh
					// login with its encoded form.
					if(!StringUtils.isEmpty(newPassword)) {
						updatedProfile.setPassword(newPassword.getText().toString());		
						SessionManager.getInstance().saveUserPassword(newPassword.getText().toString());
						SessionManager.getInstance().login(updatedProfile.getId(), updatedProfile.getUsername(), AppUtils.encodePassword(newPassword.getText().toString(), true));
					}
						
					updatedProfile.markIfKeyed();
					updatedProfile.saveDefault();

					// The success toast appears only when a password was changed; a save from an
					// empty form dismisses the dialog without a message.
					if(!StringUtils.isEmpty(newPassword)) {
						AppUtils.hideKeyboard((Activity)context);
						AppUtils.showToast(context, AppUtils.getTranslation(StringIds.TR_CONTRASENYA_ACTUALIZADA));
					}
					
					dismiss();
					break;
				}
				
				
			}
		});
	}

	/**
	 * The four static accessors all return the same dialog context, so the success, failure and
	 * editor paths differ only in which accessor they call.
	 */
	public static Context getDialogContext(ChangePasswordDialog dialog) {
		return dialog.context;
	}

	public static Context getOwnerContext(ChangePasswordDialog dialog) {
		return dialog.context;
	}

	public static Context getErrorContext(ChangePasswordDialog dialog) {
		return dialog.context;
	}

	public static Context getFallbackContext(ChangePasswordDialog dialog) {
		return dialog.context;
	}

	@Override
	public void onFailure(final Column error) {
		handler.post(new Runnable() {
			@Override
			public void run() {				
				// The server's error label is shown when present; a null error or an empty label
				// falls back to the generic update-error text.
				if(error != null && !AppUtils.isNullOrEmpty(error.label)) {
					AppUtils.showToast(getErrorContext(ChangePasswordDialog.this), error.label);
				} else {
					AppUtils.showToast(getFallbackContext(ChangePasswordDialog.this), AppUtils.getTranslation(StringIds.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO));
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it cannot close the dialog; every other key goes to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
