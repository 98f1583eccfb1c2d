/*
 * Feeds a list from parallel string lists. Row i shows names[i] and prices[i]. Rows are inflated
 * from winner_item only when the list offers no recycled view; otherwise the recycled view gets
 * both texts set again.
 */
package quiz.app.com.myapplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a winner for WinnerList: the name and the amount or the number of wins.
 */
public class Adapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    Context mContext;
    ArrayList<String> names;
    ArrayList<String> prices;
    ArrayList<String> profiles;

    public Adapter(Context context, ArrayList<String> names, ArrayList<String> prices, ArrayList<String> profiles) {
        mContext = context;
        this.names = names;
        this.prices = prices;
        this.profiles = profiles;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so prices must hold at least as many entries or
        // getView throws IndexOutOfBoundsException.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has both of its texts overwritten below, so it keeps no stale values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.winner_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.winner_name)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.winner_amount)).setText(prices.get(position));
        return convertView;
    }
}
