package unnamed;

/**
 * One line of a history list: a search keyword (type 1), the clipboard text (type 2), a visited
 * page (type 3, with its row id, url and visit date) or the header of a day (type 4).
 */
public class HistoryItem {
    public String text;
    public int type;
    public long id;
    public String url;
    public long date;
    public boolean selected;

    public HistoryItem(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
