/*
 * Holds one process-wide, mutable NoticeSource in a static field that has no synchronisation.
 */
package unnamed;

public final class SharedState {

	public static NoticeSource config;
}
