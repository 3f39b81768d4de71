/*
 * Inserts the three built-in theme images and stores whether every insert succeeded as a boolean
 * preference, so later code can tell if default image setup completed.
 */
package unnamed;

public final class InitRunnable implements Runnable {
    final DefaultThemeImages defaultThemeImages;

    public InitRunnable(DefaultThemeImages defaultThemeImages){
        this.defaultThemeImages = defaultThemeImages;
    }

    // Registers the bundled default theme images and records whether all inserts succeeded
    @Override
    public final void run() {
        // Each insert is its own statement, so a failed first insert does not stop the second and
        // third from running, as an inline && chain would.
        boolean firstAdded = defaultThemeImages.addThemeUrl(DefaultThemeImages.DEFAULT_IMAGE_URLS[0]);
        boolean secondAdded = defaultThemeImages.addThemeUrl(DefaultThemeImages.DEFAULT_IMAGE_URLS[1]);
        boolean thirdAdded = defaultThemeImages.addThemeUrl(DefaultThemeImages.DEFAULT_IMAGE_URLS[2]);
        if (firstAdded && secondAdded && thirdAdded) {
            PrefUtils.putBoolean(defaultThemeImages.context, "local_default_image_init_success", true);
        } else {
            // Any single failure writes false, replacing a true stored by an earlier run.
            PrefUtils.putBoolean(defaultThemeImages.context, "local_default_image_init_success", false);
        }
    }
}
