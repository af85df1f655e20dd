/*
 * Shows a list of Route points in a RecyclerView, one route_item row each with station name,
 * arrival and departure hours and stop duration. setRoutes and setHistoryPoints replace the whole
 * list, setRoute appends one point and clear empties it, and each calls notifyDataSetChanged so
 * every row is rebound. onBindViewHolder formats each point and hides whichever parts have no
 * value.
 */
package vm.bus.detail_screen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vm.bus.R;
import vm.bus.model.Route;
import vm.bus.utils.DateTimeFormatter;
import vm.bus.utils.StringHelper;

/**
 * Adapter for route points
 * @see Route
 */
public class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Contents are copied in with addAll; getRoutes returns this live list, so a caller changing
     * it alters the adapter without any notification.
     */
    private List<Route> mRoutes = new ArrayList<>();
    private RouteAdapter.OnItemClickListener mClickListener;

    public void setRoutes(List<Route> routes) {
        // Clears before adding, so the list holds only the new points; a null argument makes
        // addAll throw NullPointerException after the old data is already gone.
        this.mRoutes.clear();
        this.mRoutes.addAll(routes);
        this.notifyDataSetChanged();
    }

    public void setHistoryPoints(List<Route> points) {
        this.mRoutes.clear();
        this.mRoutes.addAll(points);
        this.notifyDataSetChanged();
    }

    public void setRoute(Route r) {
        // Appends to the end but still triggers a full rebind rather than a single insert.
        this.mRoutes.add(r);
        this.notifyDataSetChanged();
    }

    public void setOnClickListener(RouteAdapter.OnItemClickListener onItemClickListener) {
        mClickListener = onItemClickListener;

    }

    public void clear() {
        this.mRoutes.clear();
        this.notifyDataSetChanged();
    }

    public List<Route> getRoutes() {
        return mRoutes;
    }

    // Internal view holder
    private static class PointViewHolder extends RecyclerView.ViewHolder {
        TextView mStation;
        TextView mDateArrival;
        TextView mDateDeparture;
        TextView mArrivalTitle;
        TextView mDepartureTitle;
        TextView mDuration;
        View root;
        RouteAdapter mAdapter;

        /**
         * Looks each child up once per holder, so binding recycled rows needs no further
         * findViewById.
         */
        public PointViewHolder(View itemView, RouteAdapter adapter) {
            super(itemView);
            mStation = itemView.findViewById(R.id.tv_station);
            mDateArrival = itemView.findViewById(R.id.tv_date_arrival);
            mDateDeparture = itemView.findViewById(R.id.tv_date_departure);
            mArrivalTitle = itemView.findViewById(R.id.tv_arrival_title);
            mDepartureTitle = itemView.findViewById(R.id.tv_departure_title);
            mDuration = itemView.findViewById(R.id.tv_duration);
            root = itemView.findViewById(R.id.root);
            mAdapter = adapter;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself.
        View contactView = inflater.inflate(R.layout.route_item, parent, false);

        return new PointViewHolder(contactView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates PointViewHolder, so the
        // cast holds.
        PointViewHolder viewHolder = (PointViewHolder) holder;
        Route route = getRoute(position);
        // route.getStation() must not be null for any point, or binding throws.
        String station = route.getStation().getName();
        String arrivalDate = route.getArrivalDate();
        String departureDate = route.getDepartureDate();
        int seconds = route.getStopDuration();
        String hourArrival = DateTimeFormatter.getHours(arrivalDate);
        String hourDeparture = DateTimeFormatter.getHours(departureDate);

        // Each branch sets visibility both ways because holders are recycled and a part hidden for
        // an earlier row must be shown again; the station uses GONE and frees its space, while
        // times and duration use INVISIBLE and keep theirs.
        if (StringHelper.notNullAndEmpty(station)) {
            viewHolder.mStation.setText(station);
            viewHolder.mStation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mStation.setVisibility(View.GONE);
        }

        // The arrival title hides with the time, so a point with no arrival hour shows neither
        // label nor value.
        if (StringHelper.notNullAndEmpty(hourArrival)) {
            viewHolder.mDateArrival.setText(hourArrival);
            viewHolder.mDateArrival.setVisibility(View.VISIBLE);
            viewHolder.mArrivalTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDateArrival.setVisibility(View.INVISIBLE);
            viewHolder.mArrivalTitle.setVisibility(View.INVISIBLE);
        }

        if (StringHelper.notNullAndEmpty(hourDeparture)) {
            viewHolder.mDateDeparture.setText(hourDeparture);
            viewHolder.mDateDeparture.setVisibility(View.VISIBLE);
            viewHolder.mDepartureTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDateDeparture.setVisibility(View.INVISIBLE);
            viewHolder.mDepartureTitle.setVisibility(View.INVISIBLE);
        }

        // Zero or negative seconds hide the duration; 300 seconds is passed to getDuration and its
        // text shown.
        if (seconds > 0) {
            String duration = DateTimeFormatter.getDuration(seconds);
            viewHolder.mDuration.setText(duration);
            viewHolder.mDuration.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDuration.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mRoutes.size();
    }

    private Route getRoute(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return mRoutes.get(position);
    }

    /**
     * Listener when select one item
     */
    public interface OnItemClickListener {
        /**
         * Receives the Route of the chosen row.
         */
        void onItemClick(Route route);
    }
}
