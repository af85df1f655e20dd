/*
 * Holds the points shown by the search screen and draws each row with a name, an address, an icon
 * and a divider. The first mHistoryCount rows get a clock icon and the rest get a city icon.
 * setHistoryPoints marks every row it loads as history. setPoints and setPoint leave the count
 * unchanged. A row click goes through the view holder to the adapter's listener, along with the
 * point at that position.
 */
package vm.bus.main_screen;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vm.bus.R;
import vm.bus.model.Point;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The number of leading rows drawn as history. clearHistory sets it to -1, and since no
     * position is below -1, every row then gets the city icon. For example, a count of 3 gives
     * clock icons at positions 0, 1 and 2.
     */
    private int mHistoryCount;
    private OnItemClickListener mClickListener;
    private List<Point> mPoints = new ArrayList<>();

    public void setPoints(List<Point> points) {
        // The points are copied into this adapter's own list, so the caller's list is not kept.
        mPoints.clear();
        mPoints.addAll(points);
        notifyDataSetChanged();
    }

    public void setHistoryPoints(List<Point> points) {
        mHistoryCount = points.size();
        mPoints.clear();
        mPoints.addAll(points);
        notifyDataSetChanged();
    }

    public void clearHistory() {
        // No refresh is sent, so rows already drawn keep their icons until they are bound again.
        mHistoryCount = -1;
    }

    public void clearData() {
        mPoints.clear();
        notifyDataSetChanged();
    }

    public void setPoint(Point point) {
        mPoints.add(point);
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener onItemClickListener) {
        mClickListener = onItemClickListener;
    }

    public void clear() {
        mPoints.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller bypass any refresh.
     */
    public List<Point> getPoints() {
        return mPoints;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new PointViewHolder(contactView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointViewHolder viewHolder = (PointViewHolder) holder;
        Point point = mPoints.get(position);
        // Both branches set an icon, because recycled holders keep the icon from their last row.
        if (position < mHistoryCount) {
            viewHolder.mHistory.setImageResource(R.drawable.ic_query_builder_black_24dp);
        } else {
            viewHolder.mHistory.setImageResource(R.drawable.ic_location_city_black_24dp);
        }
        // Only the top row hides its divider. It is shown again for other rows because holders are
        // reused.
        if (position == 0)
            viewHolder.mDivider.setVisibility(View.GONE);
        else
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        viewHolder.mName.setText(point.getName());
        viewHolder.mAddress.setText(point.getAddress());
    }

    @Override
    public int getItemCount() {
        return mPoints.size();
    }

    private Point getPoint(int position) {
        return mPoints.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(Point point);
    }

    /**
     * Keeps a reference to the adapter so the click handler can reach its private listener and
     * getPoint.
     */
    private static class PointViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mAddress;
        RelativeLayout mRoot;
        ImageView mHistory;
        View mDivider;
        SearchAdapter mAdapter;

        public PointViewHolder(View itemView, SearchAdapter adapter) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_point_name);
            mAddress = itemView.findViewById(R.id.tv_point_address);
            mRoot = itemView.findViewById(R.id.ll_search);
            mHistory = itemView.findViewById(R.id.iv_history);
            mDivider = itemView.findViewById(R.id.dest_divider);
            mAdapter = adapter;

            mRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The point is looked up by its current adapter position at click time, which
                    // is unknown while the list is refreshed. A listener must be set before any row
                    // is clicked.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mAdapter.mClickListener.onItemClick(mAdapter.getPoint(position));
                    }
                }
            });
        }
    }
}
