package app.model;

public class Column {
    public String label;
    /** The same error text under the name the profile screen reads. */
    public String message;
    public Column(Integer p, String export)
    {
        this.label=export;
        this.message=export;
    }

    /** The error's message. */
    public String getLabel() {
        return label;
    }
}
