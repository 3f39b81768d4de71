/*
 * Every 250 ms on zzpo.zzXC, reads getCurrentPosition() from overlay.a and, when the value is new
 * and positive, sends it as a "timeupdate" event in seconds. Setting cancelled ends the chain.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.internal.zzme;
import com.google.android.gms.internal.zzpo;

@zzme
public final class VideoTimeUpdater implements Runnable {

    public boolean cancelled = false;
    private zzl overlay;

    public VideoTimeUpdater(zzl overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        if(!this.cancelled) {
            zzl overlay = this.overlay;
            if (overlay.a != null) {
                long position = overlay.a.getCurrentPosition();
                // For example, 2500 is sent as "2.5" and stored in b, so the same position is not
                // sent twice.
                if(overlay.b != position && position > 0L) {
                    overlay.a("timeupdate", "time", String.valueOf(position / 1000.0F));
                    overlay.b = position;
                }
            }

            this.schedule();
        }
    }

    // Reposts itself every 250 ms to report the playback position.
    public final void schedule() {
        // Removing any pending post first keeps at most one queued run of this runnable.
        zzpo.zzXC.removeCallbacks(this);
        zzpo.zzXC.postDelayed(this, 250L);
    }
}
