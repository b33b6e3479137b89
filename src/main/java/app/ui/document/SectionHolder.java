/*
 * Holds the views of a section header row in the document list, looked up once when the holder is
 * created. The constructor styles the fonts, the progress bar and the dropdown arrow and fills the
 * view-all label with a translated string. The expanded flag starts from the ghost argument;
 * nothing in this class changes it later.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.session.FontProvider;

public class SectionHolder extends RecyclerView.ViewHolder {

    public ImageView sectionIcon;
    public ImageView sectionFigure;
    public TextView sectionName;

    public TextView viewAllText;
    public TextView numberText;

    public View loadingView;
    public ImageView completenessIcon;
    public ProgressBar progressBar;

    public ImageView arrowDropdown;
    public ImageView arrowViewAll;
    /** The view-all arrow under the name the list adapter uses. */
    public ImageView viewAllIcon;

    public boolean expanded;

    /**
     * ghost only seeds the expanded flag; context is used only to resolve the two resource colours
     * for the progress drawable.
     */
    public SectionHolder(Context context, View view, boolean ghost) {
        super(view);

        this.expanded = ghost;

        this.sectionIcon = (ImageView) view.findViewById(ViewIds.img_section_icon);
        this.sectionFigure = (ImageView) view.findViewById(ViewIds.img_section_figure);
        this.sectionName = (TextView) view.findViewById(ViewIds.tv_section_name);

        this.viewAllText = (TextView) view.findViewById(ViewIds.tv_view_all);
        this.numberText = (TextView) view.findViewById(ViewIds.tv_number);
        this.loadingView = view.findViewById(ViewIds.view_progress_bar_loading);
        this.completenessIcon = (ImageView) view.findViewById(ViewIds.iv_completeness);
        this.progressBar = (ProgressBar) view.findViewById(ViewIds.determinateBar);

        view.findViewById(ViewIds.divider1);
        view.findViewById(ViewIds.divider2);

        // The drawable is built from the colorTextGrayLight and colorOk resource colours, with 90
        // and -1 passed through as given; Resources.getColor(int) is the form without a theme
        // argument.
        this.progressBar.setProgressDrawable(AppUtils.createProgressDrawable(90, context.getResources().getColor(ColorRes.colorTextGrayLight), context.getResources().getColor(ColorRes.colorOk), -1));

        this.arrowDropdown = (ImageView) view.findViewById(ViewIds.iv_arrow_dropdown);
        // SRC_IN with opaque black 0xff000000 keeps the arrow's alpha shape and paints every
        // visible pixel black.
        this.arrowDropdown.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));

        this.arrowViewAll = (ImageView) view.findViewById(ViewIds.iv_arrow_view_all);
        // viewAllIcon and arrowViewAll name the same view, so either can be used to style or hide
        // it.
        this.viewAllIcon = arrowViewAll;

        this.sectionName.setTypeface(FontProvider.getInstance().bold);

        this.viewAllText.setTypeface(FontProvider.getInstance().bold);
        // The label is set once from the translation for TR_VER_TODO and stays fixed for the
        // holder's life unless something later overwrites it.
        this.viewAllText.setText(AppUtils.getTranslation(StringIds.TR_VER_TODO));
    }
}
