/*
 * A RecyclerView adapter that renders ThemeCatalog's theme list as a grid, where section titles
 * span the whole row and each theme swatch fills one cell. It copies the catalog's list once, at
 * construction. getItemViewType maps each entry's flags to a view type from 1 to 5,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder paints a gradient, a solid
 * colour or an asynchronously loaded picture. Binding also shows the selection mark for
 * selectedIndex when night mode is off and forwards taps to clickListener with the bound position.
 * Title text colour depends on which catalog theme is selected.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.theme.ThemeBaseInfo;

import java.util.ArrayList;
import java.util.List;

public final class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A snapshot of catalog.themes taken in the constructor. Items added to the catalog later do
     * not appear here unless this list is refilled.
     */
    public List<ThemeBaseInfo> items = new ArrayList<>();
    public OnThemeClickListener clickListener;
    /**
     * An index into items, which shares its order with catalog.themes. It decides which cell shows
     * the selection mark and which colour applyTitleColor uses. Changing it takes effect only on
     * cells that are rebound.
     */
    public int selectedIndex;

    Context context;
    private ThemeCatalog catalog;

    public interface OnThemeClickListener {
        void onItemClick(int index);
    }

    public ThemeListAdapter(Context context, ThemeCatalog catalog, int selectedIndex) {
        this.context = context;
        this.catalog = catalog;
        this.selectedIndex = selectedIndex;
        // If the catalog has not finished loading, themes is null and the adapter starts empty. It
        // should therefore be built after onThemesLoaded.
        List<ThemeBaseInfo> themes = this.catalog.themes;
        if (themes != null && themes.size() > 0) {
            items.addAll(themes);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These type numbers must match the values returned by getItemViewType and the full-width
        // cases in the span lookup.
        if(viewType == 1) {
            // Both title types inflate the same theme_title_view layout. They differ only in the
            // holder class, which selects the binding branch.
            holder = new FullScreenTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_title_view, viewGroup, false));
        } else if(viewType == 2) {
            holder = new FullScreenThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_fullscreen_themes_view, viewGroup, false));
        } else if(viewType == 3) {
            holder = new HalfScreenTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_title_view, viewGroup, false));
        } else if(viewType == 4) {
            holder = new HalfScreenThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_halfscreen_themes_view, viewGroup, false));
        } else if(viewType == 5) {
            holder = new PictureThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_picture_themes_view, viewGroup, false));
        }
        return holder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // info and position are captured by the click and image-load callbacks below, so both must
        // stay final.
        final ThemeBaseInfo info = items.get(position);
        if (viewHolder instanceof FullScreenTitleViewHolder) {
            ((FullScreenTitleViewHolder) viewHolder).titleView.setText(info.title);
            applyTitleColor(((FullScreenTitleViewHolder) viewHolder).titleView);
        } else if (viewHolder instanceof HalfScreenTitleViewHolder) {
            ((HalfScreenTitleViewHolder) viewHolder).titleView.setText(info.title);
            applyTitleColor(((HalfScreenTitleViewHolder) viewHolder).titleView);
        } else if (viewHolder instanceof FullScreenThemeViewHolder) {
            // The gradient runs top to bottom from startColor to endColor, matching the two
            // colours parsed for full-screen entries.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {info.startColor, info.endColor});
            if (position == 9) { // this slot shows a plain background instead of a gradient
                ((FullScreenThemeViewHolder) viewHolder).themeView.setBackgroundColor(0xFFE6E6E6);
            } else {
                // setBackground exists only from API 16. Older devices fall back to the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((FullScreenThemeViewHolder) viewHolder).themeView.setBackground(drawable);
                } else {
                    ((FullScreenThemeViewHolder) viewHolder).themeView.setBackgroundDrawable(drawable);
                }
            }

            // The selection mark is hidden in night mode even on the selected cell.
            if (selectedIndex == position && !ThemeConfig.getInstance().nightMode) {
                ((FullScreenThemeViewHolder) viewHolder).selectedMark.setVisibility(View.VISIBLE);
            } else {
                ((FullScreenThemeViewHolder) viewHolder).selectedMark.setVisibility(View.GONE);
            }

            ((FullScreenThemeViewHolder) viewHolder).themeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
        } else if (viewHolder instanceof HalfScreenThemeViewHolder) {
            // Half-screen swatches use a flat startColor, since their entries carry no endColor.
            ColorDrawable drawable = new ColorDrawable(info.startColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((HalfScreenThemeViewHolder) viewHolder).themeView.setBackground(drawable);
            } else {
                ((HalfScreenThemeViewHolder) viewHolder).themeView.setBackgroundDrawable(drawable);
            }

            if (selectedIndex == position && !ThemeConfig.getInstance().nightMode) {
                ((HalfScreenThemeViewHolder) viewHolder).selectedMark.setVisibility(View.VISIBLE);
            } else {
                ((HalfScreenThemeViewHolder) viewHolder).selectedMark.setVisibility(View.GONE);
            }

            ((HalfScreenThemeViewHolder) viewHolder).themeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
        } else if (viewHolder instanceof PictureThemeViewHolder) {
            final PictureThemeViewHolder pictureHolder = (PictureThemeViewHolder) viewHolder;
            // Each bind marks the thumbnail as loading. The click handler below shows a loading
            // toast instead of selecting until the image arrives and this flag is cleared.
            info.isLoadingThumbnailImage = true;
            ((PictureThemeViewHolder) viewHolder).thumbnailView.setTag(Integer.valueOf(position));
            if (position == 9) { // this slot uses the bundled default image
                int index = ((Integer) ((PictureThemeViewHolder) viewHolder).thumbnailView.getTag()).intValue();
                if (index == position) {
                    info.isLoadingThumbnailImage = false;
                    ((PictureThemeViewHolder) viewHolder).thumbnailView.setBackgroundResource(R.drawable.default_theme_bg);
                }
            } else {
                // ImageLoader delivers the result asynchronously. The drawable is applied only if
                // the tag still equals this bind's position.
                ImageLoader.load(context, info.pictureUrl, new ImageCallback() {
                    @Override
                    public void onLoaded(Object result, ImageTransition request) {
                        ImageDrawable drawable = (ImageDrawable) result;
                        int index = ((Integer) pictureHolder.thumbnailView.getTag()).intValue();
                        if (index == position) {
                            info.isLoadingThumbnailImage = false;
                            pictureHolder.thumbnailView.setBackgroundDrawable(drawable);
                        }
                    }
                });
            }

            if (selectedIndex == position && !ThemeConfig.getInstance().nightMode) {
                pictureHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                pictureHolder.selectedMark.setVisibility(View.GONE);
            }

            // isLoadingTheme drives a refresh icon that spins a full turn every 1000 ms, linearly
            // and forever. The animator is created lazily once per holder and reused on later
            // binds. It is cancelled when the entry is not loading, so a recycled holder stops
            // spinning.
            if (info.isLoadingTheme) {
                pictureHolder.refreshIcon.setVisibility(View.VISIBLE);
                if (pictureHolder.animator == null) {
                    pictureHolder.animator = ObjectAnimator.ofFloat(pictureHolder.refreshIcon, "rotation", new float[]{0.0F, 360.0F});
                    pictureHolder.animator.setInterpolator(new LinearInterpolator());//不停顿
                    pictureHolder.animator.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复次数
                    pictureHolder.animator.setDuration(1000);
                }
                pictureHolder.animator.start();
            } else {
                pictureHolder.refreshIcon.setVisibility(View.GONE);
                if (pictureHolder.animator != null) {
                    pictureHolder.animator.cancel();
                }
            }

            ((PictureThemeViewHolder) viewHolder).thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isLoadingThumbnailImage) {
                        ToastUtils.show(context, context.getString(org.ellalor.extlib.R.string.loading));
                    } else {
                        if (clickListener != null) {
                            clickListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * In night mode titles use one fixed colour. Otherwise the text is light when the selected
     * catalog theme is a full-screen or picture theme other than index 1, which in the catalog
     * layout is the default first full-screen entry, and dark in every other case, including when
     * nothing is found at selectedIndex.
     */
    private void applyTitleColor(TextView titleView) {
        if (ThemeConfig.getInstance().nightMode) {
            titleView.setTextColor(0xFF656972);
        } else {
            ThemeBaseInfo theme = catalog.getTheme(selectedIndex);
            if (theme != null && (theme.isFullScreenTheme || theme.isPictureTheme) && selectedIndex != 1) {
                titleView.setTextColor(0xffffffff);
            } else {
                titleView.setTextColor(0xff444444);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Item IDs are simply positions, so they change whenever entries move.
        return position;
    }

    /**
     * Title flags are checked before theme flags. An entry with no flag set gets type 0, which
     * onCreateViewHolder does not handle.
     */
    @Override
    public final int getItemViewType(int position) {
        if (items != null && items.size() > 0) {
            ThemeBaseInfo item = items.get(position);
            if (item.isFullScreenThemeTitle) {
                return 1;
            } else if (item.isHalfScreenThemeTitle) {
                return 3;
            } else if (item.isFullScreenTheme) {
                return 2;
            } else if (item.isHalfScreenTheme) {
                return 4;
            } else if (item.isPictureTheme) {
                return 5;
            }
        }
        return 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. The layout manager must therefore be assigned before setAdapter.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 1:
                        case 3:
                            // Both title types take every span, so each section header starts its
                            // own row and is followed by one swatch per cell.
                            return gridManager.getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * Each picture holder owns its own rotation animator, so recycling a holder carries its
     * animator along to the next bound position.
     */
    final class PictureThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectedMark;
        private View thumbnailView;
        ImageView refreshIcon;
        ObjectAnimator animator;
        public PictureThemeViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.theme_item_themes);
            selectedMark = (ImageView) view.findViewById(R.id.theme_item_choosed);
            refreshIcon = (ImageView) view.findViewById(R.id.iv_refresh);
        }
    }

    final class HalfScreenThemeViewHolder extends RecyclerView.ViewHolder {
        /**
         * themeView is cast to ImageView, so both swatch layouts must use an ImageView for
         * theme_item_themes.
         */
        private ImageView themeView, selectedMark;
        public HalfScreenThemeViewHolder(View view) {
            super(view);
            themeView = (ImageView) view.findViewById(R.id.theme_item_themes);
            selectedMark = (ImageView) view.findViewById(R.id.theme_item_choosed);
        }
    }

    final class FullScreenThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView themeView, selectedMark;
        public FullScreenThemeViewHolder(View view) {
            super(view);
            themeView = (ImageView) view.findViewById(R.id.theme_item_themes);
            selectedMark = (ImageView) view.findViewById(R.id.theme_item_choosed);
        }
    }

    public final class HalfScreenTitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both title holders look up the same two ids from theme_title_view. Binding sets only
         * titleView.
         */
        public TextView titleView, subtitleView;
        public HalfScreenTitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.id_theme_item_title);
            subtitleView = (TextView) view.findViewById(R.id.id_theme_item_subtitle);
        }
    }

    public final class FullScreenTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, subtitleView;
        public FullScreenTitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.id_theme_item_title);
            subtitleView = (TextView) view.findViewById(R.id.id_theme_item_subtitle);
        }
    }
}
