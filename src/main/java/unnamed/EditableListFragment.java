package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A page of the bookmark and history screen: a list that loads its rows, and an edit mode in which
 * rows are selected and deleted. The hosting activity is told through BookmarkHistoryCallback.
 */
public abstract class EditableListFragment extends Fragment {
    public int viewMode;
    public boolean nightMode;
    protected ListView listView;
    protected TextView emptyView;

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    protected BookmarkHistoryCallback callback() {
        return getActivity() instanceof BookmarkHistoryCallback ? (BookmarkHistoryCallback) getActivity() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.selvivo.browser.R.layout.fragment_editable_list, container, false);
        listView = (ListView) root.findViewById(com.selvivo.browser.R.id.list);
        emptyView = (TextView) root.findViewById(com.selvivo.browser.R.id.empty_view);
        listView.setEmptyView(emptyView);
        bindList(listView);
        loadData();
        return root;
    }

    protected abstract void bindList(ListView listView);

    public abstract int getItemCount();

    public abstract void setSelectAll(boolean selectAll);

    public abstract void loadData();

    public abstract void setEditMode(boolean editMode);

    public abstract void deleteSelected();
}
