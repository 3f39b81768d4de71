package unnamed;

/**
 * One row of the SMS contact picker: a contact's number (type 0) or the header of an index group
 * (type 1, whose name is the index key).
 */
public class ContactItem {
    public String name;
    public long contactId;
    public String phone;
    public String key;
    public int type;
}
