/*
 * Feeds a RecyclerView with timetable routes and can add a rate prompt as the second row. The
 * prompt is stored as a null entry in the same list as the routes, and mRatePosition records its
 * index so getItemViewType can pick the layout, so the two must change together. Route rows are
 * bound from their Route. Taps on route rows and on the prompt's buttons go to the
 * OnItemClickListener. Cancelling the prompt removes its row and turns the preference off.
 */
package vm.bus.timetable;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vm.bus.R;
import vm.bus.model.Route;
import vm.bus.utils.DateTimeFormatter;
import vm.bus.utils.PreferenceManager;

public class TimetableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ROUTE_TYPE = 0;
    private static final int RATE_TYPE = 1;
    private static final int ADD_TYPE = 2;
    private OnItemClickListener mClickListener;
    /**
     * NO_POSITION means there is no such row, since it never equals an adapter position.
     */
    private int mRatePosition = RecyclerView.NO_POSITION;
    private int mAddPosition = RecyclerView.NO_POSITION;

    /**
     * Replaces the list. When the rate preference is on and there is at least one route, a null is
     * inserted at index 1, so routes A, B, C become A, null, B, C and getItemCount returns 4.
     */
    public void setRoutes(List<Route> routes) {
        mRoutes.clear();
        mRoutes.addAll(routes);
        if (PreferenceManager.getManager().isRateVisit() && mRoutes.size() > 0) {
            mRatePosition = 1;
            mRoutes.add(1, null);
        } else {
            mRatePosition = RecyclerView.NO_POSITION;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with no rate row, so every entry is a route.
     */
    public void setHistoryPoints(List<Route> points) {
        mRoutes.clear();
        mRoutes.addAll(points);
        mRatePosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end without moving mRatePosition, so any rate row keeps its index.
     */
    public void setRoute(Route route) {
        mRoutes.add(route);
        notifyDataSetChanged();
    }

    /**
     * Holds the routes plus a null at mRatePosition while the rate row is shown. Any access by
     * position must check getItemViewType first.
     */
    private List<Route> mRoutes = new ArrayList<>();

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        mClickListener = onItemClickListener;
    }

    public void clear() {
        mRoutes.clear();
        mRatePosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, which may hold the rate row's null.
     */
    public List<Route> getRoutes() {
        return mRoutes;
    }

    @Override
    public int getItemViewType(int position) {
        // The rate row is matched first. Any position that matches neither stored index is treated
        // as a route.
        if (position == mRatePosition) {
            return RATE_TYPE;
        } else if (position == mAddPosition) {
            return ADD_TYPE;
        } else {
            return ROUTE_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView;
        RecyclerView.ViewHolder vh = null;
        if (viewType == ROUTE_TYPE) {
            contactView = inflater.inflate(R.layout.timetable_item, parent, false);
            vh = new PointViewHolder(contactView, this);
        } else if (viewType == RATE_TYPE) {
            contactView = inflater.inflate(R.layout.rate_item, parent, false);
            vh = new RateViewHolder(contactView, this);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only route rows are bound here. The rate row's content comes from its layout, and its
        // listeners are set once in its view holder.
        switch (holder.getItemViewType()) {
            case ROUTE_TYPE:
                PointViewHolder viewHolder = (PointViewHolder) holder;
                Route route = getRoute(position);
                viewHolder.mFrom.setText(route.getStationFrom().getName());
                viewHolder.mTo.setText(route.getStationTo().getName());
                String dateFrom = DateTimeFormatter.getHours(route.getDepartureDate());
                String dateTo = DateTimeFormatter.getHours(route.getArrivalDate());
                viewHolder.mDateFrom.setText(dateFrom);
                viewHolder.mDateTo.setText(dateTo);
                int seconds = route.getRouteDuration();
                String duration = DateTimeFormatter.getDuration(seconds);
                viewHolder.mDuration.setText(duration);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mRoutes.size();
    }

    /**
     * Returns null at the rate row's position, so it must only be called for route positions.
     */
    private Route getRoute(int position) {
        return mRoutes.get(position);
    }

    /**
     * Holds the text views of one route row and sends taps on its root view to the adapter's
     * listener.
     */
    private static class PointViewHolder extends RecyclerView.ViewHolder {

        TextView mFrom;
        TextView mTo;
        TextView mDateFrom;
        TextView mDateTo;
        TextView mDuration;
        View root;
        TimetableAdapter mAdapter;

        public PointViewHolder(View itemView, TimetableAdapter adapter) {
            super(itemView);
            mFrom = itemView.findViewById(R.id.tv_place_from);
            mTo = itemView.findViewById(R.id.tv_place_to);
            mDateFrom = itemView.findViewById(R.id.tv_date_from);
            mDateTo = itemView.findViewById(R.id.tv_date_to);
            mDuration = itemView.findViewById(R.id.tv_duration);
            root = itemView.findViewById(R.id.root);
            mAdapter = adapter;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, even after rows are
                    // removed without a rebind, and none while the list is refreshed.
                    // setOnClickListener must have been called before any tap.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mAdapter.mClickListener.onItemClick(mAdapter.getRoute(position));
                    }
                }
            });
        }
    }

    /**
     * Holds the rate prompt's two buttons. Rate only notifies the listener, while cancel also
     * removes the row.
     */
    private static class RateViewHolder extends RecyclerView.ViewHolder {

        Button rate;
        ImageButton cancel;
        TimetableAdapter mAdapter;

        public RateViewHolder(View itemView, TimetableAdapter adapter) {
            super(itemView);
            rate = itemView.findViewById(R.id.btn_rate);
            cancel = itemView.findViewById(R.id.btn_cancel);
            mAdapter = adapter;
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.mClickListener.onRateClick();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mRatePosition is an int, so this is List.remove(int), which removes by
                    // index. It must run before the position is reset to NO_POSITION.
                    mAdapter.mRoutes.remove(mAdapter.mRatePosition);
                    mAdapter.notifyDataSetChanged();
                    // Resetting the index after the removal means later getItemViewType calls
                    // treat no row as the rate row.
                    mAdapter.mRatePosition = RecyclerView.NO_POSITION;
                    PreferenceManager.getManager().setAllowRateVisit(false);
                    // The listener is called last, after both the list and the preference have
                    // been updated.
                    mAdapter.mClickListener.onRateCancelClick();

                }
            });
        }
    }

    /**
     * Callbacks for route taps and for the rate prompt's two buttons. One must be set before any
     * row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(Route route);

        void onRateClick();

        void onRateCancelClick();
    }

}
