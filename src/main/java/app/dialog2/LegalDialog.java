/*
 * Shows legal text that arrives as a service response, inside a dialog whose layout id comes from
 * getLayoutId. The constructor styles the header, title, subtitle and accept button, and wires
 * close and accept to notify session and then dismiss. Results come back through onSuccess and
 * onFailure, which post their work to handler. Within this class, only a successful response
 * carrying legal info fills the title, subtitle and web content and then shows the dialog;
 * maintenance and version errors are handed to AppUtils instead.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.api.base.ServiceResponse;
import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.legal.LegalInfoResponse;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.MessageRecord;
import app.session.FontProvider;
import app.util.AppLog;

public class LegalDialog extends BaseDialog2
{
  /**
   * Field initializers run after super(context) returns, so this value is not yet set while the
   * superclass constructor runs, but it is set before the body below.
   */
  public ColorSettings settings = ColorSettings.getFirstInstance();

  public ImageView closeButton;
  public TextView  titleView;
  public TextView  subtitleView;
  public WebView   contentView;

  @SuppressLint("StringFormatInvalid")
  public LegalDialog(Context context)
  {
    super(context);

    ViewGroup container = rootView.findViewById(ViewIds.container_dialog_legal_header);
    container.setBackgroundColor(settings.getTextColor());

    closeButton = rootView.findViewById(ViewIds.img_dialog_help_close);

    // The close icon and the subtitle may be missing from the layout and are null-checked; the
    // header, title, web view and accept views are assumed present.
    if (closeButton != null)
      closeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Notifies session before dismissing, the reverse of the order used by the other dialogs
          // here.
          if (session != null)
            session.onDismiss();
          dismissDialog();
        }
      });

    AppCompatTextView accept_text = rootView.findViewById(ViewIds.tv_dialog_legal_accept);
    titleView = rootView.findViewById(ViewIds.tv_dialog_legal_title);
    titleView.setTypeface(FontProvider.getInstance().medium);
    titleView.setTextColor(settings.getIconColor());

    subtitleView = rootView.findViewById(ViewIds.tv_dialog_legal_subtitle);
    if (subtitleView!=null) {
      subtitleView.setTypeface(FontProvider.getInstance().light);
      subtitleView.setTextColor(settings.getIconColor());
    }

    contentView = rootView.findViewById(ViewIds.tv_dialog_legal_text);

    contentView.setLayerType(View.LAYER_TYPE_NONE, null);
    View accept_button = rootView.findViewById(ViewIds.btn_dialog_legal_accept);

    accept_text.setTypeface(FontProvider.getInstance().medium);
    accept_text.setText(AppUtils.getString(StringIds.TR_ACEPTAR));
    accept_text.setTextColor(settings.getIconColor());

    accept_button.setBackground(AppUtils.createBackground(settings.getTextColor(), 10,  300));

    accept_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (session != null)
          session.onDismiss();
        dismissDialog();
      }
    });
  }

  @Override
  public void onFailure(Column errorIterable) {
    // Both runnables go onto the same handler in order, so ErrorToastRunnable is posted before the
    // dismiss.
    handler.post(new ErrorToastRunnable(this));
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        dismissDialog();
      }
    });
  }

  @Override
  public void onSuccess(String msg, final ServiceResponse response)
  {
    // The superclass handling runs first and directly, before any of the work posted below.
    super.onSuccess(msg, response);
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Maintenance is checked before a version error, and both before the cast, so those
        // responses never reach the legal-info branch.
        if (response != null && response.maintenance)
        {
          AppLog.logDebug("[LegalDialog] appInMaintenance");
          AppUtils.showMaintenance(LegalDialog.this.context);
        }
        else if (response != null && response.versionError)
        {
          AppLog.logWithSource("[LegalDialog] received version_error: ", Boolean.toString(response.versionError));
          AppUtils.showVersionError(LegalDialog.this.context);
        }
        else
        {
          // Casting null succeeds in Java, and the null check below short-circuits before
          // legalInfo is read, so a null response ends in the error toast.
          LegalInfoResponse legalInfoResponse = (LegalInfoResponse) response;
          if (response == null || !response.success || legalInfoResponse.legalInfo == null)
          {
            dismissDialog();
            AppUtils.showToast(context, AppUtils.getString(StringIds.TR_ERROR_CARGANDO_RECURSO));
          }
          else
          {
            MessageRecord legalInfo = legalInfoResponse.legalInfo;

            titleView.setText(Html.fromHtml(legalInfo.getTitle()));

            if (subtitleView!=null)
              subtitleView.setText(Html.fromHtml((String)legalInfo.values.get(legalInfo.schema.subtitle)));


            contentView.getSettings().setDefaultTextEncodingName("utf-8");
            // With a null base URL, relative links in the body have nothing to resolve against;
            // UTF-8 is set both on the settings and in the call.
            contentView.loadDataWithBaseURL(null, legalInfo.getBody(), "text/html", "utf-8", null);

            showDialog();
          }
        }
      }
    });
  }

  @Override
  public int getLayoutId()
  {
    return LayoutIds.dialog_legal;
  }
}
