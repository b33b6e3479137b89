package app.social.subsegment;

import app.api.base.ServiceResponse;
import app.model2.ChatCounter;
import app.model2.CodeLabelPair;

import java.util.ArrayList;

/**
 * Result of SubsegmentsInfoParser; subsegments stays unset when the response has no result array.
 */
@SuppressWarnings({"UnusedDeclaration", "NullableProblems"})
public class SubsegmentsInfoResponse extends ServiceResponse
{
    // ---- Data Variables -------------------------------------------------------------------------------------------------------------------------------

    public ArrayList<ChatCounter> subsegments;

    /** The subsegments as the plain code and label pairs the segment lists take. */
    public ArrayList<CodeLabelPair> getSubsegments()
    {
        return (ArrayList) subsegments;
    }
}
