package app.model2;

public class ColorModel extends RankingStats {

    public String hexColor;

    public int getColor() {
        // Falls back to -3355444 when r rejects the stored color; "#" is added before the value.
        return (!b.y.n0.r((String)columnValues.get(settings.colorColumn))) ? b.y.n0.u("#" + (String)columnValues.get(settings.colorColumn)) : -3355444;
    }
}
