/*
 * Holds a document row that shows game statistics: points, hits, rank, estimated time, tries and a
 * view button. The constructor looks up the views, colours the button and tries texts from the
 * first ColorSettings instance, and sets a font on each text view. The row body's click listener
 * is cleared and only the view button opens the item, through DocumentActionClickListener. Filling
 * in the values happens outside this class.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.wikiquiz.R;
import app.model2.ColorSettings;
import app.session.FontProvider;

public class DocumentStatsViewHolder extends DocumentViewHolder
{

    public ImageView docIconVeil;
    public TextView pointsIcon;
    public TextView pointsText;
    public TextView pointsPlusSign;
    public TextView hitText;
    public  TextView hitLabel;
    public TextView rankText;
    public TextView rankLabel;
    public TextView durationText3;
    public TextView estimatedTimeLabel;
    public View infoButton;
    public View viewButton;
    public View informationContainer;
    public TextView triesText;
    public TextView buttonText;
    /** Hits over questions, its caption, the game time and the question count of the game. */
    public TextView scoreRatioText;
    public TextView hitsCaption;
    public TextView timeText;
    public TextView questionCountText;
    public View viewButtonBackground;

    public DocumentStatsViewHolder(Context context, DocumentViewHolder.ActionListener callback, View itemView)
    {
        super(context, callback, itemView);

        docIconVeil = (ImageView) itemView.findViewById(R.id.iv_doc_icon_veil);
        pointsText = (TextView) itemView.findViewById(R.id.tv_points);
        pointsPlusSign = (TextView) itemView.findViewById(R.id.tv_points_plus_sign);
        hitText = (TextView) itemView.findViewById(R.id.tv_hit);
        hitLabel = (TextView) itemView.findViewById(R.id.tv_hit_label);
        rankText = (TextView) itemView.findViewById(R.id.tv_rank);
        rankLabel = (TextView) itemView.findViewById(R.id.tv_rank_label);
        durationText3 = (TextView) itemView.findViewById(R.id.tv_item_document_duration);
        estimatedTimeLabel = (TextView) itemView.findViewById(R.id.tv_estimated_time_label);
        infoButton = itemView.findViewById(R.id.info_button);
        viewButton = itemView.findViewById(R.id.view_button);
        // pointsIcon and triesText use the same id, so both fields refer to one view.
        pointsIcon = (TextView) itemView.findViewById(R.id.tv_button_tries);
        informationContainer = itemView.findViewById(R.id.container_information);
        buttonText = (TextView) itemView.findViewById(R.id.tv_button);
        triesText = (TextView) itemView.findViewById(R.id.tv_button_tries);
        scoreRatioText = (TextView) itemView.findViewById(R.id.tv_score_ratio);
        hitsCaption = (TextView) itemView.findViewById(R.id.tv_hits_caption);
        timeText = (TextView) itemView.findViewById(R.id.tv_game_time);
        questionCountText = (TextView) itemView.findViewById(R.id.tv_question_count);
        viewButtonBackground = itemView.findViewById(R.id.view_button_background);

        // The button label and tries text share the icon colour from the first ColorSettings
        // instance.
        buttonText.setTextColor(ColorSettings.getFirstInstance().getIconColor());
        triesText.setTextColor(ColorSettings.getFirstInstance().getIconColor());

        pointsText.setTypeface(FontProvider.getInstance().bold);
        pointsPlusSign.setTypeface(FontProvider.getInstance().bold);
        hitText.setTypeface(FontProvider.getInstance().medium);
        hitLabel.setTypeface(FontProvider.getInstance().medium);
        rankText.setTypeface(FontProvider.getInstance().medium);
        rankLabel.setTypeface(FontProvider.getInstance().medium);
        estimatedTimeLabel.setTypeface(FontProvider.getInstance().medium);
        durationText3.setTypeface(FontProvider.getInstance().medium);
        buttonText.setTypeface(FontProvider.getInstance().bold);
        nameText.setTypeface(FontProvider.getInstance().bold);
        triesText.setTypeface(FontProvider.getInstance().condensedItalic);

        // Clears the document view's click listener so only the view button below opens the item.
        documentView.setOnClickListener(null);
        // The listener keeps a reference to this holder and reads its document on each click.
        viewButton.setOnClickListener(new DocumentActionClickListener(this, callback));
    }
}
