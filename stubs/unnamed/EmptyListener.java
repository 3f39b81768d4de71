// Stand-in for the ad SDK's listener type that the app registers with no callbacks of its own.
package unnamed;

public interface EmptyListener {
}
