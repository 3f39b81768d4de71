/*
 * Scroll listener that keeps the side bar's highlighted letter in step with the contact list,
 * using the key of the row in the middle of the screen.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import org.ellalor.share.sms.ui.SmsSelectContactActivity;

public final class ContactScrollListener extends RecyclerView.OnScrollListener {
    final SmsSelectContactActivity activity;
    final LinearLayoutManager layoutManager;

    public ContactScrollListener(SmsSelectContactActivity activity, LinearLayoutManager layout) {
        this.activity = activity;
        this.layoutManager = layout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        try {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            // Example: rows 10 to 17 visible gives 10 + 7/2 = 13. With nothing visible the
            // positions are -1 and the lookup throws; the catch then leaves the side bar
            // unchanged.
            int middlePosition = firstPosition + (lastPosition - firstPosition) / 2;
            // Get the key of the middle element
            String key = ((ContactItem) SmsSelectContactActivity.getContacts(activity).get(middlePosition)).key;

            // Index 0 stays selected when the key is not among the index keys.
            int index = 0;
            for (int i = 0; i < SmsSelectContactActivity.getIndexKeys(activity).size(); i++) {
                String tag = (String) SmsSelectContactActivity.getIndexKeys(activity).get(i);
                if (TextUtils.equals(tag, key)) {
                    index = i;
                    break;
                }
            }
            SmsSelectContactActivity.getSideBar(activity).setCurrentIndex(index);

        } catch (Exception e) {
        }
    }
}
