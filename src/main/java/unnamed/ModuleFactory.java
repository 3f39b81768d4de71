package unnamed;

/**
 * Makes the optional modules of the stats core. No module is supplied in this app.
 */
public interface ModuleFactory {
}
