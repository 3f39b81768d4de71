package unnamed;

/**
 * Fields every credit entity shares: row id, name, credit value and the time it was stored.
 */
public class CreditBaseModel {
    public int id;
    public String name;
    public long credit;
    public long timestamp;
}
