/*
 * Shows four kinds of search suggestions as one RecyclerView list by laying the public lists end
 * to end in a fixed order: corrections, text completions, nearby places, then address entries.
 * getItemViewType maps a position to one of four type codes by comparing it against running sums
 * of the list sizes. onCreateViewHolder inflates the matching holder with the current listener,
 * and onBindViewHolder subtracts the sizes of the preceding lists to find the item index. Every
 * bind picks colours from darkMode first and otherwise from the shared ThemeHelper theme. Callers
 * fill the lists and set listener and darkMode directly on the fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selvivo.browser.R;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;
import com.selvivo.browser.theme.ThemeBaseInfo;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * suggestion的adapter
 */
public final class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //纠错item数据
    public List<SuggestionResult.Entry> correctionItems = new ArrayList<>();
    //补全item数据
    public List<TextSuggestion> textItems = new ArrayList<>();
    //facebook item数据
    public List<SuggestionResult.Entry> nearbyItems = new ArrayList<>();
    //address item数据
    public List<HistorySearchResult> addressItems = new ArrayList<>();
    /**
     * Passed into each holder when it is created, so assigning a new listener affects only holders
     * inflated afterwards; holders already created keep the one they were given.
     */
    public NewSearchSuggestionView.SuggestionListener listener;
    /**
     * Read on every bind and takes precedence over the theme; rows already bound keep their
     * colours until they are bound again.
     */
    public boolean darkMode = false;
    /**
     * Used for inflation and for the theme lookup of correction rows; the other row kinds look the
     * theme up from their item view's context.
     */
    private Context context;

    public SearchSuggestionAdapter(Context ct) {
        context = ct;
    }

    /**
     * The four codes here must match those returned by getItemViewType, and any other code falls
     * back to a text suggestion row. Layouts are inflated with attachToRoot false because
     * RecyclerView attaches the view itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1044481:
                holder = new CorrectionViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.tersearch_suggest_item_corrent, parent, false), listener);
                break;
            case 1044482:
                holder = new SuggestTextViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.tersearch_suggest_item_text, parent, false), listener);
                break;
            case 1044483:
                holder = new PlaceViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.tersearch_suggest_item_facebook, parent, false), listener);
                break;
            case 1044484:
                holder = new AddressViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.address_suggestion_item, parent, false), listener);
                break;
            default:
                holder = new SuggestTextViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.tersearch_suggest_item_text, parent, false), listener);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than on the view type, then turns the adapter
     * position into an index into that holder's list. For example, with 1 correction, 3 text, 2
     * nearby and 2 address items, position 5 is a place row with index 5 - 1 - 3 = 1. An index
     * outside its list, or a null entry, leaves the row unbound.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CorrectionViewHolder) {
            if (correctionItems.size() > position && position >= 0) {
                SuggestionResult.Entry data = correctionItems.get(position);
                CorrectionViewHolder holder = (CorrectionViewHolder) viewHolder;
                if (data != null) {
                    // An empty title or subtitle leaves the text view untouched, so a reused
                    // holder can still show the previous row's text.
                    if (!TextUtils.isEmpty(data.title)) {
                        holder.titleText.setText(data.title);
                    }
                    if (!TextUtils.isEmpty(data.subtitle)) {
                        holder.subtitleText.setText(data.subtitle);
                    }
                    // Both listeners are created on each bind and carry this entry, replacing the
                    // ones from any earlier bind of the holder.
                    holder.itemView.setOnClickListener(new CorrectionViewHolder.CorrectionClickListener(holder, data));
                    holder.actionButton.setOnClickListener(new CorrectionViewHolder.CorrectionFillListener(holder, data));
                    // Without icon data the fallback correction icon is shown in place of the
                    // image view.
                    if (TextUtils.isEmpty(data.iconData)) {
                        holder.correctionIcon.setVisibility(View.VISIBLE);
                        holder.iconImage.setVisibility(View.GONE);
                    } else {
                        try {
                            // Visibility is switched before decoding, so if decoding throws, the
                            // image view stays visible and the fallback icon stays hidden, with
                            // whatever bitmap the view held before.
                            holder.correctionIcon.setVisibility(View.GONE);
                            holder.iconImage.setVisibility(View.VISIBLE);
                            byte[] bytes = DataDecoder.decode(data.iconData);
                            // BitmapFactory.decodeStream returns null rather than throwing for
                            // bytes it cannot decode, and that null clears the image view.
                            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                            holder.iconImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            // 图标数据无法解码时忽略
                        }
                    }
                    // Dark mode fixes every colour of the row and skips the theme lookup entirely.
                    if (darkMode) {
                        holder.container.setBackgroundColor(-16777216);
                        holder.correctionIcon.setColorFilter(-2137940311);
                        holder.correctionIcon.setBackgroundResource(R.drawable.suggest_correction_icon_black_bg);
                        holder.titleText.setTextColor(-10131086);
                        holder.subtitleText.setTextColor(-2137940311);
                        holder.actionButton.setColorFilter(-10131086);
                    } else {
                        // A theme that is neither default nor half-screen gets the first palette
                        // below; a null theme and default or half-screen themes share the other
                        // palette.
                        ThemeBaseInfo theme = ThemeHelper.getInstance(context).theme;
                        if (theme != null) {
                            if (!theme.isDefault && !theme.isHalfScreenTheme) {
                                holder.container.setBackgroundColor(0);
                                holder.correctionIcon.setColorFilter(-1);
                                holder.correctionIcon.setBackgroundResource(R.drawable.suggest_correction_icon_bg);
                                holder.titleText.setTextColor(-1);
                                holder.subtitleText.setTextColor(-2130706433);
                                holder.actionButton.setColorFilter(-5592406);
                            } else {
                                holder.container.setBackgroundColor(0);
                                holder.correctionIcon.setColorFilter(-1);
                                holder.correctionIcon.setBackgroundResource(R.drawable.suggest_correction_icon_bg);
                                holder.titleText.setTextColor(-14540254);
                                holder.subtitleText.setTextColor(-2145246686);
                                holder.actionButton.setColorFilter(-5592406);
                            }
                        } else {
                            holder.container.setBackgroundColor(0);
                            holder.correctionIcon.setColorFilter(-1);
                            holder.correctionIcon.setBackgroundResource(R.drawable.suggest_correction_icon_bg);
                            holder.titleText.setTextColor(-14540254);
                            holder.subtitleText.setTextColor(-2145246686);
                            holder.actionButton.setColorFilter(-5592406);
                        }
                    }
                }
            }
        } else if (viewHolder instanceof SuggestTextViewHolder) {
            // Text rows start right after the corrections, so their index is the position minus
            // the correction count.
            int index = position - correctionItems.size();
            if (textItems.size() > index && index >= 0) {
                TextSuggestion data = textItems.get(index);
                // Parity comes from the index within textItems, not from the adapter position, so
                // it alternates per text row even when the number of corrections is odd.
                boolean even = ((index % 2) == 0);
                SuggestTextViewHolder holder = (SuggestTextViewHolder) viewHolder;
                if (data != null) {
                    String text = data.text;
                    if (!TextUtils.isEmpty(text)) {
                        holder.suggestText.setText(text);
                    }
                    // 分割线：偶数项留左边距，奇数项留右边距
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            UiUtils.dip2px(holder.itemView.getContext(), 0.5F));
                    // The divider is 0.5dp tall, full width and pinned to the bottom of the row. A
                    // new LayoutParams is built on every bind, so margins from a previous bind
                    // never carry over.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (even) {
                        params.setMargins(UiUtils.dip2px(holder.itemView.getContext(), 20.0F), 0, 0, 0);
                        // setMargins covers left and right; above SDK 17 the matching start or end
                        // margin is set as well, so the margin follows layout direction.
                        if (Build.VERSION.SDK_INT > 17) {
                            params.setMarginStart(UiUtils.dip2px(holder.itemView.getContext(), 20.0F));
                        }
                    } else {
                        params.setMargins(0, 0, UiUtils.dip2px(holder.itemView.getContext(), 20.0F), 0);
                        if (Build.VERSION.SDK_INT > 17) {
                            params.setMarginEnd(UiUtils.dip2px(holder.itemView.getContext(), 20.0F));
                        }
                    }
                    holder.divider.setLayoutParams(params);
                    // The listener captures the text even when it is empty; the click handler
                    // ignores an empty text.
                    holder.itemView.setOnClickListener(new SuggestTextViewHolder.SuggestionClickListener(holder, text));
                    if (darkMode) {
                        holder.searchIcon.setColorFilter(-10131086);
                        holder.suggestText.setTextColor(-10131086);
                        holder.divider.setBackgroundColor(-10131086);
                    } else {
                        // A null theme and default or half-screen themes share one palette; any
                        // other theme gets the second one.
                        ThemeBaseInfo theme = ThemeHelper.getInstance(holder.itemView.getContext()).theme;
                        if (theme == null) {
                            holder.searchIcon.setColorFilter(-16777216);
                            holder.suggestText.setTextColor(-14540254);
                            holder.divider.setBackgroundColor(419430400);
                        } else if (!theme.isDefault && !theme.isHalfScreenTheme) {
                            holder.searchIcon.setColorFilter(-1);
                            holder.suggestText.setTextColor(-1);
                            holder.divider.setBackgroundColor(436207615);
                        } else {
                            holder.searchIcon.setColorFilter(-16777216);
                            holder.suggestText.setTextColor(-14540254);
                            holder.divider.setBackgroundColor(419430400);
                        }
                    }
                }
            }
        } else if (viewHolder instanceof PlaceViewHolder) {
            // Place rows follow the corrections and the text rows, so both counts are subtracted.
            int index = position - correctionItems.size() - textItems.size();
            if (nearbyItems.size() > index && index >= 0) {
                SuggestionResult.Entry place = nearbyItems.get(index);
                PlaceViewHolder holder = (PlaceViewHolder) viewHolder;
                if (place != null) {
                    if (!TextUtils.isEmpty(place.iconUrl)) {
                        // Icon loading is started only for a non-empty URL; otherwise the image
                        // view is left as the previous bind set it.
                        uu.b(holder.itemView.getContext()).a(place.iconUrl).i().a()
                                .a(R.drawable.suggestion_facebook_holder)
                                .b(new PlaceViewHolder.IconTarget(holder, holder.iconImage));
                    }
                    if (!TextUtils.isEmpty(place.name)) {
                        holder.nameText.setText(place.name);
                    }
                    // A rating that Float.parseFloat rejects throws NumberFormatException, caught
                    // below. The bar is then reset to 3 and hidden, the same visible result as an
                    // empty rating.
                    try {
                        String rating = place.rating;
                        if (!TextUtils.isEmpty(rating)) {
                            float ratingValue = Float.parseFloat(rating);
                            holder.ratingBar.setRating(ratingValue);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                        } else {
                            holder.ratingBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        holder.ratingBar.setRating(3.0F);
                        holder.ratingBar.setVisibility(View.GONE);
                    }
                    // 距离单位为km，不足1km时以m显示
                    double distance = place.distance;
                    // From 1 km upward the distance is rounded half-up to two decimals and printed
                    // with the double's own toString, so 3.456 shows as 3.46km and 2.0 shows as
                    // 2.0km. The BigDecimal is built from the exact binary value of the double.
                    if (distance >= 1.0) {
                        double rounded = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        holder.distanceText.setText(rounded + "km");
                    } else {
                        // Below 1 km the value is converted to metres and truncated, so 0.4567
                        // shows as 456m; a negative distance also lands here.
                        int meters = (int) (place.distance * 1000.0);
                        holder.distanceText.setText(meters + "m");
                    }
                    if (!TextUtils.isEmpty(place.description)) {
                        holder.detailText.setText(place.description);
                    }
                    // The click listener is replaced on each bind so it refers to the place now
                    // shown.
                    holder.itemView.setOnClickListener(new PlaceViewHolder.PlaceClickListener(holder, place));
                    if (darkMode) {
                        holder.container.setBackgroundResource(R.drawable.suggestion_facebook_bg_black);
                        holder.nameText.setTextColor(-10131086);
                        holder.distanceText.setTextColor(-10131086);
                        holder.detailText.setTextColor(-10131086);
                    } else {
                        // Same palette choice as the other rows: dark mode wins, then a theme that
                        // is neither default nor half-screen, with a null theme treated like the
                        // default.
                        ThemeBaseInfo theme = ThemeHelper.getInstance(holder.itemView.getContext()).theme;
                        if (theme == null) {
                            holder.container.setBackgroundResource(R.drawable.suggestion_facebook_bg);
                            holder.nameText.setTextColor(-14540254);
                            holder.distanceText.setTextColor(-14540254);
                            holder.detailText.setTextColor(2132943394);
                        } else if (!theme.isDefault && !theme.isHalfScreenTheme) {
                            holder.container.setBackgroundResource(R.drawable.suggestion_facebook_bg);
                            holder.nameText.setTextColor(-1);
                            holder.distanceText.setTextColor(-1);
                            holder.detailText.setTextColor(Integer.MAX_VALUE);
                        } else {
                            holder.container.setBackgroundResource(R.drawable.suggestion_facebook_bg);
                            holder.nameText.setTextColor(-14540254);
                            holder.distanceText.setTextColor(-14540254);
                            holder.detailText.setTextColor(2132943394);
                        }
                    }
                }
            }
        } else if (viewHolder instanceof AddressViewHolder) {
            // Address rows come last, so all three preceding counts are subtracted.
            int index = position - correctionItems.size() - textItems.size() - nearbyItems.size();
            if (addressItems.size() > index && index >= 0) {
                HistorySearchResult data = addressItems.get(index);
                AddressViewHolder holder = (AddressViewHolder) viewHolder;
                if (data != null && data != null) {
                    // 14dp of padding, converted to pixels for this context, is applied to the
                    // bookmark and history icons.
                    int padding = UiUtils.dip2px(holder.itemView.getContext(), 14.0F);
                    // Type 3 clears the padding, while any unknown type sets only the image and
                    // keeps the padding left by an earlier bind of this holder.
                    switch (data.type) {
                        case 1:
                            holder.iconImage.setImageResource(R.drawable.option_menu_bookmark);
                            holder.iconImage.setPadding(padding, padding, padding, padding);
                            break;
                        case 2:
                            holder.iconImage.setImageResource(R.drawable.option_menu_history);
                            holder.iconImage.setPadding(padding, padding, padding, padding);
                            break;
                        case 3:
                            holder.iconImage.setImageResource(R.drawable.tersearch_suggest_icon);
                            holder.iconImage.setPadding(0, 0, 0, 0);
                            break;
                        default:
                            holder.iconImage.setImageResource(R.drawable.search_suggestion_icon);
                            break;
                    }
                    // Unlike the other row kinds, the title is set even when it is empty, so a
                    // reused holder never shows a stale title.
                    holder.titleText.setText(data.title);
                    // When there is no subtitle the view is hidden rather than left holding old
                    // text.
                    if (!TextUtils.isEmpty(data.subtitle)) {
                        holder.subtitleText.setVisibility(View.VISIBLE);
                        holder.subtitleText.setText(data.subtitle);
                    } else {
                        holder.subtitleText.setVisibility(View.GONE);
                    }
                    if (darkMode) {
                        // Icon and action button tints use MULTIPLY, which multiplies each pixel
                        // by the colour; the other row kinds use the default mode of
                        // setColorFilter(int).
                        holder.iconImage.setColorFilter(-10131086, PorterDuff.Mode.MULTIPLY);
                        holder.titleText.setTextColor(-10131086);
                        holder.subtitleText.setTextColor(-2137940311);
                        holder.container.setBackgroundResource(R.drawable.selector_bg_white);
                        holder.divider.setBackgroundColor(452984831);
                        holder.actionButton.setColorFilter(-8882056, PorterDuff.Mode.MULTIPLY);
                    } else {
                        // A null theme falls back to the same values as a default or half-screen
                        // theme.
                        ThemeBaseInfo theme = ThemeHelper.getInstance(holder.itemView.getContext()).theme;
                        if (theme == null) {
                            holder.iconImage.setColorFilter(-12303292, PorterDuff.Mode.MULTIPLY);
                            holder.titleText.setTextColor(-12303292);
                            holder.subtitleText.setTextColor(-2143009724);
                            holder.container.setBackgroundResource(R.drawable.selector_bg);
                            holder.divider.setBackgroundColor(419430400);
                            holder.actionButton.setColorFilter(-8882056, PorterDuff.Mode.MULTIPLY);
                        } else if (!theme.isDefault && !theme.isHalfScreenTheme) {
                            holder.iconImage.setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
                            holder.titleText.setTextColor(-1);
                            holder.subtitleText.setTextColor(1291845631);
                            holder.container.setBackgroundResource(R.drawable.selector_bg);
                            holder.divider.setBackgroundColor(1291845631);
                            holder.actionButton.setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
                        } else {
                            holder.iconImage.setColorFilter(-12303292, PorterDuff.Mode.MULTIPLY);
                            holder.titleText.setTextColor(-12303292);
                            holder.subtitleText.setTextColor(-2143009724);
                            holder.container.setBackgroundResource(R.drawable.selector_bg);
                            holder.divider.setBackgroundColor(419430400);
                            holder.actionButton.setColorFilter(-8882056, PorterDuff.Mode.MULTIPLY);
                        }
                    }
                    // Tapping the row and tapping the action button get separate listeners, each
                    // carrying this entry.
                    holder.itemView.setOnClickListener(new AddressViewHolder.AddressClickListener(holder, data));
                    holder.actionButton.setOnClickListener(new AddressViewHolder.AddressFillListener(holder, data));
                }
            }
        }
    }

    /**
     * Sum of all four lists, which fixes the position ranges that getItemViewType splits up.
     */
    @Override
    public final int getItemCount() {
        return correctionItems.size() + textItems.size() + nearbyItems.size() + addressItems.size();
    }

    /**
     * Positions are tested against running totals. With 1 correction, 3 text and 2 nearby items,
     * position 0 is a correction, 1–3 are text, 4–5 are nearby and 6 onward are address rows. Any
     * position past the first three ranges, even one beyond getItemCount, is reported as an
     * address row.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position < correctionItems.size()) {
            return 1044481;
        } else if (position >= correctionItems.size() && position < correctionItems.size() + textItems.size()) {
            return 1044482;
        } else if (position >= correctionItems.size() + textItems.size() && position < correctionItems.size() + textItems.size() + nearbyItems.size()) {
            return 1044483;
        } else {
            return 1044484;
        }
    }
}
