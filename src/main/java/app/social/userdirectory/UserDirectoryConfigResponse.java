package app.social.userdirectory;

import app.api.base.ServiceResponse;
import app.model2.ChatCounter;

import java.util.ArrayList;

/**
 * Result of UserDirectoryConfigParser; directoryItems is only set when the server sent category
 * filters.
 */
public class UserDirectoryConfigResponse extends ServiceResponse
{
    // ---- Data Variables -------------------------------------------------------------------------------------------------------------------------------

    public ArrayList<ChatCounter> directoryItems;
}
