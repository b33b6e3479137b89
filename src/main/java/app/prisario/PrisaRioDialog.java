/*
 * Builds a registration AlertDialog that cannot be cancelled and fills it with a username field,
 * an optional password field, policy consents and server-defined fields. On accept it validates
 * the input and hands the collected profile to a RegistrationListener. The constructor inflates
 * the layout, applies fonts and colors, and wires the accept and close buttons. populateForm then
 * adds the dynamic widgets and records each one in fieldViews, keyed by its SelectableItem. The
 * accept handler checks every map entry, recolors invalid widgets, and either shows a toast
 * listing the problems or calls submitForm, which reads the same map into a UserProfile plus lists
 * of checked keys and subcategory ids. Birthdates pass through showDatePicker, which stores the
 * chosen date in birthday for submitForm to convert.
 */
package app.prisario;

import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.prisario.form.FieldType;
import app.prisario.types.RegistrationMode;
import app.model2.CheckboxField;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.SelectField;
import app.model2.SelectableItem;
import app.model2.UserProfile;
import app.session.FontProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.SortedMap;

public class PrisaRioDialog {

    /**
     * The two WebViews show the privacy and user-data policy texts as HTML. populateForm loads
     * them only when the matching policy is enabled in config.
     */
    public WebView privacyWebView;
    public WebView userDataWebView;
    /**
     * These are the consent boxes for the two policies. The accept handler reads them directly,
     * and populateForm also registers them in fieldViews under the keys privacy_policy and
     * use_policy.
     */
    public AppCompatCheckBox privacyCheckBox;
    public AppCompatCheckBox userDataCheckBox;
    public TextView privacyTitle;
    public TextView userDataPrivacyTitle;
    /**
     * dynamicContainer receives a label and an input for each question and topic.
     * checkboxContainer receives one checkbox per section.
     */
    public LinearLayout dynamicContainer;
    public LinearLayout checkboxContainer;
    public TextView passwordLabel;
    public EditText usernameField;
    public EditText passwordField;
    public View privacyContainer;
    public View userDataContainer;
    /**
     * The date picker callback sets this field and submitForm reads it for the birthday key. It
     * stays null until the user picks a date.
     */
    public Date birthday;
    /**
     * The constructor builds it at its end. Back presses and outside touches cannot dismiss it, so
     * the close button is the dismissal wired here.
     */
    public AlertDialog dialog;
    /**
     * Supplies the policy texts and the questions, topics and sections lists. populateForm
     * dereferences it without a null check, so it must be assigned before populateForm or refresh
     * runs.
     */
    public QuizSession strings;

    /**
     * STANDARD mode adds the password field and copies the username into the login. Any other mode
     * hides the password label and field.
     */
    public RegistrationMode mode;
    public Context context;
    public UserProfile userData;
    /**
     * Maps each form item to the widget holding its value. populateForm creates the map, and both
     * the accept handler and submitForm iterate it, so populateForm must run before the accept
     * button is pressed.
     */
    public HashMap<SelectableItem, View> fieldViews;
    /**
     * Taken from the constructor's Context by a cast, and it receives the profile built by
     * submitForm.
     */
    public RegistrationListener listener;

    // default header color
    public int headerColor;
    /**
     * errorTint gives every listed state errorColor, enabledTint gives every state the settings
     * text color, and checkTint switches by checked state.
     */
    public ColorStateList errorTint;
    public ColorStateList enabledTint;
    public ColorStateList checkTint;
    public ColorSettings settings;
    /**
     * config is read once from QuizSession.getCurrent in the constructor. It decides whether each
     * policy section is shown and checked.
     */
    public QuizSession config;
    public int errorColor;

