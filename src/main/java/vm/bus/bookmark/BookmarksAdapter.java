/*
 * Backs a RecyclerView with a list of bookmarks and tracks which of them have a delete in flight.
 * Each row shows the destination as "from - to" and a full date. A tap on the row goes to the
 * listener's onItemClick. A tap on the bookmark icon calls onItemDelete, marks the bookmark as
 * pending and rebinds that row, so it shows a disabled spinner. When deleteFromBookmark later
 * receives the same bookmark, the row is removed and the mark is cleared.
 */
package vm.bus.bookmark;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vm.bus.R;
import vm.bus.model.Bookmark;
import vm.bus.utils.DateTimeFormatter;

/**
 * Shows bookmarks and marks rows whose delete is in progress, so they show a spinner until the
 * delete finishes.
 */
public class BookmarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Bookmarks whose delete was requested but not yet confirmed. Membership goes by Bookmark's
     * equals and hashCode, and onBindViewHolder reads it to choose between icon and spinner.
     */
    private Set<Bookmark> mDeletedItems = new HashSet<>();
    private OnItemClickListener mClickListener;
    /**
     * Never reassigned, only cleared and refilled, so getBookmark, getItemCount and
     * deleteFromBookmark all read the same instance.
     */
    private List<Bookmark> mBookmarks = new ArrayList<>();

    public void setBookmarks(List<Bookmark> bookmarks) {

        // Pending marks refer to bookmarks of the old list, so they are dropped with it.
        mDeletedItems.clear();
        mBookmarks.clear();
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // appear only after another setBookmarks call.
        mBookmarks.addAll(bookmarks);
        // A full refresh, since the old and new lists may differ in size and order.
        notifyDataSetChanged();
    }

    public void deleteFromBookmark(Bookmark bookmark) {
        // The row is found by the bookmark itself: an earlier delete may have moved it up.
        int position = mBookmarks.indexOf(bookmark);
        // For example, with A, B and C shown, a delete requested for C at position 2 whose result
        // arrives after A's removal finds C at position 1.
        mBookmarks.remove(position);
        // Drops the pending mark so the set holds no bookmark that is no longer listed.
        mDeletedItems.remove(bookmark);
        // Later rows shift up by one, which is why the click handlers ask getAdapterPosition at
        // click time and not at bind time.
        notifyItemRemoved(position);

    }

    /**
     * Must be set before any row is clicked, because both click handlers call mClickListener
     * directly.
     */
    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.mClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params are resolved.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false);
        return new BookmarkViewHolder(contactView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates BookmarkViewHolder.
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        Bookmark bookmark = getBookmark(position);
        // Both branches set all three views, since a recycled holder that showed a spinner may
        // next be bound to a bookmark that is not pending.
        if (mDeletedItems.contains(bookmark)) {
            viewHolder.mBookmark.setVisibility(View.GONE);
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
            // The icon is hidden, so no second delete can be requested from this row, and the root
            // is disabled, so the row no longer opens.
            viewHolder.root.setEnabled(false);
        } else {
            viewHolder.mProgressBar.setVisibility(View.GONE);
            viewHolder.mBookmark.setVisibility(View.VISIBLE);
            viewHolder.root.setEnabled(true);
        }
        // With points named A and B this gives "A - B".
        String destination = bookmark.getDestination().getPointFrom().getName() + " - " + bookmark.getDestination().getPointTo().getName();
        String date = DateTimeFormatter.getFullDate(viewHolder.mDate.getContext(), bookmark.getDestination().getDate());
        viewHolder.mDestination.setText(destination);
        viewHolder.mDate.setText(date);

    }

    @Override
    public int getItemCount() {
        return mBookmarks.size();
    }

    private Bookmark getBookmark(int position) {
        return mBookmarks.get(position);
    }

    /**
     * Static, so it holds no hidden reference to the adapter; it gets one explicitly in its
     * constructor instead.
     */
    private static class BookmarkViewHolder extends RecyclerView.ViewHolder {


        TextView mDestination;
        TextView mDate;
        ImageView mBookmark;
        ProgressBar mProgressBar;
        View root;
        BookmarksAdapter mAdapter;

        public BookmarkViewHolder(View itemView, BookmarksAdapter adapter) {
            super(itemView);
            mDestination = itemView.findViewById(R.id.tv_destination);
            mDate = itemView.findViewById(R.id.tv_date);
            mBookmark = itemView.findViewById(R.id.iv_bookmark);
            mProgressBar = itemView.findViewById(R.id.bookmark_progress);
            // Row clicks are taken by this inner view, not by itemView.
            root = itemView.findViewById(R.id.ll_search);
            this.mAdapter = adapter;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position is known while the list is refreshed.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mAdapter.mClickListener.onItemClick(mAdapter.getBookmark(position));
                    }
                }
            });

            mBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        Bookmark bookmark = mAdapter.getBookmark(position);
                        // The listener is called first; only then is the bookmark marked and the
                        // row rebound.
                        mAdapter.mClickListener.onItemDelete(bookmark, position);
                        mAdapter.mDeletedItems.add(bookmark);
                        // The rebind runs onBindViewHolder again, which now finds the bookmark in
                        // mDeletedItems and shows the spinner.
                        mAdapter.notifyItemChanged(position);
                    }


                }
            });

        }

    }

    public interface OnItemClickListener {
        void onItemClick(Bookmark bookmark);

        void onItemDelete(Bookmark bookmark, int position);
    }

}
