/*
 * Shows top sites in a list view and opens the chosen one in the browser. The sites field is set
 * from outside, and getCount and getView read it. Each row is inflated once and reused through a
 * ViewHolder. onItemClick builds a VIEW intent for SuperBrowserActivity with the site's URL, logs
 * the click and starts the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

import java.util.List;

import org.solrirel.searchprotocol.lib.TopSiteInfo;

public final class TopSiteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Set directly by the owner; null counts as an empty list.
     */
    public List<TopSiteInfo> sites;

    public TopSiteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return sites != null ? sites.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getSite(position);
    }

    private TopSiteInfo getSite(int position) {
        // Returns null when the list is missing or the position is past its end, so getView draws
        // nothing into that row.
        return (sites == null || position >= sites.size()) ? null : sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows get the holder back
        // from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.locker_hot_site_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(com.weathersdk.R.id.title);
            holder.iconView = (ImageView) view.findViewById(R.id.remote_imageview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TopSiteInfo site = getSite(i);
        if (site != null) {
            if (!TextUtils.isEmpty(site.title)) {
                holder.titleView.setText(site.title);
            }
            // A site with an image URL is loaded with the default icon as placeholder; without
            // one, the default icon is drawn through a rounded transformation.
            if (!TextUtils.isEmpty(site.imgUrl)) {
                ImageLoader.load(context, site.imgUrl, R.drawable.home_news_ui_default_small_icon, holder.iconView, null);
            } else {
                RequestBuilder builder = ImageLoader3.with(context);
                Integer defaultIcon = R.drawable.home_news_ui_default_small_icon;
                ((RequestOptions2) ((RequestOptions2) builder.asType(Integer.class).signature(CacheKeyFactory.create(builder.model)))
                        .load(defaultIcon)).transform(new ImageTransformation[]{new RoundedTransformation(context)}).into(holder.iconView);
            }
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks do nothing while the list is null or empty.
        if (sites != null && sites.size() > 0) {
            TopSiteInfo site = sites.get(position);
            Intent browseIntent = new Intent(context, SuperBrowserActivity.class);
            browseIntent.setAction("android.intent.action.VIEW");
            if (site != null && !TextUtils.isEmpty(site.url)) {
                browseIntent.setData(Uri.parse(site.url));
            }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            String siteUrl = site != null ? site.url : null;


            Bundle bundle = new Bundle();
            bundle.putString("name_s", "b_locker_hottopsites");
            // The position is logged as text; for example, the third row is logged as "2".
            bundle.putString("position_s", String.valueOf(position));
            bundle.putString("url_s", siteUrl);
            bundle.putString("from_source_s", "b_locker");

            // The click is logged and AppLaunchTracker notified before the activity starts.
            StatsLogger.sendEvent(67262581, bundle);
            AppLaunchTracker.track(context);
            context.startActivity(browseIntent);
        }
    }

    static final class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }
}
