package free.robux.tips;

/**
 * One card of the grid; tips sort by their number, which is also their position.
 */
public class Tip implements Comparable<Tip> {
    private int num;
    private String title;
    private String text;
    private int image;

    public Tip(int num, String title, String text, int image) {
        this.num = num;
        this.title = title;
        this.text = text;
        this.image = image;
    }

    public int getNum() { return num; }

    public String getTitle() { return title; }

    public String getText() { return text; }

    public int getImage() { return image; }

    @Override
    public int compareTo(Tip other) {
        return Integer.compare(num, other.num);
    }
}
