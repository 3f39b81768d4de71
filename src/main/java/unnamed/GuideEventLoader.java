/*
 * Holds a single loader whose cachedEvent keeps the last successful theme load. loadEvent answers
 * from that cache. Otherwise requestEvent queues the listener and, unless a load is already
 * running, starts one ThemeProviderBase load whose callback answers every queued listener. The
 * anonymous provider supplies the theme name from GuideStyleConfig, the "red_packet" package
 * names, and a GuideEvent listing the drawables, colours and texts to load.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the themed pictures, colours and texts of the red envelope guide and dialog (the theme
 * named by the guide's style, in files/themes/red_packet/&lt;style&gt;) and tells the waiting
 * listeners once they have loaded. No theme leaves the bundled look.
 */
public final class GuideEventLoader {

    private static GuideEventLoader instance;

    public GuideEvent cachedEvent;
    /**
     * These are the listeners waiting on the current load. The capacity of 2 is only the starting
     * size.
     */
    final List<GuideListener> pending = new ArrayList<>(2);
    private boolean loading;

    private GuideEventLoader() {
    }

    public static GuideEventLoader getInstance() {
        if (instance == null) {
            instance = new GuideEventLoader();
        }
        return instance;
    }

    /** The loaded resources, or null while none have loaded. */
    public final GuideEvent getEvent(Context context) {
        return cachedEvent;
    }

    /** Hands over the loaded resources at once, or once a load reports them. */
    public final void loadEvent(Context context, GuideListener listener) {
        if (cachedEvent != null) {
            listener.onLoaded(cachedEvent);
        } else {
            requestEvent(context, listener);
        }
    }

    /** Queues the listener and starts a load unless one runs. */
    public final void requestEvent(final Context context, GuideListener listener) {
        pending.add(listener);
        // While a load runs, a new listener only joins the queue. Two quick requests therefore
        // cause one load, and both get the same result.
        if (loading) {
            return;
        }
        loading = true;
        new ThemeProviderBase(context, new ThemeProviderListener() {
            @Override
            public void onThemeLoaded(GuideEvent resources, boolean fromCache) {
                // loading is cleared before any listener is called, so a listener that calls
                // requestEvent from onLoaded starts a fresh load.
                loading = false;
                // The queue is copied and then emptied, so listeners added during the callbacks
                // wait for the next load and are not reached by this loop.
                List<GuideListener> listeners = new ArrayList<>(pending);
                pending.clear();
                // Only a non-null result replaces cachedEvent and is handed out. With null, the
                // old cache stays, and the copied listeners are removed without being called.
                if (resources != null) {
                    // The cache is set before the callbacks, so a listener calling loadEvent from
                    // onLoaded is answered at once.
                    cachedEvent = resources;
                    for (GuideListener waiting : listeners) {
                        waiting.onLoaded(resources);
                    }
                }
            }
        }) {
            @Override
            public String getThemeName() {
                // The style is read each time a load runs, so a changed style applies to the next
                // load.
                return GuideStyleConfig.getInstance(context).getStyle();
            }

            @Override
            public PackageConfigBase createPackageConfig(ThemeSettings extraSetting) {
                // The shared settings object is filled in before PackageConfigBase is built from
                // it.
                extraSetting.name = "red_packet";
                extraSetting.zipName = "red_packet.zip";
                return new PackageConfigBase(extraSetting) {
                };
            }

            @Override
            public ThemeConfigBase createThemeConfig(Context context, ThemeSettings extraSetting) {
                return new ThemeConfigBase(context, extraSetting) {
                    {
                        // These assignments are an instance initializer, so they run after
                        // ThemeConfigBase's constructor has returned.
                        resourceList = new GuideEvent() {
                            @Override
                            public List<String> getDrawableNames() {
                                // These are file names looked up in drawableDir.
                                return Arrays.asList("red_packet_guide_bg.png", "red_packet_pending_bg.9.png",
                                        "red_packet_pending_lid.png", "red_packet_pending_logo.png",
                                        "red_packet_pending_open_btn.png");
                            }

                            @Override
                            public List<String> getColorNames() {
                                return Arrays.asList("red_envelope_pending_title", "red_envelope_pending_open_btn_text");
                            }

                            @Override
                            public List<String> getStringNames() {
                                return Arrays.asList("red_packet_guide_delete_location", "red_packet_guide_link_url");
                            }
                        };
                        drawableDir = "drawable";
                        colorFile = "color.prop";
                    }
                };
            }
        }.load();
    }
}
