/*
 * Abstract base for result dialogs that share one layout: a colored header with title and
 * subtitle, a circular progress ring, a category icon, two text lines, four label/value/icon rows
 * and an accept button. The constructor looks up and styles these views, stores them in public
 * fields, and builds but does not show the AlertDialog. Subclasses or callers then fill texts,
 * values and icons through those fields. The close icon and the accept button are wired to
 * DismissClickListener2 and AcceptClickListener; both dismiss and then notify actionListener, so
 * either exit reports the same event.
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

import java.util.ArrayList;

public abstract class GenericResultDialog
{
  public AlertDialog dialog;
  public View rootView;
  public Context context;
  public DismissListener actionListener;
  /**
   * The constructor dereferences this immediately, so a ColorSettings instance must exist before a
   * dialog is constructed.
   */
  public ColorSettings settings;
  public ViewGroup header;
  public TextView titleView;
  public TextView subtitleView;

  public CircularProgressBar progressBar;
  public ViewGroup centerContainer;
  public ImageView categoryIcon;
  public TextView text1View;
  public TextView text2View;

  public TextView label1View;
  public TextView label2View;
  public TextView label3View;
  public TextView label4View;

  /**
   * Holds the four value TextViews in order, value1 to value4; the list is typed as Object, so
   * each element must be cast back, as the constructor does.
   */
  public ArrayList<Object> valueViews;

  public ImageView icon1;
  public ImageView icon2;
  public ImageView icon3;
  public ImageView icon4;

  public ImageView closeButton;
  public Button acceptButton;

  @SuppressLint("InflateParams")
  public GenericResultDialog(Context context)
  {
    this.context = context;

    settings = ColorSettings.getFirstInstance();

    rootView = LayoutInflater.from(this.context).inflate(LayoutIds.dialog_generic_result, null);

    closeButton = rootView.findViewById(ViewIds.img_dialog_generic_result_close);

    // Passing this during construction works because the listener reads the dialog's fields only
    // when clicked, after construction has finished.
    closeButton.setOnClickListener(new DismissClickListener2(this));

    header = rootView.findViewById(ViewIds.container_dialog_header);
    titleView = rootView.findViewById(ViewIds.tv_dialog_generic_result_title);
    titleView.setTypeface(FontProvider.getInstance().medium);
    titleView.setTextColor(settings.getIconColor());

    subtitleView = rootView.findViewById(ViewIds.tv_dialog_generic_result_subtitle);
    subtitleView.setTypeface(FontProvider.getInstance().light);
    subtitleView.setTextColor(settings.getIconColor());

    progressBar = rootView.findViewById(ViewIds.circular_progress_generic_result_resume);
    centerContainer = rootView.findViewById(ViewIds.container_dialog_generic_result_center);
    categoryIcon = rootView.findViewById(ViewIds.img_dialog_generic_result_category);

    // The category name view is styled but not kept in a field, so subclasses cannot reach it
    // through this class.
    TextView categoryNameView = rootView.findViewById(ViewIds.tv_dialog_generic_result_category_name);
    categoryNameView.setTypeface(FontProvider.getInstance().condensedRegular);

    text1View = rootView.findViewById(ViewIds.tv_dialog_generic_result_text1);
    text1View.setTypeface(FontProvider.getInstance().condensedRegular);
    text2View = rootView.findViewById(ViewIds.tv_dialog_generic_result_text2);
    text2View.setTypeface(FontProvider.getInstance().condensedRegular);

    label1View = rootView.findViewById(ViewIds.tv_dialog_generic_result_label1);
    label1View.setTypeface(FontProvider.getInstance().condensedRegular);
    label2View = rootView.findViewById(ViewIds.tv_dialog_generic_result_label2);
    label2View.setTypeface(FontProvider.getInstance().condensedRegular);
    label3View = rootView.findViewById(ViewIds.tv_dialog_generic_result_label3);
    label3View.setTypeface(FontProvider.getInstance().condensedRegular);
    label4View = rootView.findViewById(ViewIds.tv_dialog_generic_result_label4);
    label4View.setTypeface(FontProvider.getInstance().condensedRegular);

    TextView value1View = rootView.findViewById(ViewIds.tv_dialog_generic_result_value1);
    TextView value2View = rootView.findViewById(ViewIds.tv_dialog_generic_result_value2);
    TextView value3View = rootView.findViewById(ViewIds.tv_dialog_generic_result_value3);
    TextView value4View = rootView.findViewById(ViewIds.tv_dialog_generic_result_value4);

    valueViews = new ArrayList<>();
    valueViews.add(value1View);
    valueViews.add(value2View);
    valueViews.add(value3View);
    valueViews.add(value4View);

    for (int i = 0; i < valueViews.size(); i++)
    {
      TextView valueView = (TextView) valueViews.get(i);
      valueView.setTypeface(FontProvider.getInstance().condensedRegular);
    }

    icon1 = rootView.findViewById(ViewIds.img_dialog_generic_result_icon1);
    icon2 = rootView.findViewById(ViewIds.img_dialog_generic_result_icon2);
    icon3 = rootView.findViewById(ViewIds.img_dialog_generic_result_icon3);
    icon4 = rootView.findViewById(ViewIds.img_dialog_generic_result_icon4);

    // Looks up the accept-button id named after the individual game resume layout;
    // dialog_generic_result must contain the same id, or findViewById returns null and the next
    // line throws.
    acceptButton = rootView.findViewById(ViewIds.btn_dialog_individual_game_resume_accept);
    acceptButton.setTypeface(FontProvider.getInstance().medium);
    acceptButton.setText(AppUtils.getString(StringIds.TR_ACEPTAR));

    StringUtils.applyButtonStyle(settings, 10,  300, acceptButton);

    acceptButton.setOnClickListener(new AcceptClickListener(this));

    header.setBackgroundColor(settings.getTextColor());
    progressBar.setBackgroundProgressColor(context.getResources().getColor(ColorRes.colorError));
    progressBar.setSecondaryProgressColor(context.getResources().getColor(ColorRes.colorTie));
    progressBar.setProgressColor(context.getResources().getColor(ColorRes.colorOk));


    AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
    builder.setView(rootView);
    dialog = builder.create();
    // Only outside taps are blocked; cancelable keeps its default, so the back key can close the
    // dialog without actionListener being notified.
    dialog.setCanceledOnTouchOutside(false);
  }

  /**
   * Catches and prints any exception from dismiss, so the click listeners still go on to notify
   * actionListener after a failing dismiss.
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
