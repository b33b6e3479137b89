/*
 * Builds a confirmation dialog about one Content item from a fixed layout, filling in the item's
 * name and tag, its passing score, a points figure and a remaining-tries count. All styling comes
 * from the first ColorSettings instance and the shared FontProvider. The constructor inflates,
 * styles, fills and wraps the view in an AlertDialog but does not show it; the caller shows dialog
 * itself. There are two exits, and each dismisses first: the close icon then reports through
 * actionListener and the accept button through documentationListener. Both listeners are public
 * fields read only at click time, so they can be set after construction.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.listener.DismissListener;
import app.model2.ColorSettings;
import app.model2.Content;
import app.session.FontProvider;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

public class DocumentationGameDialog
{
  /**
   * Created only at the end of the constructor; it stays null if the constructor returns early
   * because no ColorSettings instance exists.
   */
  public AlertDialog dialog;
  public DocumentationListener documentationListener;
  public DismissListener actionListener;

  public DocumentationGameDialog(final Context context, final Content document)
  {
    final ColorSettings colorSettings = ColorSettings.getFirstInstance();

    View    view    = LayoutInflater.from(context).inflate(LayoutIds.dialog_documentation_game, null);
    // Without color settings nothing is styled or wired and no dialog is built; the inflated view
    // is simply dropped.
    if (colorSettings == null)
      return;

    ImageView closeButton = view.findViewById(ViewIds.img_dialog_documentation_game_close);

    // The close icon and the accept button differ only in which listener they notify after
    // dismissing.
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        dismissDialog();
        // The dismissal is reported through actionListener when one is set.
        if (actionListener != null)
          actionListener.onDismiss();
      }
    });

    ViewGroup header = view.findViewById(ViewIds.container_dialog_documentation_game_header);
    header.setBackgroundColor(colorSettings.getTextColor());

    TextView titleView = view.findViewById(ViewIds.tv_dialog_documentation_game_title);
    titleView.setTypeface(FontProvider.getInstance().medium);
    titleView.setTextColor(colorSettings.getIconColor());

    TextView subtitleView1 = view.findViewById(ViewIds.tv_dialog_documentation_game_subtitle1);
    subtitleView1.setTypeface(FontProvider.getInstance().light);
    subtitleView1.setTextColor(colorSettings.getIconColor());
    TextView subtitleView2 = view.findViewById(ViewIds.tv_dialog_documentation_game_subtitle2);
    subtitleView2.setTypeface(FontProvider.getInstance().light);
    subtitleView2.setTextColor(colorSettings.getIconColor());

    TextView minimumQualificationValue = view.findViewById(ViewIds.tv_dialog_documentation_game_minimum_qualification);
    minimumQualificationValue.setTypeface(FontProvider.getInstance().condensedBoldItalic);
    minimumQualificationValue.setTextColor(colorSettings.getTextColor());
    TextView minimumQualificationText = view.findViewById(ViewIds.tv_dialog_documentation_game_text_minimum_qualification);
    minimumQualificationText.setTypeface(FontProvider.getInstance().condensedBold);
    minimumQualificationText.setTextColor(colorSettings.getTextColor());

    TextView awardedPointsValue = view.findViewById(ViewIds.tv_dialog_documentation_game_awarded_points);
    awardedPointsValue.setTypeface(FontProvider.getInstance().condensedBold);
    awardedPointsValue.setTextColor(colorSettings.getTextColor());
    TextView awardedPointsText = view.findViewById(ViewIds.tv_dialog_documentation_game_text_awarded_points);
    awardedPointsText.setTypeface(FontProvider.getInstance().condensedBold);
    awardedPointsText.setTextColor(colorSettings.getTextColor());


    TextView leftTriesText = view.findViewById(ViewIds.tv_dialog_documentation_game_left_tries);
    leftTriesText.setTypeface(FontProvider.getInstance().medium);
    leftTriesText.setTextColor(colorSettings.getTextColor());

    CircularProgressBar progress = view.findViewById(ViewIds.circular_progress_dialog_documentation_game);
    // The background and progress colors set here are set again further down, and the last call
    // for each wins: a white background and the settings text color for progress.
    progress.setBackgroundProgressColor(context.getResources().getColor(ColorRes.colorError));
    progress.setSecondaryProgress(context.getResources().getColor(ColorRes.colorTie));
    progress.setProgressColor(context.getResources().getColor(ColorRes.colorOk));

    ViewGroup centerContainer = view.findViewById(ViewIds.container_dialog_documentation_game_center);
    ImageView categoryImage = view.findViewById(ViewIds.img_dialog_documentation_game_category);

    // The icon is loaded by a fixed key, not from the document, so every item shows the same
    // category image.
    AppUtils.loadIcon("DOCUMENTATION_TEST_ICON", categoryImage);


    Button acceptButton = view.findViewById(ViewIds.btn_dialog_individual_game_resume_accept);
    acceptButton.setTypeface(FontProvider.getInstance().medium);
    acceptButton.setText(AppUtils.getString(StringIds.TR_ACEPTAR));
    acceptButton.setTextColor(colorSettings.getIconColor());
    acceptButton.setBackground(AppUtils.createBackground(colorSettings.getTextColor(), 10, 300));

    acceptButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        dismissDialog();
        if (documentationListener != null)
          documentationListener.onAccepted();
      }
    });


    titleView.setText(AppUtils.getString(StringIds.TR_ATENCION));
    subtitleView1.setText(AppUtils.getString(StringIds.TR_VAS_A_REALIZAR_EL_TEST));

    // The subtitle is the name followed by the tag value in parentheses; for example, name "Intro"
    // and tag "A1" give "Intro (A1)".
    String subtitle = String.format("%s (%s)", document.getName(), document.getTagValue());

    subtitleView2.setText(subtitle);


    minimumQualificationValue.setText(AppUtils.formatScore(context, document.getPassingScore()));
    minimumQualificationText.setText(AppUtils.getString(StringIds.TR_NOTA_MINIMA));

    awardedPointsValue.setText(AppUtils.formatPoints(context, document.getParentId()));
    awardedPointsText.setText(AppUtils.getString(StringIds.TR_PUNTOS_POR_APROBAR));

    String leftTriesMessage = AppUtils.getFormatString(StringIds.TR_X_INTENTOS_RESTANTES);

    // The count passed into the format is getOwnerId() minus getGroupId(); for example, 5 and 2
    // give 3, and equal values give 0.
    leftTriesText.setText(String.format(leftTriesMessage, document.getOwnerId() - document.getGroupId()));

    // The ring is always drawn full: progress 100 out of a max of 100.
    int scorePercentage = 100;

    progress.setMax(100);
    progress.setBackgroundProgressColor(colorSettings.getTextColor());
    progress.setProgressColor(colorSettings.getTextColor());
    progress.setBackgroundProgressColor(Color.WHITE);
    progress.setProgress(scorePercentage);

    centerContainer.setBackground(AppUtils.createCardBackground(colorSettings.getTextColor(), Color.WHITE, 16, 300));

    AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
    builder.setView(view);

    dialog = builder.create();
    // Neither the back key nor an outside tap closes the dialog, so the two buttons are the only
    // way out and each exit reaches a listener.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
  }

  /**
   * Any exception from dismiss, including one from a null dialog, is caught and only printed, so
   * callers never see a failure.
   */
  public final void dismissDialog()
  {
    try
    {
      dialog.dismiss();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Callback for the accept button, called after the dialog has already been dismissed.
   */
  public interface DocumentationListener
  {
    void onAccepted();
  }

}
