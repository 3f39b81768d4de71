/*
 * Feeds a RecyclerView with news rows of several layouts: text, one picture, three pictures, big
 * picture, banner ad, load-more footer, authority guide card, refresh toast and refresh progress
 * wheel. getItemViewType maps each FeedItem's type, and for list rows the bean's show value, to a
 * view-type number. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it using the shared display flags and textColor. News row clicks go to
 * the listener with the chosen URL and category id. The owner sets items directly or changes the
 * top row through insertTopItem and removeTopItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.browser.newscenter.R;
import com.browser.newscenter.widget.LoadMoreView;
import com.browser.newscenter.widget.ProgressWheel;
import com.browser.newscenter.widget.RecognitionCenterImageView;
import com.velsania.incubator.news.requests.bean.Catesbean;
import com.velsania.incubator.news.requests.bean.ImagesBean;
import com.velsania.incubator.news.requests.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

import org.saturn.stark.nativeads.view.MediaView;

public final class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the owner. getItemCount treats null as zero rows, while getItemViewType and
     * onBindViewHolder read positions from it directly.
     */
    public List<FeedItem> items;
    /**
     * Its id is passed with every news click, or -1 when no category is set.
     */
    public Catesbean category;
    /**
     * Receives news and authority guide clicks; while null, clicks do nothing.
     */
    public NewsClickListener listener;
    /**
     * These display flags are read at bind time, so changing them restyles only rows bound
     * afterwards; visible rows need a rebind.
     */
    public boolean isSimpleMode;
    public boolean isRead = false;
    public boolean isNightMode = false;
    public boolean isDarkMode;
    /**
     * Position of the most recently bound banner ad row.
     */
    public int lastBoundPosition = 0;
    private Context context;
    /**
     * Static, so it is shared by every adapter instance; it becomes true once the guide card is
     * clicked with a listener set and is not reset here.
     */
    private static boolean guideShown = false;
    /**
     * Text color that toast and progress rows use when not in read mode.
     */
    public int textColor;
    public NewsFeedAdapter(Context context) {
        this.context = context;
    }

    /**
     * View type -1 from getItemViewType, and any other unknown value, falls to the default layout,
     * whose holder onBindViewHolder leaves unfilled.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types are the values returned by getItemViewType
        switch (viewType) {
            case 1:
            	return new TextNewsHolder(LayoutInflater.from(context).inflate(R.layout.headline_feed_text_news_layout, parent, false));
            case 2:
            	return new ImgNewsHolder(LayoutInflater.from(context).inflate(R.layout.headline_feed_img_news_layout, parent, false));
            case 3:
                return new ThreePicsHolder(LayoutInflater.from(context).inflate(R.layout.headline_news_three_pics_view_layout, parent, false));
            case 4:
                return new BigPicHolder(LayoutInflater.from(context).inflate(R.layout.headline_news_big_pic_view_layout, parent, false));
            case 5:
                return new BannerAdHolder(LayoutInflater.from(context).inflate(R.layout.news_center_ad_layout_banner, parent, false));
            case 6:
                return new LoadMoreHolder(LayoutInflater.from(context).inflate(R.layout.load_more_view_layout, parent, false));

            // The authority guide reuses the big-picture layout but gets its own holder, which
            // hides the source row on bind.
            case 7:
                return new BigPicTopHolder(LayoutInflater.from(context).inflate(R.layout.headline_news_big_pic_view_layout, parent, false));

            case 8:
                return new ToastHolder(LayoutInflater.from(context).inflate(R.layout.top_reshresh_toast_layout, parent, false));

            case 9:
                return new ProgressHolder(LayoutInflater.from(context).inflate(R.layout.top_refresh_progress_bar, parent, false));
            default:
                return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.news_item_layout, parent, false));

        }
    }
    /**
     * Dispatches on the holder class rather than the view type, so each branch depends on
     * onCreateViewHolder having paired that type with that holder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedItem item = items.get(position);
        if (holder instanceof TextNewsHolder) {
        	TextNewsHolder textNewsHolder = (TextNewsHolder)holder;
        	// News rows read item.bean without a null check, so list-type items must carry a bean.
        	textNewsHolder.title.setText(item.bean.getTitle());
            textNewsHolder.summary.setText(item.bean.getSummary());
            textNewsHolder.source.setText(item.bean.getSource());

            ColorUtils.setTextColorState(textNewsHolder.title,isNightMode,isDarkMode,isRead);

            // Summary color uses the same order as ColorUtils: read first, then day mode, and
            // otherwise night or dark.
            if (isRead) {
                textNewsHolder.summary.setTextColor(-2137940311);
            } else if (!isNightMode && !isDarkMode) {
                textNewsHolder.summary.setTextColor(-2143009724);
            } else {
                textNewsHolder.summary.setTextColor(-1);
            }

            ColorUtils.setSourceColor(textNewsHolder.source,isNightMode,isDarkMode,isRead);

            ColorUtils.setBackgroundState(textNewsHolder.divider,isNightMode,isDarkMode,isRead);

            // A fresh listener is attached on every bind so a recycled row always opens the item
            // it currently shows.
            textNewsHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // The direct URL is preferred; the other URL is used only when the direct
                        // one is null or empty.
                        String url = TextUtils.isEmpty(item.bean.getDurl())?item.bean.getOurl():item.bean.getDurl();
                        // Without a category the click reports id -1.
                        int categoryId = category == null ? -1 : category.getId();
                        listener.onItemClick(url, categoryId);
                    }
                }
            });

        } else if (holder instanceof ImgNewsHolder) {
        	ImgNewsHolder imgNewsHolder = (ImgNewsHolder)holder;
        	imgNewsHolder.title.setText(item.bean.getTitle());
        	imgNewsHolder.source.setText(item.bean.getSource());
        	// loadImage does nothing when the bean has no image at this index, so the view keeps
        	// whatever it currently shows.
        	loadImage(item.bean, 0, imgNewsHolder.img, false);

        	ColorUtils.setTextColorState(imgNewsHolder.title,isNightMode,isDarkMode,isRead);

            ColorUtils.setBackgroundState(imgNewsHolder.divider,isNightMode,isDarkMode,isRead);

            ColorUtils.setSourceColor(imgNewsHolder.source,isNightMode,isDarkMode,isRead);

            ColorUtils.setDimmed(imgNewsHolder.img,isRead);

            imgNewsHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        String url = TextUtils.isEmpty(item.bean.getDurl())?item.bean.getOurl():item.bean.getDurl();
                        int categoryId = category == null ? -1 : category.getId();
                        listener.onItemClick(url, categoryId);
                    }
                }
            });

        } else if (holder instanceof ThreePicsHolder) {
            ThreePicsHolder threePicsHolder = (ThreePicsHolder)holder;
            threePicsHolder.title.setText(item.bean.getTitle());
            threePicsHolder.source.setText(item.bean.getSource());
            // Each slot loads its own image index, and slots past the end of the bean's image list
            // get no load.
            loadImage(item.bean, 0, threePicsHolder.img1, false);
            loadImage(item.bean, 1, threePicsHolder.img2, false);
            loadImage(item.bean, 2, threePicsHolder.img3, false);

            ColorUtils.setTextColorState(threePicsHolder.title,isNightMode,isDarkMode,isRead);

            ColorUtils.setBackgroundState(threePicsHolder.divider,isNightMode,isDarkMode,isRead);

            ColorUtils.setSourceColor(threePicsHolder.source,isNightMode,isDarkMode,isRead);

            ColorUtils.setDimmed(threePicsHolder.img1,isRead);
            ColorUtils.setDimmed(threePicsHolder.img2,isRead);
            ColorUtils.setDimmed(threePicsHolder.img3,isRead);

            threePicsHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        String url = TextUtils.isEmpty(item.bean.getDurl())?item.bean.getOurl():item.bean.getDurl();
                        int categoryId = category == null ? -1 : category.getId();
                        listener.onItemClick(url, categoryId);
                    }
                }
            });

        } else if (holder instanceof BigPicHolder) {
            BigPicHolder bigPicHolder = (BigPicHolder)holder;
            bigPicHolder.title.setText(item.bean.getTitle());
            bigPicHolder.source.setText(item.bean.getSource());
            // Passing true selects the large placeholders.
            loadImage(item.bean, 0, bigPicHolder.img, true);
            ColorUtils.setTextColorState(bigPicHolder.title,isNightMode,isDarkMode,isRead);

            ColorUtils.setBackgroundState(bigPicHolder.divider,isNightMode,isDarkMode,isRead);

            ColorUtils.setSourceColor(bigPicHolder.source,isNightMode,isDarkMode,isRead);

            ColorUtils.setDimmed(bigPicHolder.img,isRead);

            bigPicHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        String url = TextUtils.isEmpty(item.bean.getDurl())?item.bean.getOurl():item.bean.getDurl();
                        int categoryId = category == null ? -1 : category.getId();
                        listener.onItemClick(url, categoryId);
                    }
                }
            });

        } else if (holder instanceof BannerAdHolder) {
            final BannerAdHolder adHolder = (BannerAdHolder)holder;
            // Ad title and source use the dim color set rather than the regular title colors.
            ColorUtils.setDimTextColorState(adHolder.titleView,isNightMode,isDarkMode,isRead);

            ColorUtils.setDimTextColorState(adHolder.sourceView,isNightMode,isDarkMode,isRead);

            // Call-to-action text has its own read, day and night colors.
            if (isRead) {
                adHolder.ctaView.setTextColor(-10131086);
            } else if (!isNightMode && !isDarkMode) {
                adHolder.ctaView.setTextColor(-9849092);
            } else {
                adHolder.ctaView.setTextColor(-1);
            }

            if (isRead) {
                adHolder.dividerView.setBackgroundColor(-10131086);
            } else if (!isNightMode && !isDarkMode) {
                adHolder.dividerView.setBackgroundColor(436207616);
            } else {
                adHolder.dividerView.setBackgroundColor(-1996488705);
            }

            ColorUtils.setBackgroundState(adHolder.dividerBottom, isNightMode, isDarkMode, isRead);

            // Ad rows without a preview get only the colors above; their title, media and call to
            // action are not filled.
            TabPreview tabPreview = item.tabPreview;
            if (tabPreview != null) {
                NativeAdData nativeAdData = tabPreview.getNativeAd();

                // 18 dp in pixels, rounded. The media view spans the screen width minus that
                // padding on each side, at a 1.9:1 ratio; for example, density 3 and a width of
                // 1080 give padding 54, a width of 972 and a height of 511.
                int padding = (int) (context.getResources().getDisplayMetrics().density * 18 + 0.5f);
                FrameLayout.LayoutParams mediaViewLayoutParams = (FrameLayout.LayoutParams) adHolder.mediaView.getLayoutParams();
                // Stores the current screen width in the static ScreenInfo field before the width
                // math uses it.
                ScreenInfo.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                mediaViewLayoutParams.width = ScreenInfo.screenWidth - padding * 2;
                mediaViewLayoutParams.height = (int) (mediaViewLayoutParams.width / 1.9);
                mediaViewLayoutParams.gravity = Gravity.CENTER;
                adHolder.mediaView.setLayoutParams(mediaViewLayoutParams);

                adHolder.titleView.setText(nativeAdData.title);
                adHolder.ctaView.setText(nativeAdData.callToAction);
                // The binder gets the same title, media, ad-choice and CTA ids the holder looked
                // up, so the preview can register the banner's views.
                AdViewBinder.Builder viewBinderBuilder = new AdViewBinder.Builder(adHolder.bannerLayout);
                viewBinderBuilder.titleId = R.id.ads_title_banner;
                viewBinderBuilder.mediaId = R.id.ads_banner;
                viewBinderBuilder.adChoiceId = R.id.ad_choice_banner;
                viewBinderBuilder.ctaId = R.id.ads_call_to_action_banner;
                tabPreview.registerAdView(viewBinderBuilder.build());
            }

            ColorUtils.setDimmed(adHolder.mediaView,isRead);

            ColorUtils.setDimmed(adHolder.adChoiceView,isRead);

            lastBoundPosition = position;
        } else if (holder instanceof BigPicTopHolder) {
            BigPicTopHolder bigPicHolder = (BigPicTopHolder)holder;
            // The guide card loads the bean's getOurl value as its image with the big placeholder,
            // and it shows no source row.
            ImageLoader2.load(context, item.bean.getOurl(), R.drawable.home_news_ui_default_big_icon, bigPicHolder.img);
            bigPicHolder.title.setText(item.bean.getTitle());
            bigPicHolder.sourceLayout.setVisibility(View.GONE);


            bigPicHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The static flag is set only when a listener exists to receive the guide
                        // click.
                        guideShown = true;
                        listener.onAuthorityGuideClick();

                    }
                }
            });
            if(isRead) {
                bigPicHolder.title.setTextColor(-10131086);
            }
            // Records a show only after the configured number of days (default 5) has passed since
            // the last stored show time; 5 days is 5*24*60*60*1000 = 432,000,000 ms.
            if (System.currentTimeMillis() - UsageCardStore.getInstance(context).lastShowTime >= AuthorityGuideConfig.getInstance(context).getInt("authority_show_time_interval", 5) * 24 * 60 * 60 * 1000) {
                AnalyticsFactory.create("default").log("show_authorityGuide");
                UsageCardStore countStore = UsageCardStore.getInstance(context);
                // Increments the in-memory show count and persists it, then stamps the current
                // time in memory and in preferences, so binds within the interval skip this block.
                int showCount = countStore.showCount = UsageCardStore.getInstance(context).showCount + 1;
                countStore.prefs.edit().putInt("usage_card_showed", showCount).apply();
                UsageCardStore timeStore = UsageCardStore.getInstance(context);
                long showTime = timeStore.lastShowTime = System.currentTimeMillis();
                timeStore.prefs.edit().putLong("usage_card_pref_show_time", showTime).apply();

            }

            ColorUtils.setTextColorState(bigPicHolder.title,isNightMode,isDarkMode,isRead);

            ColorUtils.setDimmed(bigPicHolder.img,isRead);
        } else if (holder instanceof LoadMoreHolder) {
            // In read mode both icon and text take the read color. Otherwise the icon gets a white
            // multiply filter, which leaves its colors unchanged, and only the text color differs
            // between night and day.
            LoadMoreView loadMoreView = ((LoadMoreHolder)holder).loadMore;

            if(isRead) {
                loadMoreView.icon.setColorFilter(-10131086, PorterDuff.Mode.MULTIPLY);
                loadMoreView.text.setTextColor(-10131086);
            }else {
                if (isNightMode || isDarkMode) {
                    loadMoreView.icon.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    loadMoreView.text.setTextColor(Color.WHITE);
                } else {
                    loadMoreView.icon.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    loadMoreView.text.setTextColor(Color.DKGRAY);
                }
            }

        } else if (holder instanceof ToastHolder) {
            ToastHolder toastHolder = (ToastHolder)holder;
            toastHolder.content.setText(item.label);

            // Read mode uses fixed text and background colors; both other modes use the same
            // background and the adapter's textColor.
            if(isRead) {
                toastHolder.content.setTextColor(-11444634);
                toastHolder.content.setBackgroundColor(-14275791);
            }else {
                if (isNightMode || isDarkMode) {
                    toastHolder.content.setBackgroundColor(-328966);
                    toastHolder.content.setTextColor(textColor);
                } else {
                    toastHolder.content.setBackgroundColor(-328966);
                    toastHolder.content.setTextColor(textColor);
                }
            }

        } else if (holder instanceof ProgressHolder) {
            ProgressHolder progressHolder = (ProgressHolder)holder;
            // The progress wheel styles itself from all four flags and textColor.
            progressHolder.progressBar.setState(isRead,isSimpleMode,isNightMode,isDarkMode,textColor);
        }
    }

    /**
     * Loads the image at index into the view only when the bean's image list has that index.
     * isBigPic chooses big or small placeholders, and the alpha placeholder variant is used in
     * dark mode or in night mode outside simple mode, the same rule as setImageMaskState.
     */
    private void loadImage(ListBean bean, int index, RecognitionCenterImageView imageView, boolean isBigPic) {
    	if(bean.getImages() != null && bean.getImages().size() > index) {
    		if (isBigPic) {
                if ((isNightMode && !isSimpleMode) || isDarkMode) {
                    ImageLoader2.load(context, ((ImagesBean) bean.getImages().get(index)).getUrl(), R.drawable.home_news_ui_default_big_alpha_icon, imageView);
                } else {
                    ImageLoader2.load(context, ((ImagesBean) bean.getImages().get(index)).getUrl(), R.drawable.home_news_ui_default_big_icon, imageView);
                }
            } else {
                if ((isNightMode && !isSimpleMode) || isDarkMode) {
                    ImageLoader2.load(context, ((ImagesBean) bean.getImages().get(index)).getUrl(), R.drawable.home_news_ui_default_small_alpha_icon, imageView);
                } else {
                    ImageLoader2.load(context, ((ImagesBean) bean.getImages().get(index)).getUrl(), R.drawable.home_news_ui_default_small_icon, imageView);
                }
            }
    	}
    }



    @Override
    public final int getItemCount() {
        // A null or empty list both give zero rows.
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        FeedItem feedItem = items.get(position);
        if (feedItem.type == FeedItem.TYPE_CARD) {
            return 6;
        }
        if (feedItem.type == FeedItem.TYPE_LIST &&
                feedItem.bean.getShow() == 12) {
            return 1;
        }
        if (feedItem.type == FeedItem.TYPE_LIST &&
                feedItem.bean.getShow() == 11) {
            return 2;
        }

        if (feedItem.type == FeedItem.TYPE_LIST &&
                feedItem.bean.getShow() == 13) {
            return 4;
        }

        if (feedItem.type == FeedItem.TYPE_LIST &&
                feedItem.bean.getShow() == 14) {
            return 3;
        }
        if (feedItem.type == FeedItem.TYPE_AD) {
            return 5;
        }

        if (feedItem.type == FeedItem.TYPE_AUTHORITY) {
            return 7;
        }

        if (feedItem.type == FeedItem.TYPE_TOAST) {
            return 8;
        }

        if (feedItem.type == FeedItem.TYPE_PROGRESS_BAR) {
            return 9;
        }
        return -1;
    }

    /**
     * Built for unknown view types; only the title is looked up, and bind never fills it.
     */
    final class DefaultHolder extends RecyclerView.ViewHolder {
        TextView title;
        public DefaultHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
    
    /**
     * Views are looked up once when the holder is created; root receives the click listener on
     * each bind.
     */
    static final class TextNewsHolder extends RecyclerView.ViewHolder {
    	private FrameLayout root;
    	private TextView title;
        private TextView summary;
        private TextView source;
        private TextView hot;
        private View divider;

        public TextNewsHolder(View view) {
            super(view);
            root = (FrameLayout)view.findViewById(R.id.news_text_news_root);
            title = (TextView)view.findViewById(R.id.title);
            this.summary = (TextView)view.findViewById(R.id.summary);
            source = (TextView)view.findViewById(R.id.source_form);
            this.hot = (TextView)view.findViewById(R.id.hot);
            divider = view.findViewById(R.id.divider_bottom);
        }
    }
    
    static final class ImgNewsHolder extends RecyclerView.ViewHolder {
    	private FrameLayout root;
    	private RecognitionCenterImageView img;
    	private TextView title;
        private TextView source;
        private TextView hot;
        private View divider;

        public ImgNewsHolder(View view) {
            super(view);
            root = (FrameLayout)view.findViewById(R.id.news_image_news_root);
            img = (RecognitionCenterImageView)view.findViewById(R.id.img);
            title = (TextView)view.findViewById(R.id.title);
            source = (TextView)view.findViewById(R.id.source_form);
            this.hot = (TextView)view.findViewById(R.id.hot);
            divider = view.findViewById(R.id.divider_bottom);
        }
    }

    /**
     * These lookups use the same ids that onBindViewHolder passes to the AdViewBinder.
     */
    static final class BannerAdHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private MediaView mediaView;
        private TextView ctaView;
        private TextView sourceView;
        private View dividerView;
        private FrameLayout adChoiceView;
        private LinearLayout bannerLayout;
        private View dividerBottom;

        public BannerAdHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.ads_title_banner);
            mediaView = (MediaView) view.findViewById(R.id.ads_banner);
            ctaView = (TextView) view.findViewById(R.id.ads_call_to_action_banner);
            sourceView = (TextView)view.findViewById(R.id.source_form);
            dividerView = view.findViewById(R.id.divider);
            adChoiceView = (FrameLayout) view.findViewById(R.id.ad_choice_banner);
            bannerLayout = (LinearLayout) view.findViewById(R.id.banner_layout);
            dividerBottom = view.findViewById(R.id.divider_bottom);
        }
    }

    static final class BigPicHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title;
        RecognitionCenterImageView img;
        TextView source;
        TextView hot;
        View divider;

        public BigPicHolder(View view) {
            super(view);
            root = (LinearLayout)view.findViewById(R.id.root);
            title = (TextView)view.findViewById(R.id.title);
            img = (RecognitionCenterImageView)view.findViewById(R.id.img);
            source = (TextView)view.findViewById(R.id.source_form);
            hot = (TextView)view.findViewById(R.id.hot);
            divider = view.findViewById(R.id.divider_bottom);
        }
    }
    static final class ThreePicsHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title;
        RecognitionCenterImageView img1;
        RecognitionCenterImageView img2;
        RecognitionCenterImageView img3;
        TextView source;
        TextView hot;
        View divider;

        public ThreePicsHolder(View view) {
            super(view);
            root = (LinearLayout)view.findViewById(R.id.root);
            title = (TextView)view.findViewById(R.id.title);
            img1 = (RecognitionCenterImageView)view.findViewById(R.id.img_01);
            img2 = (RecognitionCenterImageView)view.findViewById(R.id.img_02);
            img3 = (RecognitionCenterImageView)view.findViewById(R.id.img_03);
            source = (TextView)view.findViewById(R.id.source_form);
            hot = (TextView)view.findViewById(R.id.hot);
            divider = view.findViewById(R.id.divider_bottom);
        }
    }

    static final class LoadMoreHolder extends RecyclerView.ViewHolder {
        LoadMoreView loadMore;
        public LoadMoreHolder(View view) {
            super(view);
            loadMore = (LoadMoreView) view.findViewById(R.id.load_more);
        }
    }

    /**
     * Holder for the guide card; sourceLayout is looked up only so bind can hide it.
     */
    static final class BigPicTopHolder extends RecyclerView.ViewHolder {
        RecognitionCenterImageView img;
        LinearLayout root;
        TextView title;
        LinearLayout sourceLayout;

        public BigPicTopHolder(View view) {
            super(view);
            img = (RecognitionCenterImageView)view.findViewById(R.id.img);
            title = (TextView)view.findViewById(R.id.title);
            sourceLayout = (LinearLayout)view.findViewById(R.id.source_form_layout);
            root = (LinearLayout)view.findViewById(R.id.root);
        }
    }

    static final class ToastHolder extends RecyclerView.ViewHolder {
        TextView content;
        public ToastHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.content);
        }
    }
    static final class ProgressHolder extends RecyclerView.ViewHolder {
        ProgressWheel progressBar;
        public ProgressHolder(View view) {
            super(view);
            progressBar = (ProgressWheel) view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Inserts at position 0 unless the current first row is a toast, in which case it returns
     * false and leaves the list unchanged. A null list is created first, so that insert always
     * succeeds.
     */
    public final boolean insertTopItem(FeedItem feedItem) {
        boolean success = false;
        if (items != null) {
            if (items.size() > 0 && items.get(0).type == FeedItem.TYPE_TOAST) {
                success = false;
            } else {
                success = true;
                items.add(0, feedItem);
                notifyItemInserted(0);
            }
        } else {
            success = true;
            items = new ArrayList<>();
            items.add(0, feedItem);
            notifyItemInserted(0);
        }
        return success;
    }
    /**
     * Removes the top row only when it is the same object as feedItem, comparing by identity
     * rather than equals, so another item that has taken the top position is left in place.
     */
    public final void removeTopItem(FeedItem feedItem) {
        if (items != null && items.size() > 0) {
            if (items.get(0) == feedItem) {
                items.remove(0);
                notifyItemRemoved(0);
            }
        }
    }
    /**
     * Null-safe row count for callers outside the RecyclerView.
     */
    public final int getDataSize() {
        return items == null ? 0 : items.size();
    }

    public static boolean isGuideShown() {
        return guideShown;
    }
}
