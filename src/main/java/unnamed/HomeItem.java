package unnamed;

/**
 * One row of the home page list; viewType picks the row's view in HomeRecyclerAdapter.
 */
public final class HomeItem {
    public final int viewType;

    public HomeItem(int viewType) {
        this.viewType = viewType;
    }
}
