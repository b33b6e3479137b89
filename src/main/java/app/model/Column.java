package app.model;

public class Column {
    public String label;
    public Column(Integer p, String export)
    {
        this.label=export;
    }
}
