package unnamed;

/**
 * The flat-buffer builder under its shrunk names: c starts a table, b writes an int field, d ends
 * the table.
 */
public class ait extends BufferBuilder {

  public void c(int numFields) {
    startTable(numFields);
  }

  public void b(int slot, int value) {
    addIntField(slot, value);
  }

  public int d() {
    return endTable();
  }
}
