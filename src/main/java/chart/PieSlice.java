package chart;

/**
 * One slice of a pie: its share in percent and its colour. The chart shows no label and does not
 * use the third argument; callers pass "" and -1.
 */
public class PieSlice {

    private final int percent;
    private final int color;

    public PieSlice(String label, int percent, int unused, int color) {
        this.percent = percent;
        this.color = color;
    }

    public int getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }
}
