package unnamed;

/**
 * How a loaded image is brought in (no animation in this loader).
 */
public class ImageTransition {
}
