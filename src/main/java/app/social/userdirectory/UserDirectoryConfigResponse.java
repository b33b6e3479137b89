package app.social.userdirectory;

import app.api.base.ServiceResponse;
import app.model2.ChatCounter;
import app.model2.CodeLabelPair;

import java.util.ArrayList;

/**
 * Result of UserDirectoryConfigParser; directoryItems is only set when the server sent category
 * filters.
 */
public class UserDirectoryConfigResponse extends ServiceResponse
{
    // ---- Data Variables -------------------------------------------------------------------------------------------------------------------------------

    public ArrayList<ChatCounter> directoryItems;

    /** The directory items as the plain code and label pairs the segment lists take. */
    public ArrayList<CodeLabelPair> getDirectoryItems()
    {
        return (ArrayList) directoryItems;
    }
}
