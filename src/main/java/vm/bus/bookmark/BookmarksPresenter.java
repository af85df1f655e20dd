/*
 * Loads bookmarks from BookmarkManager on a background AsyncTask and pushes them to the view only
 * when a view is bound and data is present. Deletes run in another AsyncTask, and on completion
 * the bound view is told which bookmark was removed.
 */
package vm.bus.bookmark;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.util.List;

import vm.bus.BasePresenter;
import vm.bus.model.Bookmark;
import vm.bus.utils.BookmarkManager;

public class BookmarksPresenter extends BasePresenter<BookmarksView> {

    /**
     * Null until a load finishes, and again after unbindView.
     */
    private List<Bookmark> mData;

    @Override
    protected void loadData() {
        new LoadBookmarksTask().execute();
    }

    @Override
    protected void updateView() {
        if (getView() != null)
            getView().setData(mData);
    }


    @Override
    protected boolean setupDone() {
        return (getView() != null && mData != null);
    }

    @Override
    public void bindView(@NonNull BookmarksView view) {
        super.bindView(view);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // With the list dropped, setupDone stays false until a new load stores one.
        mData = null;
    }

    private void setData(List<Bookmark> data) {
        resetState();
        mData = data;

        // If no view is bound when a load finishes, the list is kept but not shown.
        if (setupDone())
            updateView();

    }

    /**
     * The bookmark is sent back to the view after the delete so that its row can be removed.
     */
    public void deleteFromBookmarks(Bookmark bookmark) {
        // The same bookmark is both stored and passed to execute: doInBackground deletes
        // params[0], and onPostExecute reports the stored field.
        new DeleteBookmarkTask(bookmark).execute(bookmark);

    }

    private class LoadBookmarksTask extends AsyncTask<Void, Void, List<Bookmark>> {

        @Override
        protected List<Bookmark> doInBackground(Void... params) {
            // Runs on a background thread; onPostExecute then runs on the main thread, where
            // setData can touch the view.
            return BookmarkManager.getManager().getBookmarks();
        }

        @Override
        protected void onPostExecute(List<Bookmark> bookmarks) {
            super.onPostExecute(bookmarks);
            setData(bookmarks);

        }
    }

    private class DeleteBookmarkTask extends AsyncTask<Bookmark, Void, Void> {

        private Bookmark deletedBookmark;

        public DeleteBookmarkTask(Bookmark deletedBookmark) {
            this.deletedBookmark = deletedBookmark;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If no view is bound when the delete finishes, the notice is dropped.
            if (getView() != null)
                getView().hideBookmarkProgress(deletedBookmark);

        }

        @Override
        protected Void doInBackground(Bookmark... params) {
            BookmarkManager.getManager().deleteBookmark(params[0]);
            return null;
        }
    }
}
