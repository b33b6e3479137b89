/*
 * Holds a completeness row: progress icons, a circular progress bar, and top and bottom line
 * segments that are also exposed under the names title, lineTop and lineBottom.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

import com.zenmeren.wikiquiz.R;

public class CompletenessViewHolder extends DocumentViewHolder
{
    public ImageView progressIcon2;
    public CircularProgressBar completenessProgress;
    public View lineDown2;
    public View lineUp;

    public CompletenessViewHolder(Context context, DocumentViewHolder.ActionListener callback, View itemView)
    {
        super(context, callback, itemView);

        // Assigns the base class progress icon field, so base code uses this layout's completeness
        // icon.
        progressIcon = (ImageView) itemView.findViewById(R.id.iv_completeness);
        progressIcon2 = (ImageView) itemView.findViewById(R.id.iv_progress);
        lineUp = itemView.findViewById(R.id.line_up);
        lineDown2 = itemView.findViewById(R.id.line_down);
        completenessProgress = (CircularProgressBar) itemView.findViewById(R.id.cpimg_completeness);
        // These fields are aliases for views already held, not separate views.
        title = nameText;
        lineTop = lineUp;
        lineBottom = lineDown2;
    }

    /** The title and line segments under the names the list adapter binds them by. */
    public TextView title;
    public View lineTop;
    public View lineBottom;
}
