/*
 * Builds a summary dialog for an individual game. It holds a header with title and subtitle, a
 * progress ring, a category icon and name, a points line, and correct and error counts beside
 * markers colored with the ok and error resources. The constructor only styles views and sets
 * fixed labels; the caller writes title, counts, points and progress through the public view
 * fields and then shows dialog. The close icon and the accept button both dismiss and then call
 * actionListener, and the dialog cannot be cancelled any other way.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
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
import app.session.FontProvider;
import app.text.StringUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

public class IndividualGameResumeDialog
{
  public AlertDialog dialog;
  public View view;
  public Context context;
  /**
   * Assigned before the null check, which satisfies the final field even when the constructor
   * returns early.
   */
  public final ColorSettings settings;
  public ViewGroup header;
  public TextView titleView;
  public TextView subtitleView;

  public CircularProgressBar progressBar;
  public ViewGroup centerContainer;
  public ImageView categoryIcon;
  public TextView categoryNameView;
  public TextView pointsView;

  public TextView correctCountView;
  public TextView errorCountView;

  public DismissListener actionListener;
  public Button acceptButton;

  @SuppressLint("InflateParams")
  public IndividualGameResumeDialog(Context context)
  {
    this.context = context;

    settings = ColorSettings.getFirstInstance();

    // Returning here leaves view, dialog and every view field null, so anything reading them
    // afterwards gets null.
    if (settings == null)
      return;

    view = LayoutInflater.from(this.context).inflate(LayoutIds.dialog_individual_game_resume, null);


    ImageView closeButton = view.findViewById(ViewIds.img_dialog_individual_game_resume_close);

    // Close and accept do the same thing: dismiss first, then notify, so the listener runs with
    // the dialog already closed.
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismissDialog();
        if (actionListener != null)
          actionListener.onDismiss();
      }
    });

    header = view.findViewById(ViewIds.container_dialog_header);
    header.setBackgroundColor(settings.getTextColor());
    titleView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_title);
    titleView.setTypeface(FontProvider.getInstance().medium);
    titleView.setTextColor(settings.getIconColor());

    subtitleView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_subtitle);
    subtitleView.setTypeface(FontProvider.getInstance().light);
    subtitleView.setTextColor(settings.getIconColor());

    progressBar = view.findViewById(ViewIds.circular_progress_dialog_individual_game_resume);
    centerContainer = view.findViewById(ViewIds.container_dialog_individual_game_resume_center);
    categoryIcon = view.findViewById(ViewIds.img_dialog_individual_game_resume_category);
    categoryNameView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_category_name);
    categoryNameView.setTypeface(FontProvider.getInstance().condensedRegular);

    pointsView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_points);
    pointsView.setTypeface(FontProvider.getInstance().condensedRegular);


    ImageView correctImage = view.findViewById(ViewIds.img_dialog_individual_game_resume_correct);
    // Each marker gets a rounded background in its resource color, built with the same 10 and 300
    // arguments used for the button styling.
    correctImage.setBackground(AppUtils.createBackground(context.getResources().getColor(ColorRes.colorOk), 10, 300));
    TextView correctTextView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_correct);
    correctTextView.setTypeface(FontProvider.getInstance().condensedRegular);
    correctTextView.setText(AppUtils.getString(StringIds.TR_ACIERTOS));
    correctCountView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_correct_cant);
    correctCountView.setTypeface(FontProvider.getInstance().condensedBold);

    ImageView errorImage = view.findViewById(ViewIds.img_dialog_individual_game_resume_error);
    errorImage.setBackground(AppUtils.createBackground(context.getResources().getColor(ColorRes.colorError), 10, 300));
    TextView errorTextView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_error);
    errorTextView.setTypeface(FontProvider.getInstance().condensedRegular);
    errorTextView.setText(AppUtils.getString(StringIds.TR_FALLOS));
    errorCountView = view.findViewById(ViewIds.tv_dialog_individual_game_resume_error_cant);
    errorCountView.setTypeface(FontProvider.getInstance().condensedBold);


    acceptButton = view.findViewById(ViewIds.btn_dialog_individual_game_resume_accept);
    acceptButton.setTypeface(FontProvider.getInstance().medium);
    acceptButton.setText(AppUtils.getString(StringIds.TR_ACEPTAR));
    acceptButton.setTextColor(settings.getIconColor());

    StringUtils.applyButtonStyle(settings, 10,  300, acceptButton);

    acceptButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismissDialog();
        if (actionListener != null)
          actionListener.onDismiss();
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
    builder.setView(view);
    dialog = builder.create();
    // With both flags off, neither back nor an outside tap closes the dialog, so every exit passes
    // through a click handler and reaches actionListener.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
  }

  /**
   * Catches any exception from dismiss, including the NullPointerException when the constructor
   * returned early, and only prints it.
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

}
