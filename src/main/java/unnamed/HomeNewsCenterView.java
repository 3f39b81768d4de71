package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The home page's last row, the news centre: a frame the news feed's view is added to, sized by
 * HomeRecyclerAdapter.updateNewsCenterHeight.
 */
public final class HomeNewsCenterView extends FrameLayout {
    HomeRecyclerAdapter adapter;

    public HomeNewsCenterView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHomeRecycleViewAdapter(HomeRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public ViewGroup.LayoutParams getNewsCenterLayoutParams() {
        return getLayoutParams();
    }

    public void setNewsCenterLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }
}