    public PrisaRioDialog(Context ctx, RegistrationMode mode, UserProfile data) {

        this.mode = mode;
        this.userData = data;
        this.context = ctx;
        // The Context must implement RegistrationListener, otherwise this cast throws
        // ClassCastException before any view is built.
        this.listener = (RegistrationListener) ctx;
        this.settings = ColorSettings.getFirstInstance();
        this.config = QuizSession.getCurrent();
        // The header color starts from the gray resource and is replaced by the settings text
        // color when a ColorSettings instance exists.
        this.headerColor = context.getResources().getColor(ColorRes.gray);
        this.errorColor = context.getResources().getColor(ColorRes.colorError);

        if (settings != null) {
            this.headerColor = settings.getTextColor();
        }

        LayoutInflater factory = LayoutInflater.from(context);
        final View rootView = factory.inflate(LayoutIds.dialog_auto_registry, null);

        TextView dialogTitle = rootView.findViewById(ViewIds.tv_dialog_registry_title);
        dynamicContainer = rootView.findViewById(ViewIds.container_dinamic_personal_data);

        TextView usernameTitle = rootView.findViewById(ViewIds.tv_prisario_usename);
        privacyTitle = rootView.findViewById(ViewIds.tv_prisario_privacy_policy_title);
        userDataPrivacyTitle = rootView.findViewById(ViewIds.tv_prisario_privacy_policy_title_user_data);

        usernameField = rootView.findViewById(ViewIds.et_prisario_usename);
        passwordLabel = rootView.findViewById(ViewIds.tv_prisario_password);
        passwordField = rootView.findViewById(ViewIds.et_prisario_password);

        privacyWebView = rootView.findViewById(ViewIds.wv_dialog_prisario);
        userDataWebView = rootView.findViewById(ViewIds.wv_dialog_prisario_user_data);
        privacyWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        userDataWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        privacyCheckBox = rootView.findViewById(ViewIds.check_gdpr);
        userDataCheckBox = rootView.findViewById(ViewIds.check_gdpr_user_data);
        checkboxContainer = rootView.findViewById(ViewIds.container_dinamic_checkboxes);

        View titleArea = (View) rootView.findViewById(ViewIds.container_title);
        privacyContainer = rootView.findViewById(ViewIds.container_webView);
        userDataContainer = rootView.findViewById(ViewIds.container_webView_user_data);

        Button tvAccept = (Button) rootView.findViewById(ViewIds.tv_dialog_legal_accept);
        ImageView ivClose = (ImageView) rootView.findViewById(ViewIds.img_dialog_close);

        // Setup styles

        titleArea.setBackgroundColor(headerColor);
        dialogTitle.setTypeface(FontProvider.getInstance().regular);
        dialogTitle.setBackgroundColor(headerColor);
        dialogTitle.setTextColor(settings.getIconColor());

        dialogTitle.setText(AppUtils.getTranslation(StringIds.TR_CREAR_CUENTA));
        usernameTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        usernameTitle.setTextColor(Color.BLACK);
        usernameTitle.setText(AppUtils.getTranslation(StringIds.TR_USERNAME) + " *");

        usernameField.setTypeface(FontProvider.getInstance().regular);
        AppUtils.setEditTextColors(usernameField, settings.getHighlightColor(), settings.getTextColor());

        // A ColorStateList returns the color of the first spec that matches the view's state.
        // Unchecked boxes therefore get colorGray and checked ones get the settings text color.
        checkTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},   // unchecked
                        new int[]{android.R.attr.state_checked},    // checked
                },
                new int[]{
                        context.getResources().getColor(ColorRes.colorGray),
                        settings.getTextColor()
                });


        // All four specs carry the same color, so this tint looks the same in every state; the
        // order of the specs would matter only if the colors differed.
        enabledTint = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_pressed}  // pressed
                },
                new int[]{
                        settings.getTextColor(),
                        settings.getTextColor(),
                        settings.getTextColor(),
                        settings.getTextColor()
                }
        );

        errorTint = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_pressed}  // pressed
                },
                new int[]{
                        errorColor,
                        errorColor,
                        errorColor,
                        errorColor
                }
        );

        // Only fonts and tint are set here. The policy texts, the visibility and the fieldViews
        // registration happen in populateForm under the same config check.
        if (config.isPrivacyPolicyEnabled()) {

            privacyTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            privacyTitle.setTextColor(Color.BLACK);
            privacyCheckBox.setTypeface(FontProvider.getInstance().regular);
            privacyCheckBox.setTextColor(Color.BLACK);
            privacyCheckBox.setButtonTintList(checkTint);

        }

        if (config.isUserDataPolicyEnabled()) {

            userDataPrivacyTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            userDataPrivacyTitle.setTextColor(Color.BLACK);
            userDataCheckBox.setTypeface(FontProvider.getInstance().regular);
            userDataCheckBox.setTextColor(Color.BLACK);
            userDataCheckBox.setButtonTintList(checkTint);

        }

        tvAccept.setTypeface(FontProvider.getInstance().regular);
        tvAccept.setText(AppUtils.getTranslation(StringIds.TR_CREAR_NUEVA_CUENTA));
        tvAccept.setBackground(AppUtils.createRoundedBackground(settings.getTextColor(), 10, 300));

        // Validates the whole form on each press. Nothing is submitted while any message has been
        // collected.
        tvAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean sendForm = false;
                boolean missingReported = false;

                StringBuilder errorString = new StringBuilder();
                int currentColor;

                // Each pass first recolors the widget and then appends at most one message for it.
                // HashMap iteration order is unspecified, so the messages need not follow the
                // order on screen.
                for (SelectableItem key : fieldViews.keySet()) {

                    View value = fieldViews.get(key);

                    // Error coloring applies to a non-empty password rejected by
                    // AppUtils.isValidPassword, a non-empty username containing a space, and a
                    // non-empty email rejected by AppUtils.isValidEmail. Empty fields are not
                    // colored as errors here.
                    if ((key.payload.equals(FieldType.PASSWORD) && !isEmpty(value) && !isValidPassword((EditText) value)) ||
                            (key.key.equals("username") && !isEmpty(value) && ((EditText) value).getText().toString().contains(" ")) ||
                            (key.key.equals("email") && !isEmpty(value) && !AppUtils.isValidEmail(((EditText) value).getText().toString()))) {

                        currentColor = errorColor;
                        applyColors(value, errorColor, errorTint);

                    } else {

                        // Valid widgets are reset to normal colors, which clears any red left from
                        // an earlier press. Checkboxes get black text; every other widget gets
                        // headerColor.
                        if (value instanceof CheckBox) {

                            currentColor = Color.BLACK;

                        } else {

                            currentColor = headerColor;

                        }

                        applyColors(value, currentColor, checkTint);

                    }


                    // enabled marks a required field, matching the asterisk in its label.
                    // missingReported keeps the generic fill-in message to one copy: with three
                    // empty required fields, only one line is added, and the later empty fields
                    // match none of the branches below because those branches need a non-empty
                    // value.
                    if (key.enabled && isEmpty(value) && !missingReported) {

                        errorString.append("\n\n- ");
                        errorString.append(AppUtils.getTranslation(StringIds.TR_DEBES_RELLENAR_LOS_CAMPOS_MARCADOS));

                        missingReported = true;

                    } else if (key.payload.equals(FieldType.PASSWORD) && !isEmpty(value) && !isValidPassword((EditText) value)) {

                        errorString.append("\n\n- "); errorString.append(AppUtils.getTranslation(StringIds.TR_CONTRASENA)); errorString.append(": ");
                        errorString.append(AppUtils.getTranslation(StringIds.TR_MIN_8_CARACTERES_Y_ALGUN_SIMBOLO));

                    } else if (key.key.equals("username") && !isEmpty(value) && ((EditText) value).getText().toString().contains(" ")) {

                        errorString.append("\n\n- ");
                        errorString.append(AppUtils.getTranslation(StringIds.TR_DEBE_INTRODUCIR_UN_USUARIO_CORRECTO));

                    } else if (key.key.equals("email") && !isEmpty(value) && !AppUtils.isValidEmail(((EditText) value).getText().toString())) {

                        errorString.append("\n\n- ");
                        errorString.append(AppUtils.getTranslation(StringIds.TR_DEBE_INTRODUCIR_UN_EMAIL_CORRECTO));

                    }

                }

                // The policy boxes are also in fieldViews as required checkboxes, so an unchecked
                // box both triggers the generic message above and adds this specific line.
                if (config.isPrivacyPolicyEnabled() && !privacyCheckBox.isChecked()) {

                    errorString.append("\n\n- ");
                    errorString.append(AppUtils.getTranslation(StringIds.TR_ACEPTAR_POLITICA));

                }

                if (config.isUserDataPolicyEnabled() && !userDataCheckBox.isChecked()) {

                    errorString.append("\n\n- ");
                    errorString.append(AppUtils.getTranslation(StringIds.TR_ACEPTAR_POLITICA_DE_USO));

                }

                // Each message starts with a blank line and a dash. The toast shows them all, and
                // the dialog stays open so the user can correct the input.
                if (errorString.length() > 0) {

                    AppUtils.showToast(context, errorString.toString());

                } else {

                    sendForm = true;

                }

                if (sendForm) {

                    // submitForm runs only when a listener is set; otherwise a valid press does
                    // nothing further.
                    if (listener != null) {

                        submitForm();
                    }

                }

            }

        });

        tvAccept.setTextColor(settings.getIconColor());

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, Styles.AlertDialogTheme);
        builder.setView(rootView);

        dialog = builder.create();
        // Neither touching outside the window nor pressing back closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {

            // FLAG_SECURE keeps the window content, including the typed password, out of
            // screenshots and off non-secure displays.
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );

        }

    }

    /**
     * The order of the branches matters: AppCompatCheckBox and EditText are both TextView
     * subclasses, so they must be tested before the generic TextView branch. The checkbox and
     * spinner tint calls run only on API 21 and later.
     */
    public final void applyColors(View component, int color, ColorStateList colorStateList) {

        if (component instanceof AppCompatCheckBox) {

            ((AppCompatCheckBox) component).setTextColor(color);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ((AppCompatCheckBox) component).setButtonTintList(colorStateList);

            }


        } else if (component instanceof AppCompatSpinner) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ((AppCompatSpinner) component).setBackgroundTintList(colorStateList);
                // The spinner's background is tinted and redrawn; the color argument is not used
                // for spinners.
                component.invalidate();

            }

        } else if (component instanceof EditText) {

            ((EditText) component).setTextColor(color);

            // EditTexts get the same color for both arguments of setEditTextColors. When the field
            // is built, a highlight color and a text color are passed instead.
            AppUtils.setEditTextColors((EditText) component, color, color);

        } else if (component instanceof TextView) {

            // This branch covers the birthdate field, which gets both its background drawable and
            // its text recolored.
            AppUtils.tintDrawable(component.getBackground(), color);

            ((TextView) component).setTextColor(color);
        }
    }

    /**
     * Builds a new UserProfile instead of editing userData and passes it to listener.onSubmit with
     * the two consent flags and lists. Empty widgets are skipped, so unchecked boxes, placeholder
     * spinner choices and blank text fields leave their values unset.
     */
    public final void submitForm() {

        UserProfile user = new UserProfile();

        ArrayList<String> checkboxes = new ArrayList<String>();
        ArrayList<String> subcategories = new ArrayList<String>();

        boolean privacyPolicy = false;
        boolean userPolicy = false;

        for (SelectableItem key : fieldViews.keySet()) {

            View value = fieldViews.get(key);

            if (!isEmpty(value) && value instanceof AppCompatCheckBox) {

                // The two policy boxes become the boolean arguments rather than list entries;
                // continue keeps them out of checkboxes.
                if (key.key.equals("privacy_policy") && ((AppCompatCheckBox) value).isChecked()) {

                    privacyPolicy = true;
                    continue;

                } else if (key.key.equals("use_policy") && ((AppCompatCheckBox) value).isChecked()) {

                    userPolicy = true;
                    continue;

                }

                // Every other checked box, which means each checked section, contributes its key
                // to checkboxes.
                if (((AppCompatCheckBox) value).isChecked()) {

                    checkboxes.add(key.key);
                }

            } else if (!isEmpty(value) && value instanceof AppCompatSpinner) {

                // Compares the spinner's selected label with each subcategory label and adds every
                // uid whose label equals it, as a decimal string. Two subcategories with the same
                // label would both be added.
                for (Long uid : ((SelectField) key).subcategories.keySet()) {

                    if (((SelectField) key).subcategories.get(uid).equals(((AppCompatSpinner) value).getSelectedItem())) {

                        subcategories.add(uid.toString());

                    }

                }

            } else if (!isEmpty(value) && value instanceof TextView) {

                // This branch catches EditTexts and the birthdate TextView alike, because EditText
                // extends TextView. Keys the switch does not list are ignored.
                String text = ((TextView) value).getText().toString();

                switch (key.key) {

                    case "name":
                        user.setName(text);
                        break;
                    case "email":
                        user.setEmail(text);
                        break;
                    case "username":
                        user.setUsername(text);

                        // In STANDARD mode the username doubles as the login; other modes leave
                        // the login unset.
                        if (this.mode.equals(RegistrationMode.STANDARD)) {

                            user.setLogin(text);
                        }

                        break;
                    case "telephone":
                        user.setTelephone(text);
                        break;
                    case "last_name":
                        user.setLastName(text);
                        break;
                    case "password":
                        user.setPassword(text);
                        break;
                    case "birthday":

                        // Date.getTime returns milliseconds, so dividing by 1000 stores whole
                        // seconds; for example, 946684800000 ms becomes 946684800.
                        Long timestamp = this.birthday.getTime() / 1000L;

                        user.values.put(user.userTable.birthdateColumn, timestamp);
                        break;
                }

            }

        }

        this.listener.onSubmit(user, privacyPolicy, userPolicy, checkboxes, subcategories);
    }

    /**
     * Decides whether a widget counts as unfilled, both for the required-field check and for
     * skipping values in submitForm.
     */
    public final boolean isEmpty(View v) {

        boolean empty = false;
        // selectCharIndex is the length of the translated placeholder. The spinner test then looks
        // for that text without its last two characters: a 10-character placeholder gives an
        // 8-character prefix, and a selected item containing it counts as no choice.
        int selectCharIndex = AppUtils.getTranslation(StringIds.TR_SELECCIONA).length();

        // The EditText test is also covered by the TextView test. A view of any type not listed
        // here counts as not empty.
        if ((v instanceof EditText && AppUtils.isNullOrEmpty(((EditText) v).getText().toString())) ||
                (v instanceof TextView && AppUtils.isNullOrEmpty(((TextView) v).getText().toString())) ||
                (v instanceof AppCompatSpinner && ((String) ((AppCompatSpinner) v).getSelectedItem()).contains(AppUtils.getTranslation(StringIds.TR_SELECCIONA).substring(0, selectCharIndex - 2))) ||
                (v instanceof AppCompatCheckBox && !((AppCompatCheckBox) v).isChecked())) {

            empty = true;

        }

        return empty;
    }

    /**
     * Only the text is checked; the rule itself lives in AppUtils.isValidPassword.
     */
    public final boolean isValidPassword(EditText v) {

        return AppUtils.isValidPassword(v.getText().toString());

    }

    /** Fills the form from the world in strings; RegistryActivity calls it when GET_THEME has answered. */
    public void refresh() {
        populateForm();
    }

    /**
     * Creates a new fieldViews map and registers the fixed username entry plus the optional
     * password and policy entries. It then inflates label and input pairs for questions and
     * topics, and one checkbox per section.
     */
    public void populateForm() {

        this.fieldViews = new HashMap<SelectableItem, View>();

        // The username is always present and required. Its PERSONAL_DATA payload keeps it out of
        // the password checks.
        SelectableItem username = new SelectableItem();
        username.key = "username";
        username.enabled = true;
        username.payload = FieldType.PERSONAL_DATA;

        this.fieldViews.put(username, usernameField);

        // A non-blank tag from the existing profile prefills the username.
        if (this.userData != null && !AppUtils.isNullOrBlank(this.userData.getTag())) {

            usernameField.setText(this.userData.getTag());

        }

        if (this.mode.equals(RegistrationMode.STANDARD)) {

            passwordLabel.setTypeface(FontProvider.getInstance().condensedRegular);
            passwordLabel.setTextColor(Color.BLACK);
            passwordLabel.setText(AppUtils.getTranslation(StringIds.TR_CONTRASENA) + " *");

            passwordField.setTypeface(FontProvider.getInstance().regular);
            AppUtils.setEditTextColors(passwordField, settings.getHighlightColor(), settings.getTextColor());

            // The PASSWORD payload, not the key, is what the accept handler uses to apply the
            // password rule.
            SelectableItem password = new SelectableItem();
            password.key = "password";
            password.enabled = true;
            password.payload = FieldType.PASSWORD;

            this.fieldViews.put(password, passwordField);

        } else {

            passwordLabel.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);

        }

        if (config.isPrivacyPolicyEnabled()) {

            // The checkbox label, title and HTML body all come from columns of strings; a leading
            // asterisk marks the box as required.
            privacyCheckBox.setText("* " + (String) this.strings.values.get(this.strings.schema.privacyPolicyCheckboxColumn));
            privacyTitle.setText((String) this.strings.values.get(this.strings.schema.privacyPolicyTitleColumn));

            privacyWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // The HTML is loaded as data with a null base URL.
            privacyWebView.loadDataWithBaseURL(null, (String) this.strings.values.get(this.strings.schema.privacyPolicyTextColumn), "text/html", "utf-8", null);

            AppUtils.tintDrawable(privacyContainer.getBackground(), settings.getTextColor());

            // The box is registered as a required CHECKBOX entry, so the accept handler treats it
            // as empty while unchecked.
            SelectableItem privacyPolicy = new SelectableItem();

            privacyPolicy.key = "privacy_policy";
            privacyPolicy.payload = FieldType.CHECKBOX;
            privacyPolicy.enabled = true;

            privacyContainer.setVisibility(View.VISIBLE);
            this.fieldViews.put(privacyPolicy, privacyCheckBox);

        }  else {

            // Every part of the disabled policy section is hidden, and no fieldViews entry is
            // added, so no validation touches it.
            privacyContainer.setVisibility(View.GONE);
            privacyWebView.setVisibility(View.GONE);
            privacyCheckBox.setVisibility(View.GONE);
            privacyTitle.setVisibility(View.GONE);

        }

        if (config.isUserDataPolicyEnabled()) {

            userDataCheckBox.setText(String.format("* %s", (String) this.strings.values.get(this.strings.schema.usePolicyCheckboxColumn)));
            userDataPrivacyTitle.setText((String) this.strings.values.get(this.strings.schema.usePolicyTitleColumn));

            userDataWebView.getSettings().setDefaultTextEncodingName("utf-8");
            userDataWebView.loadDataWithBaseURL(null, (String) this.strings.values.get(this.strings.schema.usePolicyTextColumn), "text/html", "utf-8", null);

            AppUtils.tintDrawable(userDataContainer.getBackground(), settings.getTextColor());

            SelectableItem usePolicy = new SelectableItem();

            usePolicy.key = "use_policy";
            usePolicy.payload = FieldType.CHECKBOX;
            usePolicy.enabled = true;

            userDataContainer.setVisibility(View.VISIBLE);
            this.fieldViews.put(usePolicy, userDataCheckBox);

        } else {

            userDataContainer.setVisibility(View.GONE);
            userDataWebView.setVisibility(View.GONE);
            userDataCheckBox.setVisibility(View.GONE);
            userDataPrivacyTitle.setVisibility(View.GONE);

        }

        // Questions and topics are merged and then ordered by ascending count. Either list may be
        // null and is then skipped.
        ArrayList<SelectableItem> fields = new ArrayList<SelectableItem>();

        if (this.strings.questions != null) {

            fields.addAll(this.strings.questions);
        }

        if (this.strings.topics != null) {

            fields.addAll(this.strings.topics);
        }

        Collections.sort(fields, new FieldOrderComparator(this));

        LayoutInflater factory = LayoutInflater.from(context);
        // fieldIndex is the next insert position in dynamicContainer, so each label sits directly
        // above its input in sorted order. For example, the first label goes to 0, its input to 1,
        // and the next label to 2.
        int fieldIndex = 0;

        for (int i = 0; i < fields.size(); i++) {

            SelectableItem item = fields.get(i);
            // label shown above the field
            View fieldView = factory.inflate(LayoutIds.layout_prisario_text, null);
            TextView fieldText = (TextView) fieldView;
            // Required fields, those with enabled set, get a trailing asterisk on the label.
            fieldText.setText(String.format("%s%s", item.label, item.enabled ? " *" : ""));
            fieldText.setTypeface(FontProvider.getInstance().condensedRegular);
            fieldText.setTextColor(Color.BLACK);
            dynamicContainer.addView(fieldView, fieldIndex);
            fieldIndex++;

            // The case numbers are FieldType ordinals, so reordering the enum's constants changes
            // which widget a field gets. Any other ordinal gets only a label and no fieldViews
            // entry.
            switch (item.payload.ordinal()) {

                case 0:

                    EditText et = (EditText) factory.inflate(LayoutIds.layout_prisario_edittext, null);
                    et.setTextColor(Color.BLACK);
                    // Each widget is tagged with its item key.
                    et.setTag(item.key);
                    et.setTypeface(FontProvider.getInstance().regular);
                    AppUtils.setEditTextColors(et, ColorSettings.getFirstInstance().getHighlightColor(), ColorSettings.getFirstInstance().getTextColor());
                    dynamicContainer.addView(et, fieldIndex);
                    fieldIndex++;
                    this.fieldViews.put(item, et);

                    if (item.key.equals("telephone")) {

                        et.setInputType(InputType.TYPE_CLASS_PHONE);

                    } else if (item.key.equals("email")) {

                        et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    }

                    // Only the name, email, telephone and last_name keys prefill from the existing
                    // profile. For other keys text stays null, and blank values are not written.
                    if (this.userData != null) {

                        String text = null;

                        switch (item.key) {

                            case "name":
                                text = this.userData.getName();
                                break;
                            case "email":
                                text = this.userData.getEmail();
                                break;
                            case "telephone":
                                text = this.userData.getTelephone();
                                break;
                            case "last_name":
                                text = this.userData.getLastName();
                                break;

                        }

                        if (!AppUtils.isNullOrBlank(text)) {

                            et.setText(text);
                        }

                    }

                    break;
                case 1:

                    // The birthdate is shown in a TextView rather than typed. Tapping it opens
                    // showDatePicker through BirthdateClickListener, which fills in both the text
                    // and birthday.
                    TextView tv = (TextView) factory.inflate(LayoutIds.layout_prisario_birthdate, null);
                    tv.setTypeface(FontProvider.getInstance().regular);
                    tv.setTextColor(Color.BLACK);
                    tv.setTag(item.key);
                    AppUtils.tintDrawable(tv.getBackground(), settings.getTextColor());
                    tv.setOnClickListener(new BirthdateClickListener(this, tv));

                    dynamicContainer.addView(tv, fieldIndex);
                    fieldIndex++;
                    this.fieldViews.put(item, tv);

                    break;
                case 2:

                    View spinnerView = factory.inflate(LayoutIds.layout_prisario_spinner, null);
                    AppCompatSpinner spinner = spinnerView.findViewById(ViewIds.content_bs_spinner);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        spinner.setBackgroundTintList(enabledTint);
                    }

                    spinner.setTag(item.key);

                    // Fields with this ordinal are expected to be SelectField instances; any other
                    // type fails this cast.
                    SortedMap<Long, String> subcategories = ((SelectField) item).subcategories;

                    if (subcategories.size() > 0) {

                        // A SortedMap returns its values in ascending uid order, so the spinner
                        // lists the options in that order.
                        ArrayList<String> itemList = new ArrayList<String>(subcategories.values());

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                context, android.R.layout.simple_spinner_item, itemList);

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                        // mutate gives this spinner its own drawable state, so the 2 px
                        // headerColor stroke does not change other views that share the same
                        // background resource.
                        GradientDrawable gradientDrawable = (GradientDrawable) spinnerView.getBackground().mutate();

                        gradientDrawable.setStroke(2, headerColor);
                        gradientDrawable.invalidateSelf();
                        spinnerView.invalidate();

                        dynamicContainer.addView(spinnerView, fieldIndex);
                        fieldIndex++;

                        this.fieldViews.put(item, spinner);

                    } else {

                        // no options: drop the label again
                        dynamicContainer.removeView(fieldView);
                        // Undoes the increment for the removed label so the next label takes its
                        // slot. For example, a label inserted at 4 moved the index to 5, and this
                        // brings it back to 4.
                        fieldIndex--;
                    }

                    break;
            }

            // addView gave the label LinearLayout parameters, because it was inflated without a
            // parent. These margins set 10dp above and 5dp below the label.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)fieldView.getLayoutParams();
            params.setMargins(0, AppUtils.dpToPx(context, 10), 0, AppUtils.dpToPx(context, 5));
            fieldText.setLayoutParams(params);

        }

        // Unlike questions and topics, sections is copied without a null check, so it must be
        // non-null. The copy is then sorted by count.
        ArrayList<SelectableItem> sections = new ArrayList<SelectableItem>(this.strings.sections);

        Collections.sort(sections, new FieldOrderComparator(this));

        for (int i = 0; i < sections.size(); i++) {

            SelectableItem item = sections.get(i);

            AppCompatCheckBox checkBox = (AppCompatCheckBox)factory.inflate(LayoutIds.layout_prisario_checkbox, null);
            checkBox.setTypeface(FontProvider.getInstance().regular);
            checkBox.setTextColor(Color.BLACK);
            // Each section must be a CheckboxField. Required ones get a leading "* " before their
            // text.
            checkBox.setText(String.format("%s%s", item.enabled ? "* " : "", ((CheckboxField) item).text));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                checkBox.setButtonTintList(checkTint);
            }

            // Inserted at index i, so the checkboxes keep the sorted order at the top of
            // checkboxContainer.
            checkboxContainer.addView(checkBox, i);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)checkBox.getLayoutParams();
            params.setMargins(0, AppUtils.dpToPx(context, 5), 0, 0);
            checkBox.setLayoutParams(params);

            this.fieldViews.put(item, checkBox);

        }

    }

    /**
     * The local DatePickerDialog named dialog shadows the AlertDialog field inside this method.
     */
    public final void showDatePicker(final TextView tv) {

        // The picker opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog dialog = new DatePickerDialog(context, Styles.DatePickerTheme,
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                    // DatePicker months are zero-based. Picking 5 March 2001 delivers month 2,
                    // which becomes 3 and is shown as 05/03/2001.
                    monthOfYear = (monthOfYear + 1);
                    String dayFormated = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    String monthFormated = (monthOfYear < 10) ? "0" + monthOfYear : String.valueOf(monthOfYear);
                    tv.setText(dayFormated + "/" + monthFormated + "/" + year);

                    Calendar c = new GregorianCalendar();
                    // The month is converted back to zero-based for Calendar.set. Only the date
                    // fields are set, so birthday keeps the current time of day.
                    c.set(year, monthOfYear - 1, dayOfMonth);
                    birthday = c.getTime();
                }
            }, year, month, day);
        dialog.show();
    }

    /**
     * Receives the new profile, whether each policy was accepted, the keys of the other checked
     * boxes, and the selected subcategory uids as strings.
     */
    public interface RegistrationListener {

        void onSubmit(UserProfile user, boolean privacyPolicy, boolean userPolicy, ArrayList<String> checkboxes, ArrayList<String> subcategories);
    }

}
