/*
 * Decides whether to upload or discard a stored batch of analytics events passed in a Bundle, and
 * resolves a batch's events through an EventResolver.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;

public final class AnalyticsEventHandler extends EventTask implements EventResultSource {

    public final void sendStoredEvents(Bundle intentDataPack, UploadInfo info) {
        org.alex.analytics.biz.core.domain.EventBatch sv = (org.alex.analytics.biz.core.domain.EventBatch)intentDataPack.getParcelable("b_k_e_d");

        // Nothing happens while an upload is already running, so batches are not sent twice at
        // once.
        if (info.uploadState.uploading.get()) {
            return;
        }

        // With no endpoint configured, status 7 is reported and the batch is left alone.
        if (TextChecks.isBlank(info.settings.endpoint)) {
            StatusReporter.report(7);
            return;
        }

        if (sv != null) {
            long timeOffset = System.currentTimeMillis() - UploadInfo.getLastUploadTime();

            List<AppEvent> source = sv.filterEvents(
                    info.context,
                    sv.getEvents());

            int postFiled = EventPrefs.getInstance().getInt("u_e_f_c", 0);

            // checkUpload weighs the filtered events, the time since the last upload and the
            // stored "u_e_f_c" count. A result of 1 uploads, 2 discards, and any other value
            // leaves the batch as it is.
            int result = sv.checkUpload(source, timeOffset, postFiled, info.context);
            if (result == 1) {
                uploadEvents(sv, this, info, postFiled);
            } else if (result == 2) {
                discardEvents(info, postFiled);
            }

        }
    }

    @Override
    public final EventResult getEventResult(org.alex.analytics.biz.core.domain.EventBatch source,
                                        EventResolver resolver) {
        List<AppEvent> events = source.getEvents();
        return resolver.resolve(events);
    }

}
