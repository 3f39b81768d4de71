/*
 * Side-bar listener that scrolls the contact list to the header row of the index letter the user
 * picks; any exception leaves the list where it was.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import org.ellalor.share.sms.ui.SmsSelectContactActivity;
import org.ellalor.share.sms.ui.WaveSideBar;

public final class ContactIndexListener implements WaveSideBar.OnIndexChangedListener {
    final SmsSelectContactActivity activity;

    public ContactIndexListener(SmsSelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        try {
            // Key of the selected index letter
            String tag = (String) SmsSelectContactActivity.getIndexKeys(activity).get(index);
            int firstPosition = 0;
            ContactAdapter adapter = SmsSelectContactActivity.getAdapter(activity);
            if (adapter.items != null && !adapter.items.isEmpty()) {
                // Group header rows carry the index key as their name, so the first name match is
                // the header of that section.
                firstPosition = -1;
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (TextUtils.equals(adapter.items.get(i).name, tag)) {
                        firstPosition = i;
                        break;
                    }

                }
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) SmsSelectContactActivity.getRecyclerView(activity).getLayoutManager();
            // Offset 0 puts the matched row at the top of the visible area.
            layoutManager.scrollToPositionWithOffset(firstPosition, 0);

        } catch (Exception e) {}
    }
}
