/*
 * Handles a tap on one of ChallengeInfoSheet's four options. It reports the chosen id and type to
 * the sheet's listener, highlights the tapped option and asks the listener to close. For "SHARE"
 * the id comes from the sheet's sorted challenges at the same position; any other type uses the
 * session's category at that position.
 */
package app.ui.widget;

import android.view.View;

import app.model2.ListItemCategory;

public class ChallengeInfoClickListener implements View.OnClickListener
{
    public final ChallengeInfoSheet sheet;
    public final String type;
    public final int position;


    public ChallengeInfoClickListener(ChallengeInfoSheet sheet, String type, int position)
    {
        this.sheet = sheet;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Long id;
        if (type.equals("SHARE"))
        {
            id = sheet.challenges.get(position).getId();
            sheet.listener.onItemSelected(id, type);
        }
        else
        {
            id = ((ListItemCategory) sheet.session.getCategories().get(position)).getId();
            sheet.listener.onItemSelected(id, type);
        }
        sheet.highlightItem(position);
        sheet.listener.shouldClose();
    }

}
